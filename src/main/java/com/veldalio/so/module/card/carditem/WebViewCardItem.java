/*
 * Shows a web page in a WebView card and reports load progress to the shared CardViewProxy. The
 * constructor builds a Handler whose message 1 is a load timeout; bindContentContainer inflates
 * the layout, and initView stores the context and then has initWebView configure the WebView and
 * start loading webUrl. onPageStarted schedules the timeout, and onPageFinished cancels it and
 * counts finished cards in the proxy. Either path may call the ResetListener once per round,
 * guarded by the static isReseted that CardViewProxy.finish clears. Page script can resize the
 * card through the Card_JS bridge.
 */
package com.veldalio.so.module.card.carditem;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.module.card.ui.CardView;
import com.veldalio.so.module.card.ui.CardViewProxy;
import com.veldalio.so.ui.component.BaseActivity;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.WebSettingsHelper;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.UrlAction;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewCardItem extends AbsCardItem {

    private Handler handler;
    private FragmentManager mFragmentManager;
    private Context mContext;
    private CardItemParam mCardItemParam;
    /**
     * Milliseconds a page may take from onPageStarted before the timeout message fires; it is
     * public and static, so a change applies to every card.
     */
    public static long CARD_LOAD_TIMEOUT=2000;
    private WebView web;
    private long time =0;
    // used to detect if the layout refreshed
    public static boolean isReseted = false;
    /**
     * Must be set through setResetListener before a load times out or the last card finishes,
     * since both paths call resetLayout on it.
     */
    private ResetListener mResetListener=null;

    public WebViewCardItem(CardItemParam cardItemParam) {
        super(cardItemParam);
        mCardItemParam = cardItemParam;
        // The Handler takes the looper of the constructing thread, so timeout handling and the
        // posted runnables run there.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what==1) {
                    // Progress under 100 means the page is still loading: every registered card
                    // view is shown and this card's view is hidden, so a slow page does not keep
                    // the whole set invisible.
                    if(web.getProgress()<100) {
                        LogUtils.i(LogUtils.cardWatchTag,"webview "+web.getUrl()+" timeout");
                        CardViewProxy.getInstance().setVisibility(View.VISIBLE);
                        // getCardView returns the registered view for this item, or a fresh
                        // unregistered one (then hiding it has no visible effect), or null when
                        // the proxy context is not an Activity.
                        CardView defaultCardView = CardViewProxy.getInstance().getCardView(WebViewCardItem.this);
                        if (defaultCardView != null) {
                            defaultCardView.setVisibility(View.GONE);
                        }

                        if (!isReseted){
                            mResetListener.resetLayout();
                            isReseted = true;
                        }
                    }
                }
                return true;
            }
        });
    }
    public Handler getHandler(){
        return handler;
        
    }

    public WebView getInnerWebView(){
        return web;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    class Card_JS{

        /**
         * Page script calls this as ChangeCardHeight.height(n); bridge calls arrive off the UI
         * thread, so the layout change is posted to handler.
         */
        @JavascriptInterface
        public void height(int androidheight){
            handler.post(new Runnable() {
                @Override
                public void run() {
                LogUtils.i(LogUtils.cardWatchTag, "card height changed");
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) web.getLayoutParams();
                // The value is taken as dp with 5 added, e.g. 200 from the page becomes 205 dp
                // converted to pixels; the layout params must be RelativeLayout ones from the card
                // layout.
                lp.height= DisplayUtils.Dp2Px(mContext,androidheight+5);
                web.setLayoutParams(lp);
                // getHeight still reports the previous size here, because the new params apply at
                // the next layout pass.
                LogUtils.i(LogUtils.cardWatchTag, "card height changed to->" + web.getHeight());
                }
            });
        }
    }
    @Override
    public void bindContentContainer(ViewGroup contentContainer) {
        // Inflating with a root attaches item_card_webview to contentContainer and returns the
        // container, which initView then searches for R.id.web.
        initView(LayoutInflater.from(contentContainer.getContext()).inflate(R.layout.item_card_webview, contentContainer));
    }

    @Override
    public void initView(View v) {
        mContext=v.getContext();
        // The context must be a FragmentActivity, and shouldOverrideUrlLoading later also casts it
        // to BaseActivity; it is set before initWebView because the settings helper and the
        // network check read it.
        mFragmentManager=((FragmentActivity)v.getContext()).getSupportFragmentManager();
        initWebView(v);
    }

    @Override
    public void updateViewContent() {
        // Offline, reload is skipped and the current content stays.
        if(NetworkUtils.isNetworkAvailable(mContext))
            web.reload();
    }
    private void initWebView(View v)
    {
        web = (WebView) v.findViewById(R.id.web);
        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(LogUtils.cardWatchTag,"url="+url);
                // An empty URL is swallowed by returning true; any other link is dispatched
                // through UrlAction, whose result tells the WebView whether the link was handled.
                if(TextUtils.isEmpty(url))
                    return true;
                UrlAction solveUrl= new UrlAction(url);
                return solveUrl.dispatchAction(((BaseActivity) mContext), WebViewCardItem.this);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i(LogUtils.cardWatchTag,"webview  finish,url="+url+" cost:"+(System.currentTimeMillis()-time));
                // Cancels the pending timeout so a page that finished in time is not treated as
                // slow.
                handler.removeMessages(1);
                // the card's loading count

                int cardNum = CardViewProxy.getInstance().getCardViewCount();
                // The counter is shared by all cards; e.g. with 3 registered views the third
                // finish brings it to 3, resets it to 0 and reveals the whole set.
                CardViewProxy.getInstance().card_load_count++;
                if(CardViewProxy.getInstance().card_load_count == cardNum) {
                    // if all the card loaded, show all the cards
                    CardViewProxy.getInstance().card_load_count =0;
                    if (!isReseted){
                        mResetListener.resetLayout();
                        isReseted = true;
                    }
                    // After 150 ms all card views become visible and this WebView fades from alpha
                    // 0 to 1 over 150 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CardViewProxy.getInstance().setVisibility(View.VISIBLE);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                            anim.setDuration(150);
                            anim.start();
                        }
                    },150);
                }
                // Below KitKat images are disabled at setup and only turned on here, once the page
                // has finished.
                if(!web.getSettings().getLoadsImagesAutomatically())
                    web.getSettings().setLoadsImagesAutomatically(true);
            }

            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                LogUtils.i(LogUtils.cardWatchTag,"webview start load "+url);
                time=System.currentTimeMillis();
                super.onPageStarted(view, url, favicon);
                // Arms the timeout that onPageFinished removes.
                handler.sendEmptyMessageDelayed(1,CARD_LOAD_TIMEOUT);
            }
        };
        web.setWebViewClient(wvc);
        web.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(
                    String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to the card's own origin and is never remembered,
                // since the retain argument is false.
                callback.invoke(origin, isCardOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public void onProgressChanged(WebView view,int newProgress)
            {
                super.onProgressChanged(view,newProgress);
            }
        });
        WebSettings settings=web.getSettings();
        WebSettingsHelper mMyWebSetting=new WebSettingsHelper(mContext,settings);
        mMyWebSetting.setDatabasePath();
        // Renders in software with a fully transparent background, so the card background shows
        // through the page.
        web.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        web.setBackgroundColor(Color.parseColor("#00000000"));
        // Online, the cache is cleared and normal loading is used; offline, cached copies are
        // loaded even when stale, falling back to the network.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            web.clearCache(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.getSettings().setLoadsImagesAutomatically(true);
        }else{
            web.getSettings().setLoadsImagesAutomatically(false);
        }
        // Script on the page reaches Card_JS under the name ChangeCardHeight; the bridge is added
        // before loadUrl so it is present for that load.
        web.addJavascriptInterface(new Card_JS(), "ChangeCardHeight");
        web.loadUrl(mCardItemParam.webUrl);
    }

    /**
     * Compares scheme and host ignoring case, and port exactly; an empty origin or webUrl never
     * matches, and when neither URL gives a port both report -1, so the same scheme and host with
     * no port match.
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

    public void setResetListener(ResetListener resetListener) {
        mResetListener = resetListener;
    }

    public interface ResetListener {
        void resetLayout();
    }
}
