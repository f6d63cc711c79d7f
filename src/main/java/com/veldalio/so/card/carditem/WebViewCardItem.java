/*
 * Shows a card whose body is a WebView loading the param's webUrl, and coordinates when the shared
 * card area becomes visible. The inherited getView inflates the layout and calls initUIControl,
 * which configures the WebView and starts the load. onPageStarted schedules a timeout message on
 * the handler; onPageFinished cancels it and counts finished cards in CardViewProxy, and the card
 * that brings that count up to the proxy's card count reveals the area. The static isReseted flag,
 * shared by all instances, lets the ResetListener fire only once, on whichever of timeout or
 * completion comes first, until something clears the flag.
 */
package com.veldalio.so.card.carditem;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalio.so.R;
import com.veldalio.so.card.ui.CardViewProxy;
import com.veldalio.so.ui.BaseActivity;
import com.veldalio.utility.DebugUtil;
import com.veldalio.utility.NetWorkStatusUtil;
import com.veldalio.utility.SolveUrl;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewCardItem extends AbsCardItem {
    public static int card_load_count = 0;
    /**
     * Counted from each onPageStarted call.
     */
    public static long CARD_LOAD_TIMEOUT = 5000;//加载卡片超时时间
    private WebView web;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private long time = 0;
    private Handler handler;
    public static boolean isReseted = false;
    private ResetListener mResetListener = null;

    private CardItemParam mCardItemParam;


    public WebViewCardItem(CardItemParam cardItemParam) {
        super(cardItemParam);
        this.mCardItemParam = cardItemParam;
        // The no-argument Handler binds to the looper of the thread running this constructor,
        // which must have one; the timeout and the delayed reveal both run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 is the timeout queued by onPageStarted and removed by onPageFinished.
                if (msg.what == 1) {
                    //超时
                    if (web.getProgress() < 100) {
                        // Only a page still below 100 progress is treated as timed out; it hides
                        // this card's view and the shared loading view while making the proxy
                        // visible.
                        DebugUtil.i(DebugUtil.TAG_CARD, "webview "+web.getUrl() + " timeout");
                        CardViewProxy.getInstance().setVisibility(View.VISIBLE);
                        CardViewProxy.getInstance().getCardView(WebViewCardItem.this).setVisibility(View.GONE);
                        CardViewProxy.getInstance().getWebLoadingView().setVisibility(View.GONE);

                        // mResetListener must be set before loading starts, since it is called
                        // here without a null check.
                        if (!isReseted) {
                            //卡片加载和排序界面
                            mResetListener.resetLayout();
                            isReseted = true;
                        }

                    }
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public WebView getInnerWebView() {
        return web;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public void initUIControl(View v) {
        mContext = v.getContext();
        // The view's context must be a FragmentActivity or this cast throws ClassCastException;
        // shouldOverrideUrlLoading further casts it to BaseActivity.
        mFragmentManager = ((FragmentActivity) (v.getContext())).getSupportFragmentManager();
        initWebView(v);
    }

    @Override
    public void updateViewContent() {
        // Offline, nothing happens and the current page stays as it is.
        if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            web.reload();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card_webview;
    }

    private void initWebView(View v) {
        web = (WebView) v.findViewById(R.id.web);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugUtil.i(DebugUtil.TAG_CARD, "url=" + url);
                // An empty URL is reported as handled, so the WebView loads nothing; any other URL
                // goes to SolveUrl, whose return value decides whether the WebView still loads it
                // itself.
                if (TextUtils.isEmpty(url))
                    return true;
                SolveUrl solveUrl = new SolveUrl(url);
                return solveUrl.dispatchAction((BaseActivity) mContext, WebViewCardItem.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugUtil.i(DebugUtil.TAG_CARD, "webview  finish,url=" + url + " cost:" + (System.currentTimeMillis() - time));
                // Cancels this card's pending timeout before counting it as loaded.
                handler.removeMessages(1);
                int cardNum = CardViewProxy.getInstance().getCardViewCount();
                // Uses the proxy's counter, not this class's static card_load_count. Example: with
                // 3 card views, the third page to finish sees count 3, resets it to 0 and
                // schedules the reveal.
                CardViewProxy.getInstance().card_load_count++;
                if (CardViewProxy.getInstance().card_load_count == cardNum) {
                    CardViewProxy.getInstance().card_load_count = 0;

                    if (!isReseted) {
                        //卡片加载和排序界面
                        mResetListener.resetLayout();
                        isReseted = true;
                    }
                    // After 150 ms, shows the card area, hides the loading view and fades this web
                    // view from transparent to opaque over 150 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            CardViewProxy.getInstance().setVisibility(View.VISIBLE);

                            CardViewProxy.getInstance().getWebLoadingView().setVisibility(View.GONE);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                            anim.setDuration(150);
                            anim.start();
                        }
                    }, 150);

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugUtil.i(DebugUtil.TAG_CARD, "webview start load " + url);
                // Start time for the cost logged in onPageFinished.
                time = System.currentTimeMillis();
                super.onPageStarted(view, url, favicon);
                // Each page start queues its own timeout; if a page starts again before finishing,
                // the extra messages are all cleared together by removeMessages(1).
                handler.sendEmptyMessageDelayed(1, CARD_LOAD_TIMEOUT);
            }
        };
        web.setWebViewClient(wvc);
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to the card's own origin; retain is false, so the answer
                // is not remembered and later requests are asked again.
                callback.invoke(origin, isCardOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

        });
        WebSettings settings = web.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permission data is kept in an app-private directory named webdatabase.
        String dir = mContext.getApplicationContext().getDir("webdatabase", android.content.Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        /*
         * If an application wants to enable JavaScript, it must call setJavaScriptEnabled(true)
         */
        settings.setJavaScriptEnabled(true);

        // Renders in software and gives the WebView a fully transparent background, so the
        // container behind it shows wherever the page draws nothing.
        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        web.setBackgroundColor(Color.parseColor("#00000000"));

        // Online, the cache is wiped and pages load normally; offline, cached copies are used even
        // when expired, with the network only as fallback.
        if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            web.clearCache(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        // This load fires onPageStarted, which arms the timeout.
        web.loadUrl(mCardItemParam.webUrl);
    }

    /**
     * Scheme and host are compared ignoring case and ports exactly; an empty origin or webUrl
     * gives false. Example: an origin with an explicit :443 does not match a card URL without a
     * port, since getPort returns 443 versus -1.
     */
    private boolean isCardOrigin(String origin) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(mCardItemParam.webUrl)) {
            return false;
        }
        Uri card = Uri.parse(mCardItemParam.webUrl);
        Uri requested = Uri.parse(origin);
        return card.getScheme() != null && card.getScheme().equalsIgnoreCase(requested.getScheme())
                && card.getHost() != null && card.getHost().equalsIgnoreCase(requested.getHost())
                && card.getPort() == requested.getPort();
    }

    /**
     * Must be set before the page starts loading, because both the timeout and the finish path
     * call the listener unchecked.
     */
    public void setResetListener(ResetListener resetListener) {
        this.mResetListener = resetListener;
    }

    public interface ResetListener {
        void resetLayout();
    }
}
