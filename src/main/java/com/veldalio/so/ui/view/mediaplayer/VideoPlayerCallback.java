/*
 * Every event hands over the video url and any extra objects as varargs. This class ignores all of
 * them, so a subclass that overrides one event needs no super call.
 */
package com.veldalio.so.ui.view.mediaplayer;

import com.mediaplayer.listener.VideoAllCallBack;

/**
 * Player callback that does nothing by default, so a screen overrides only the events it needs.
 */
public class VideoPlayerCallback implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
