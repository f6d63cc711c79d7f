package com.veldalio.so.app.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: with it Glide hands out AppRequestManager, which ImageLoader casts to.
 */
@GlideModule(glideName = "ImageLoader")
public final class AppImageModule extends AppGlideModule {
}
