// Stand-in for the Umeng share SDK's UMImage: a share thumbnail (an address, a Bitmap or a resource); nothing is sent in this build.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
