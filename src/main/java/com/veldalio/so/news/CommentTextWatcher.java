/*
 * Gives the two pre-change callbacks empty bodies, so a subclass implements only afterTextChanged,
 * which stays abstract from TextWatcher.
 */
package com.veldalio.so.news;

import android.text.TextWatcher;

/**
 * Text watcher for the comment input boxes: only afterTextChanged is left to the subclass.
 */
public abstract class CommentTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
