/*
 * Shows one news channel as a web page in a WebView. The channel URL comes from the fragment
 * arguments and is carried across recreation through the saved state. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy; ScrollUpdateState events scroll the page back
 * to the top and can reload it. Links that contain either of two host markers open in app screens
 * instead of the WebView.
 */
package com.veldalio.so.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.common.constant.AppConstants;
import com.veldalio.so.state.ScrollUpdateState;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.utility.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsWebChannelFragment extends BaseFragment {
    @BindView(R.id.otherWebView)
    WebView otherWebView;
    private static final String CHANNEL_URL_KEY = "channelUrl";
    private String channelUrl;

    /**
     * Runs on the main thread. It always scrolls to the top, reloads channelUrl only when
     * isToUpdate is true, and copies isScrollEnable into AppConstants.NEWS_SCROLL_ENABLED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecyViewScrollEvent(ScrollUpdateState state) {
        // 将Y滑动到顶部
        otherWebView.scrollTo(0, 0);
        boolean toUpdate = state.isToUpdate();
        if (toUpdate) {
            otherWebView.loadUrl(channelUrl);
        }
        AppConstants.NEWS_SCROLL_ENABLED = state.isScrollEnable();
    }

    /**
     * The URL travels in the arguments bundle, so it survives the framework recreating the
     * fragment with its no-argument constructor.
     */
    public static NewsWebChannelFragment newInstance(String channelUrl) {
        NewsWebChannelFragment newsWebChannelFragment = new NewsWebChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_URL_KEY, channelUrl);
        newsWebChannelFragment.setArguments(bundle);
        return newsWebChannelFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // After recreation the saved state is used instead of the arguments; both store the URL
        // under the same key.
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }
        EventBus.getDefault().register(this);
        channelUrl = bundle.getString(CHANNEL_URL_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    @Override
    protected void restoreState(Bundle bundle) {
        // Same fallback as onCreate: the saved bundle if present, otherwise the arguments.
        channelUrl = bundle != null ? bundle.getString(CHANNEL_URL_KEY) : getArguments().getString(CHANNEL_URL_KEY);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a network the WebView is only made invisible; the load below still runs.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            otherWebView.setVisibility(View.VISIBLE);
        } else {
            otherWebView.setVisibility(View.INVISIBLE);
        }
        otherWebView.loadUrl(channelUrl);
        // ChannelUrlOverrideClient decides which link clicks leave the WebView for another screen.
        otherWebView.setWebViewClient(new NewsWebChannelFragment.ChannelUrlOverrideClient());
        otherWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = otherWebView.getSettings();
        // JavaScript and DOM storage are enabled, and wide viewport with overview mode fits the
        // page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving channelUrl lets onCreate and restoreState recover it after the fragment is
        // recreated.
        bundle.putString(CHANNEL_URL_KEY, channelUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so EventBus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes link clicks; returning true stops the WebView from loading the link itself. The first
     * marker is tested first, so a URL containing both opens CommonSearchResultActivity under key
     * "url". The second marker opens VerticalDetailActivity under key "newsShowUrl". Anything else
     * falls to the default, which lets the WebView load it.
     */
    private class ChannelUrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://www.store-partner.example/")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Intent intent = new Intent(getActivity(), CommonSearchResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            } else if (url.contains("http://m.search-portal.example/")) {
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", url);
                Intent intent = new Intent(getActivity(), VerticalDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
