/*
 * Popup with two photo-source items and a cancel item. getView inflates the layout and binds the
 * three text views, and setOnclick gives all three one shared listener.
 */
package com.veldalio.so.ui.view;

import android.view.View;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BasePopupWindow;

public class SelectPicPopupWindow extends BasePopupWindow {

    private TextView cameraView;
    private TextView takePhotoView;
    private TextView cancelView;
    private View view;

    private void bindViews(View view) {
        cameraView = (TextView) view.findViewById(R.id.register_set_camera);
        takePhotoView = (TextView) view.findViewById(R.id.register_take_photo);
        cancelView = (TextView) view.findViewById(R.id.register_set_cancle);
    }

    /**
     * Call only after getView has run, since the fields are null until then; the shared listener
     * tells the items apart by their view ids.
     */
    public void setOnclick(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        cameraView.setOnClickListener(listener);
        takePhotoView.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        view = inflater.inflate(R.layout.item_register_photo, null);
        bindViews(view);
        return view;
    }
}
