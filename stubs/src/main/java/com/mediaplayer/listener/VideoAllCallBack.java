// Stand-in for the video player library's playback callback; objects are the title and the player.
package com.mediaplayer.listener;

public interface VideoAllCallBack {

    /** The video is ready and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The video played to its end. */
    void onAutoComplete(String url, Object... objects);

    /** Start was pressed with no video address set. */
    void onClickStartError(String url, Object... objects);

    /** The full-screen player was closed. */
    void onQuitFullscreen(String url, Object... objects);
}
