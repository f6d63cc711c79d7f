/*
 * Supplies the layout of a photo-source popup whose camera, take-photo and cancel buttons all
 * report to one click listener.
 */
package com.veldalio.so.ui.view.popupwindow;

import android.view.View;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BasePopupWindow;

public class SelectPicPopupWindow extends BasePopupWindow{

    private TextView takePhotoButton;

    private TextView cameraButton;

    private TextView cancelButton;

    private View view;

    private void initView(View view) {
        cameraButton = (TextView) view.findViewById(R.id.register_set_camera);
        takePhotoButton = (TextView) view.findViewById(R.id.register_take_photo);
        cancelButton = (TextView) view.findViewById(R.id.register_set_cancle);
    }

    /**
     * Valid only after getView, which fills the three button fields; the caller tells the buttons
     * apart by view id.
     */
    public void setOnclick(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
        cameraButton.setOnClickListener(listener);
        takePhotoButton.setOnClickListener(listener);
    }


    @Override
    public View getView() {
        view  = inflater.inflate(R.layout.item_register_photo, null);
        initView(view);
        return view;
    }
}
