package com.veldalio.so.utility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;

import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.module.card.carditem.WebViewCardItem;
import com.veldalio.so.module.card.changecity.CityListActivity;
import com.veldalio.so.module.card.ui.CardView;
import com.veldalio.so.module.card.ui.CardViewProxy;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;

/**
 * 解析网页里 veldalio.app:// 形式的链接，按其 action 参数打开页面或操作卡片。
 * 例如 veldalio.app://?action=ShowNavWeb&url=...&title=关于我们
 */
public class UrlAction {

    public static final String SCHEME = "veldalio.app";

    public static final String SHOW_WEB = "ShowWeb";
    public static final String SET_KEY_WORDS = "SetKeywords";
    public static final String SHOW_NEWS = "ShowNews";
    public static final String SHOW_SEARCH_BAR = "ShowSearchBar";
    public static final String SHOW_NAVWEB = "ShowNavWeb";
    public static final String SHOW_MANAGER = "ShowManager";
    public static final String SHOW_WEB_AND_REFRESH = "ShowWebAndRefresh";

    public static final String CARD_REFRESH = "Refresh";
    public static final String CARD_SHOWMENU = "ShowMenu";
    public static final String CARD_DELETE = "DeleteCard";
    public static final String CARD_SELECTCITY = "SelectCity";
    public static final String CARD_DISCOVERY = "Discovery";

    /**
     * 回到首页的链接，收到时结束当前页面
     */
    private static final String HOME_URL = "http://m.searchportal.example/?type=app";

    private final String scheme;
    private final String action;
    private final String contentUrl;
    private final String title;
    private final String content;
    private final String otherSearchUrl;
    private final String placeHolder;

    public UrlAction(String urlStr) {
        Uri uri = Uri.parse(urlStr);
        scheme = uri.getScheme();
        boolean hierarchical = uri.isHierarchical();
        action = hierarchical ? uri.getQueryParameter("action") : null;
        contentUrl = hierarchical ? uri.getQueryParameter("url") : null;
        title = hierarchical ? uri.getQueryParameter("title") : null;
        content = hierarchical ? uri.getQueryParameter("content") : null;
        otherSearchUrl = hierarchical ? uri.getQueryParameter("otherSearchUrl") : null;
        placeHolder = hierarchical ? uri.getQueryParameter("placeHolder") : null;
    }

    /**
     * 不是本应用的 scheme 时返回 false，交给 WebView 自己加载；否则处理后返回 true。
     * 卡片动作需要把发起的 WebViewCardItem 作为 views[0] 传入，没有时不做任何事。
     */
    public boolean dispatchAction(final BaseActivity activity, Object... views) {
        if (!SCHEME.equals(scheme)) {
            return false;
        }
        if (action == null) {
            return true;
        }
        switch (action) {
            case SHOW_MANAGER:
            case SHOW_WEB_AND_REFRESH: {
                Bundle bundle = new Bundle();
                bundle.putString("newsShowUrl", contentUrl);
                activity.startActivityForResult(VerticalDetailActivity.class, bundle, 4);
                break;
            }
            case SHOW_WEB:
                if (HOME_URL.equals(contentUrl)) {
                    activity.finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", contentUrl);
                    activity.startActivity(CommonSearchResultActivity.class, bundle);
                }
                break;
            case SHOW_NAVWEB: {
                Bundle bundle = new Bundle();
                bundle.putString("url", contentUrl);
                bundle.putString("title", title);
                bundle.putString("otherSearchUrl", otherSearchUrl);
                bundle.putString("placeHolder", placeHolder);
                activity.startActivity(VerticalListWebViewActivity.class, bundle);
                break;
            }
            case SHOW_NEWS:
                // 已在详情页时就地加载，否则打开新的详情页
                if (activity instanceof VerticalDetailActivity) {
                    ((VerticalDetailActivity) activity).getWebView().loadUrl(contentUrl);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("newsShowUrl", contentUrl);
                    activity.startActivityForResult(VerticalDetailActivity.class, bundle, 5);
                }
                break;
            case SHOW_SEARCH_BAR: {
                Bundle bundle = new Bundle();
                bundle.putString("searchWord", content);
                activity.startActivity(InputSearchActivity.class, bundle);
                break;
            }
            case SET_KEY_WORDS:
                if (activity instanceof CommonSearchResultActivity) {
                    ((CommonSearchResultActivity) activity).setKeyword(content);
                }
                break;
            case CARD_SHOWMENU:
                if (!StringUtil.isEmptyArray(views)) {
                    final CardView cardView = CardViewProxy.getInstance().getCardView((WebViewCardItem) views[0]);
                    // 卡片内容左移一半宽度，露出操作按钮
                    Utils.shiftXBasedOnLeftAnim(cardView.getContentContainer(),
                            -(int) (cardView.getContentContainer().getWidth() * 0.5), 100, new AccelerateInterpolator());
                    ((WebViewCardItem) views[0]).getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardView.setBtnClickable(true);
                            cardView.setBtnVisible(true);
                        }
                    }, 50);
                }
                break;
            case CARD_REFRESH:
                if (!StringUtil.isEmptyArray(views)) {
                    ((WebViewCardItem) views[0]).updateViewContent();
                }
                break;
            case CARD_DELETE:
                if (!StringUtil.isEmptyArray(views)) {
                    CardViewProxy proxy = CardViewProxy.getInstance();
                    proxy.cardViewRemoved(proxy.getCardView((WebViewCardItem) views[0]));
                }
                break;
            case CARD_SELECTCITY:
                if (!StringUtil.isEmptyArray(views) && activity instanceof MainActivity) {
                    ((MainActivity) activity).setWebViewAround(((WebViewCardItem) views[0]).getInnerWebView());
                    activity.startActivityForResult(new Intent(activity, CityListActivity.class), 257);
                }
                break;
            case CARD_DISCOVERY:
                if (!StringUtil.isEmptyArray(views) && activity instanceof MainActivity) {
                    ((MainActivity) activity).setTabSelection(1);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
