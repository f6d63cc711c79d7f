/*
 * A confirmation dialog built from the same layout as the mode chooser. The three option rows and
 * their divider lines are hidden, which leaves only the fixed title and two buttons. Both buttons
 * share the one listener given to setOnDialogClickListener, so the caller tells them apart by view
 * id. Nothing in this class dismisses the dialog on a click, so any dismissal must come from the
 * caller's listener.
 */
package com.veldalio.so.ui.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalio.so.R;

/**
 * 创建一个DialogFragment的子类DialogLogout
 */
public class DialogLogout extends DialogFragment {
    private RelativeLayout scanLayout, searchLayout, voiceLayout;
    private View dividerLine1, dividerLine2, dividerLine3;
    private TextView dialogNameText;
    private Button positiveButton, negativeButton;
    private String title = "是否注销用户";
    private View.OnClickListener dialogClickListener;

    /**
     * Call this before the dialog's view is created. initViews copies the field to the buttons
     * only once, so a later call never reaches them.
     */
    public void setOnDialogClickListener(View.OnClickListener listener) {
        dialogClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Dialog的标题
        setStyle(DialogFragment.STYLE_NO_TITLE, DialogFragment.STYLE_NORMAL);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout container of the dialog
        View dialogView = inflater.inflate(R.layout.fragment_fragment_dialog, container);
        // Get field from view
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View v) {
        scanLayout = (RelativeLayout) v.findViewById(R.id.layout_scan);
        searchLayout = (RelativeLayout) v.findViewById(R.id.layout_search);
        voiceLayout = (RelativeLayout) v.findViewById(R.id.layout_voice);

        dividerLine1 = v.findViewById(R.id.view_line1);
        dividerLine2 = v.findViewById(R.id.view_line2);
        dividerLine3 = v.findViewById(R.id.view_line3);

        dialogNameText = (TextView) v.findViewById(R.id.tv_dialog_name);
        positiveButton = (Button) v.findViewById(R.id.positive);
        negativeButton = (Button) v.findViewById(R.id.negative);

        // The title comes from the field's fixed default text, because nothing in this class
        // assigns it.
        dialogNameText.setText(title);

        dividerLine1.setVisibility(View.GONE);
        dividerLine2.setVisibility(View.GONE);
        dividerLine3.setVisibility(View.GONE);

        // With all three option rows and dividers gone, the shared layout shows only the title and
        // the two buttons.
        searchLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);


        // If no listener was set beforehand, both buttons get a null listener and a click does
        // nothing.
        negativeButton.setOnClickListener(dialogClickListener);
        positiveButton.setOnClickListener(dialogClickListener);

    }
}
