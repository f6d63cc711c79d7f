/*
 * Maps a content type string to a renderer, keeping one lazily created instance per type in static
 * fields for the whole process.
 */
package com.veldalio.so.news;

import android.content.Context;

public class RenderFactory {

    /**
     * Shared by every caller, so state set on one, such as the image click listener, applies to
     * all later renders.
     */
    private static TextRenderer textRenderer = null;

    private static ImageRenderer imageRenderer = null;

    private static VideoItemRenderer videoRenderer = null;

    private static GifRenderer gifRenderer = null;

    /**
     * Accepts exactly "text", "image", "video" and "gif"; the context is used only on a type's
     * first request.
     */
    public static NewsItemRenderer factoryRender(Context context, String newsType) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null!");
        if (newsType == null) throw new IllegalArgumentException("news type cannot be null!");

        if (newsType.equals("text")) {
            // Renderers get the application context, so they do not hold an Activity. The first
            // call builds the renderer and later calls reuse it.
            return textRenderer == null ? (textRenderer = new TextRenderer(context.getApplicationContext())) : textRenderer;
        } else if (newsType.equals("image")) {
            return imageRenderer == null ? (imageRenderer = new ImageRenderer(context.getApplicationContext())) : imageRenderer;
        }else if (newsType.equals("video")) {
            return videoRenderer == null ? (videoRenderer = new VideoItemRenderer(context.getApplicationContext())) : videoRenderer;
        }else if (newsType.equals("gif")) {
            return gifRenderer == null ? (gifRenderer = new GifRenderer(context.getApplicationContext())) : gifRenderer;
        } else {
            // Unknown or differently cased types throw IllegalArgumentException, which also aborts
            // the caller's render loop.
            throw new IllegalArgumentException("type: " + newsType + " is not exist!");
        }
    }
}
