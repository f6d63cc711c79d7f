/*
 * Decodes a GIF once in the constructor into a Movie, then redraws itself every animation frame,
 * picking the frame from the time elapsed since the first draw. movieStart is set on the first
 * onDraw, so the loop starts when the view first draws, not when it is created. Without a
 * decodable resource, measuring falls back to the normal View rules and drawing paints nothing.
 */
package com.veldalio.so.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF in a loop. The GIF is the resource named by android:src in the layout
 * (a raw or drawable .gif); it is drawn centred at its own size.
 */
public class GifMovieView extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie is drawn only by the software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The src attribute is read from the android namespace as a resource id. A missing
        // attribute gives 0, and so does the one-argument constructor, which passes null attrs;
        // either way movie stays null.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            InputStream in = getResources().openRawResource(resId);
            try {
                movie = Movie.decodeStream(in);
            } catch (RuntimeException | LinkageError e) {
                // No GIF decoder on this platform: the view stays empty.
                movie = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize reconciles the GIF's pixel size with the parent's spec: an exact spec wins,
        // AT_MOST caps the size, and UNSPECIFIED keeps it.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration would make the modulo below divide by zero, so it is treated as 1000 ms.
        // Example: with a duration of 800 and 2000 ms elapsed, the frame time is 400.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        // Only a visible view schedules its next frame. Once scheduling stops, the animation
        // continues only when something else invalidates the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
