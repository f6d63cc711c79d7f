/*
 * Callback a bottom menu layout fires when share is clicked.
 */
package com.veldalio.so.news.bottommenu;

public interface ShareListener {
    void onShare();
}
