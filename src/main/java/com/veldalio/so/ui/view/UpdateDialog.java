/*
 * A Dialog themed with UpdateDialogStyle and filled in through a Builder that collects a title, a
 * message, button labels with listeners and a caller-supplied content view. create copies those
 * values into that view's txt_newVersion, txt_updateLog, btn_install and btn_cancel children and
 * sets the view as the dialog's content; without a content view the dialog comes back empty.
 * Button clicks only call the given listeners, so a listener must dismiss the dialog itself.
 */
package com.veldalio.so.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.utility.DisplayUtils;

public class UpdateDialog extends Dialog {
    /**
     * themeResId is passed straight through; the Builder always supplies UpdateDialogStyle.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Builder class for creating the update dialog
     */
    public static class Builder {
        /**
         * Serves both for the resource lookups in the int setters and as the new dialog's context.
         */
        private Context context;
        private String message;
        private View contentView;
        private String negativeText;
        private String positiveText;
        private String title;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(context, R.style.UpdateDialogStyle);
            // Touches outside the dialog don't close it; back-key cancellation is not turned off
            // here.
            dialog.setCanceledOnTouchOutside(false);

            // The content view must contain llayout_update, txt_newVersion, btn_install,
            // btn_cancel and txt_updateLog, because each lookup is used without a null check.
            if (contentView != null) {
                LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.llayout_update);
                DisplayUtils.calculateDialogWidth(context, linearLayout);

                ((TextView) contentView.findViewById(R.id.txt_newVersion)).setText(title);

                // A button without a label is removed with GONE. A label without a listener shows
                // the button but attaches no click listener here.
                if (positiveText != null) {
                    ((Button) contentView.findViewById(R.id.btn_install))
                            .setText(positiveText);
                    if (positiveListener != null) {
                        contentView
                                .findViewById(R.id.btn_install)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // The listener receives this dialog and
                                                // BUTTON_POSITIVE, matching
                                                // DialogInterface.OnClickListener, so it can dismiss
                                                // or inspect the dialog.
                                                positiveListener.onClick(
                                                        dialog,
                                                        DialogInterface.BUTTON_POSITIVE);
                                            }
                                        });
                    }
                } else {
                    contentView.findViewById(R.id.btn_install).setVisibility(View.GONE);
                }

                if (negativeText != null) {
                    ((Button) contentView.findViewById(R.id.btn_cancel))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        contentView
                                .findViewById(R.id.btn_cancel)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                negativeListener.onClick(
                                                        dialog,
                                                        DialogInterface.BUTTON_NEGATIVE);
                                            }
                                        });
                    }
                } else {
                    contentView.findViewById(R.id.btn_cancel).setVisibility(
                            View.GONE);
                }

                // A null message leaves txt_updateLog with whatever text the content view already
                // had.
                if (message != null) {
                    ((TextView) contentView.findViewById(R.id.txt_updateLog))
                            .setText(message);
                } else if (contentView != null) {
                }
                // FILL_PARENT equals MATCH_PARENT, so the content view fills the dialog window.
                dialog.setContentView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            // Calling create again builds a new dialog around the same content view object.
            return dialog;
        }

    }

}
