/*
 * Callback a bottom menu layout fires when collect is clicked.
 */
package com.veldalio.so.news.bottommenu;

public interface CollectListener {
    void onCollect();
}
