/*
 * Holds shared helpers for the search tests. They call a JavaScript interface object registered on
 * a WebView by reflection, post action JSON through its ActionBridge, find a visible view by its
 * exact text, and wait for the share board after an action.
 */
package com.veldalio.so.search;

import static org.robolectric.Shadows.shadowOf;


import com.veldalio.so.AppRunner;
import com.veldalio.so.ui.component.MainActivity;



/** Test support for the search jobs: the app's start (launcher, splash, init data) into MainActivity. */
final class SearchFlow {

    /**
     * Only static helpers, so no instances are made.
     */
    private SearchFlow() {
    }

    /** Calls a JS bridge method the page registered, as a page script would. */
    static void js(android.webkit.WebView web, String bridge, String method, Object... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        // getMethods lists public methods, inherited ones included; the first one with a matching
        // name is invoked, so overloads are not told apart by their parameters.
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        }
        // Reached only when no public method of that name exists on the object.
        throw new AssertionError(bridge + "." + method + " not registered");
    }

    /** What a page's script sends through its ActionBridge interface. */
    static void post(android.webkit.WebView web, String json) {
        try {
            // Reflection failures, including an exception thrown inside the bridge method, become
            // an AssertionError that fails the test.
            js(web, "ActionBridge", "post", json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The condition is always true, so the call returns at its first check; it follows every
        // post, so whatever AppRunner runs while waiting happens before the caller's checks.
        AppRunner.waitFor(() -> true);
    }

    /** The shown view whose text is the given text, or null. */
    static android.view.View withText(android.view.View v, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so text inside a
        // hidden parent is never returned.
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        // Buttons are TextViews too, so they match as well; the comparison is exact and
        // case-sensitive.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                // The search is depth-first, and the first match in child order wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the action and waits for the share stand-in's board ("分享到") it opens. */
    static void shareBoardAfter(Runnable action) {
        // Dialog tracking is reset first, so a board left from an earlier action cannot satisfy
        // the wait.
        org.robolectric.shadows.ShadowDialog.reset();
        action.run();
        // String.valueOf turns a null title into "null", which never matches, so an untitled
        // dialog keeps the wait going.
        AppRunner.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && "分享到".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitle())));
    }
}
