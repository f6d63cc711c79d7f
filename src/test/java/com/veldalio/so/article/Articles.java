/*
 * Helpers shared by the article and comment tests. reset clears the backend's recorded requests
 * and reopens ButterKnife's debounce gate. withText and row find a visible text and climb from it
 * to its RecyclerView row. tap lays out the window at 480 x 800 before clicking, so a hidden or
 * zero-size button fails the test. post makes the ActionBridge call that a page script would make,
 * and field reads a private field declared on the object's class or any superclass.
 */
package com.veldalio.so.article;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalio.so.AppRunner;


import butterknife.internal.DebouncingOnClickListener;
import backend.TestBackend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Test support for the article, comment and video jobs. */
final class Articles {

    private Articles() {
    }

    /**
     * Forgets what clients posted to the backend, and lets ButterKnife's debounced clicks through again
     * (they wait for a main-looper post that a previous test's looper may have dropped).
     */
    static void reset() throws Exception {
        TestBackend.reset();
        // The flag is static, so setting it on null resets it for every listener at once.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A depth-first search that returns the first visible TextView whose whole text equals the
     * argument, or null. Only the match itself is checked for visibility, so the children of
     * hidden groups are still searched.
     */
    static View withText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    static View row(Activity a, String text) {
        AppRunner.waitFor(() -> withText(a.getWindow().getDecorView(), text) != null);
        // The loop below climbs from the text view until the parent is a RecyclerView, and the
        // view it reaches is the row. A text that sits outside any RecyclerView ends in an
        // exception, not null.
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void clickRow(Activity a, String text) {
        row(a, text).performClick();
    }

    /** A tap as a user can make it: the view is shown and has room on a 480 x 800 screen. */
    static void tap(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        // Measuring and laying out first gives each view its size at this screen size, so the
        // width and height check reflects the real layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View v = a.findViewById(id);
        // The error message carries the resource's entry name, so a failure says which button
        // could not be tapped.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError("can't tap " + a.getResources().getResourceEntryName(id));
        v.performClick();
    }

    /** What the page's script sends through the ActionBridge interface. */
    static void post(Activity a, String json) throws Exception {
        android.webkit.WebView web = a.findViewById(com.veldalio.so.R.id.webView);
        // The article screen has webView and the comment list has webviewComment; whichever one is
        // present carries the bridge.
        if (web == null) web = a.findViewById(com.veldalio.so.R.id.webviewComment);
        Object bridge = shadowOf(web).getJavascriptInterface("ActionBridge");
        Method m = bridge.getClass().getMethod("post", String.class);
        // setAccessible lets the call go through even when the bridge class is not public.
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    /** A field the screen keeps to itself (a badge's number, the player's address). */
    static Object field(Object target, String name) throws Exception {
        // Walks up from the runtime class, and NoSuchFieldException is rethrown only after Object
        // itself has been searched.
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
