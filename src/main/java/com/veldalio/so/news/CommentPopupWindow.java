/*
 * Shows a popup that takes a comment for a news item and posts it. setCommentEntity stores the
 * item id and the caller's callback, and it must run before the user confirms, because
 * confirmComment forwards to both. getView inflates the layout and wires three things: the cancel
 * button, a text watcher that enables or disables confirm, and a focus listener that toggles the
 * soft keyboard. After a post succeeds or fails, the caller's callback is told first and then the
 * popup closes.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BasePopupWindow;

public class CommentPopupWindow extends BasePopupWindow {

    private String nid;
    /**
     * confirmComment calls this without a null check, so it has to be set before confirm is
     * tapped.
     */
    CommentPoster.CommentCallback listener;

    @Override
    public View getView() {
        // Each call inflates a fresh layout and wires its own listeners onto it.
        View contentView = inflater.inflate(R.layout.item_comment, null);
        initViews(contentView);
        return contentView;
    }


    public void setCommentEntity(String nid, CommentPoster.CommentCallback callback) {
        this.listener = callback;
        this.nid = nid;
    }

    private void initViews(final View contentView) {
        TextView cancel = (TextView) contentView.findViewById(R.id.comment_cancle);
        final TextView confirm = (TextView) contentView.findViewById(R.id.comment_confirm);
        final EditText editText = (EditText) contentView.findViewById(R.id.comment_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        editText.addTextChangedListener(new CommentTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Empty text removes the confirm listener, so taps do nothing. Non-empty text
                // swaps the background and installs a listener.
                if (TextUtils.isEmpty(s.toString())) {
                    confirm.setBackgroundResource(R.drawable.comment_confirm_xml);
                    confirm.setOnClickListener(null);
                } else {
                    confirm.setBackgroundResource(R.drawable.comment_confirm_press_xml);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // s is the live Editable, so toString at click time sends the current
                            // text, not the text from when the listener was installed.
                            confirmComment(s.toString());
                        }
                    });
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //设置可见
                    InputMethodManager inputMethodManager = (InputMethodManager) contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state rather than forcing it to show.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

    }

    private void confirmComment(String content) {
        // Uses a new CommentPoster for each confirmation; nid comes from setCommentEntity.
        new CommentPoster().postComment(nid, content, new CommentPoster.CommentCallback() {
            @Override
            public void onResponse(CommentResponse comment) {
                listener.onResponse(comment);
                dismiss();
            }

            @Override
            public void onFailure(String reason) {
                listener.onFailure(reason);
                dismiss();
            }
        });
    }

}
