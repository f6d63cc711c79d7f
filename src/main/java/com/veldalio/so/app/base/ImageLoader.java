/*
 * Static facade over Glide in which every method forwards to the Glide method of the same name.
 * The with overloads cast Glide's request manager to AppRequestManager.
 */
package com.veldalio.so.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * 图片加载库
 */

public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * May return null, as Glide does when no cache directory is available.
     */
    @Nullable
    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    /**
     * Test hooks passed straight to Glide to replace or reset its shared instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }


    /**
     * The cast works only when Glide is set up to create AppRequestManager instances; otherwise
     * each with overload throws ClassCastException.
     */
    public static AppRequestManager with(Context context) {
       return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);

    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager with(android.support.v4.app.Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager with(View view) {
        return (AppRequestManager) Glide.with(view);
    }

}
