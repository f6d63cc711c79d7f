// Stand-in for the video player library's GSYVideoType: the global show (scaling) type setting.
package com.mediaplayer.utils;

public class GSYVideoType {
    private static int sShowType;

    /**
     * The type is only stored, unlike the library, where it sets how the video is scaled.
     */
    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
