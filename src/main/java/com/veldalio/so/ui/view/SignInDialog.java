/*
 * Dialog with two text items and a confirm button that forwards each tap to a
 * SignInActionListener. onCreate calls init, which inflates dialog_sign_in and sets it as content.
 * init then binds the fields with ButterKnife, attaches one ClickHandler to all three views, and
 * widens the window to the screen width.
 */
package com.veldalio.so.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;

public class SignInDialog extends Dialog {
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.btn_read)
    Button btnRead;
    private Context context;
    private SignInActionListener listener;

    public SignInDialog(Context context) {
        // Uses R.style.dialog as the dialog theme; the context is kept for inflating and reading
        // display metrics in init.
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in, null);
        setContentView(view);
        // Must follow setContentView: binding a Dialog searches its window's decor view, which
        // holds these views only once content is set.
        ButterKnife.bind(this);
        ClickHandler handler = new ClickHandler();
        tvOne.setOnClickListener(handler);
        tvTwo.setOnClickListener(handler);
        btnRead.setOnClickListener(handler);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width in pixels of the current display, for example 1080 on a 1080-pixel-wide screen, so
        // the dialog spans edge to edge; the height keeps whatever the attributes already held.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Call this before the dialog is tapped, since ClickHandler calls listener without a null
     * check.
     */
    public void setClicklistener(SignInActionListener listener) {
        this.listener = listener;
    }

    public interface SignInActionListener {
        void doOne();

        void doTwo();

        void doConfirm();
    }

    /**
     * An inner class reads the enclosing dialog's listener at tap time, so a listener set after
     * init still takes effect.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_one:
                    listener.doOne();
                    break;
                case R.id.tv_two:
                    listener.doTwo();
                    break;
                case R.id.btn_read:
                    listener.doConfirm();
                    break;
            }
        }
    }
}
