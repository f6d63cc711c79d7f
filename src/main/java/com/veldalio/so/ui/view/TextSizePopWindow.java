/*
 * A popup offering four font sizes and a cancel option. getView inflates item_text_size; setParams
 * must come afterwards because initViews looks up the buttons in that inflated view and routes
 * them all to onClick. A click dismisses the popup and, for a size button, records "S", "M", "L"
 * or "XL" and passes it to the FontSizeListener if one is set.
 */
package com.veldalio.so.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BasePopupWindow;

/**
 * 字号弹出层
 */
public class TextSizePopWindow extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "TextSizePopWindow";
    private View popupView;
    private BaseActivity activity;
    private Button sizeSmallButton, sizeMediumButton, sizeLargeButton, sizeXlButton;
    private TextView cancelView;
    /**
     * Also takes "XL". It holds the last chosen code and stays null until a size button is tapped.
     */
    private String type;//S:小;M:中;L:大
    private FontSizeListener fontSizeListener;


    @Override
    public View getView() {
        popupView = inflater.inflate(R.layout.item_text_size, null);
        return popupView;
    }

    /**
     * popupView is null until getView has run, so calling this earlier throws a
     * NullPointerException.
     */
    private void initViews() {
        //获取控件
        //按钮S
        sizeSmallButton = (Button) popupView.findViewById(R.id.btn_size_s);
        sizeSmallButton.setOnClickListener(this);
        //按钮M
        sizeMediumButton = (Button) popupView.findViewById(R.id.btn_size_m);
        sizeMediumButton.setOnClickListener(this);
        //按钮L
        sizeLargeButton = (Button) popupView.findViewById(R.id.btn_size_l);
        sizeLargeButton.setOnClickListener(this);
        sizeXlButton = (Button) popupView.findViewById(R.id.btn_size_xl);
        sizeXlButton.setOnClickListener(this);
        //按钮取消
        cancelView = (TextView) popupView.findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissal happens before the switch, so every listed button closes the popup, cancel
        // included.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_size_xl:
                type = "XL";
                if (fontSizeListener != null)
                    fontSizeListener.setFontSize(type);
                break;
            case R.id.btn_size_s:
                type = "S";
                if (fontSizeListener != null)
                    fontSizeListener.setFontSize(type);
                break;
            case R.id.btn_size_m:
                type = "M";
                if (fontSizeListener != null)
                    fontSizeListener.setFontSize(type);
                break;
            case R.id.btn_size_l:
                type = "L";
                if (fontSizeListener != null)
                    fontSizeListener.setFontSize(type);
                break;
            case R.id.btn_cancel:
                //点击取消按钮后的操作
                dismiss();
                break;
        }
    }

    /**
     * The activity is only stored; the lookups in initViews require getView to have run first.
     */
    public void setParams(BaseActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * 设置监听
     */
    public void setOnPopupViewListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * 监听接口
     */
    public interface FontSizeListener {
        public void setFontSize(String fontSize);
    }
}
