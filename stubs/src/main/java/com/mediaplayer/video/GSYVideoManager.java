// Stand-in for the video player library's GSYVideoManager: keeps the one player that is playing, so only one plays at a time.
package com.mediaplayer.video;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer sCurrent;

    static void setCurrent(StandardGSYVideoPlayer player) {
        if (sCurrent != null && sCurrent != player) {
            sCurrent.releaseVideo();
        }
        sCurrent = player;
    }

    /** Pauses the playing video, if any. */
    public static void onPause() {
        if (sCurrent != null) {
            sCurrent.onVideoPause();
        }
    }

    /** Stops the current video and lets go of it. */
    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.releaseVideo();
            sCurrent = null;
        }
    }
}
