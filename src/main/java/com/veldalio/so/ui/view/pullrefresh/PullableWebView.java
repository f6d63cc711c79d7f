/*
 * Reports to a pull-to-refresh container whether this web view is at its top or bottom edge.
 * Pull-down also needs a flag set through setpullDownBoolean, and pull-up needs only the scroll
 * position.
 */
package com.veldalio.so.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import com.veldalio.so.app.base.BaseWebView;

/**
 * WebView for PullToRefreshLayout. Pulling down is off until the page asks for it through
 * setpullDownBoolean; pulling up works whenever the page is scrolled to its bottom.
 */
public class PullableWebView extends BaseWebView implements Pullable {

    // Set from the page's JS bridge thread.
    private volatile boolean pullDownEnabled = false;

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setpullDownBoolean(boolean pullDown) {
        this.pullDownEnabled = pullDown;
    }

    @Override
    public boolean canPullDown() {
        // Both checks must hold: even with the flag on, a pull-down starts only when the page is
        // scrolled to its very top.
        return pullDownEnabled && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // The content height is unscaled, so it is multiplied by the scale before comparing with
        // scroll pixels; for example, a height of 2000 at scale 1.5 in a 1200 px view allows
        // pull-up once scrollY reaches 1800. A content height of zero never allows it.
        return getContentHeight() > 0 && getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
    }
}
