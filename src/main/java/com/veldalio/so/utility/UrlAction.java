/*
 * Parses an in-app link once in the constructor, keeping its scheme and query parameters, and
 * later carries it out through dispatchAction on a given activity. Page actions pack the
 * parameters into a Bundle and open a detail, search, navigation or result screen, or act on the
 * current screen when it has the matching type. Card actions take a WebViewCardItem as the first
 * extra argument. They refresh or delete that card, reveal its menu, start a city change, or show
 * a neighbouring fragment through CardViewProxy and MainActivity.
 */
package com.veldalio.so.utility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.AccelerateInterpolator;

import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.module.card.carditem.WebViewCardItem;
import com.veldalio.so.module.card.changecity.CityListActivity;
import com.veldalio.so.module.card.ui.CardView;
import com.veldalio.so.module.card.ui.CardViewProxy;
import com.veldalio.so.news.VerticalDetailActivity;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.component.SearchInputActivity;
import com.veldalio.so.ui.component.VerticalListWebViewActivity;

/**
 * Parses a URL and maps its action query parameter to a screen change or a card operation.
 */
public class UrlAction {

    /**
     * Only links whose scheme equals this value are handled; the comparison is exact and
     * case-sensitive.
     */
    public static final String SCHEME = "veldalio.app";

	/**
	 * The action constants below are matched exactly against the action query parameter; the CARD_
	 * ones need a card item among the extra arguments.
	 */
	public static final String SHOW_WEB = "ShowWeb";

	public static final String SET_KEY_WORDS = "SetKeywords";

	public static final String SHOW_NEWS = "ShowNews";

	public static final String SHOW_SEARCH_BAR = "ShowSearchBar";

	public static final String SHOW_NAVWEB = "ShowNavWeb";

	public static final String SHOW_MANAGER = "ShowManager";

    public static final String SHOW_WEB_AND_REFRESH = "ShowWebAndRefresh";

    public static final String SHOW_NOTHING = "ShowNothing";

	public static final String CARD_REFRESH = "Refresh";

    public static final String CARD_SHOWMENU = "ShowMenu";

    public static final String CARD_DELETE = "DeleteCard";

    public static final String CARD_SELECTCITY = "SelectCity";

    public static final String CARD_DISCOVERY = "Discovery";

	/**
	 * Value of the url parameter, used as the target of the web, news and detail screens.
	 */
	private String contentUrl;

	/**
	 * These two are copied as-is into the navigation screen's Bundle and stay null when the link
	 * lacks them.
	 */
	private String otherSearchUrl;

	private String placeHolder;

	private String action;

	private String title;

	private String content;

    /**
     * Kept as text; only the Discovery card action parses it as a number.
     */
    private String id;

	private String scheme;

	/**
	 * All parameters are read eagerly here and dispatchAction only reads the stored fields, so one
	 * instance can be dispatched more than once with the same values.
	 */
	public UrlAction(String urlStr) {

		// Each query value below is null when its parameter is missing, and getQueryParameter
		// decodes percent escapes, so title=a%20b is stored as "a b".
		Uri uri = Uri.parse(urlStr);

		contentUrl = uri.getQueryParameter("url");

		scheme = uri.getScheme();

		action = uri.getQueryParameter("action");

		title = uri.getQueryParameter("title");

        id = uri.getQueryParameter("id");

		content = uri.getQueryParameter("content");

		otherSearchUrl = uri.getQueryParameter("otherSearchUrl");

		placeHolder = uri.getQueryParameter("placeHolder");

	}

	/**
	 * 按 action 分发处理，scheme 不匹配时返回 false
	 */
	public boolean dispatchAction(BaseActivity activity,Object... views) {

		// Returns false only for a foreign scheme. Every other path returns true, including
		// unknown actions and empty views.
		if (!SCHEME.equals(scheme)) {
			return false;
		}else {


			// A switch on a null String throws NullPointerException, so a missing action
			// parameter is treated as an unknown action.
			switch (action == null ? "" : action) {
			// The detail screen receives the link under the key newsShowUrl, while the web,
			// navigation and result screens read the key url.
			case SHOW_MANAGER:
                Bundle aBundleShowManager = new Bundle();
                aBundleShowManager.putString("newsShowUrl", contentUrl);
                // SHOW_MANAGER and SHOW_WEB_AND_REFRESH share request code 4 and open the same
                // detail screen.
                activity.startActivityForResult(VerticalDetailActivity.class, aBundleShowManager,
                        4);
                break;
            case SHOW_WEB_AND_REFRESH:
                Bundle aBundleShowWebAndRefresh = new Bundle();
                aBundleShowWebAndRefresh.putString("newsShowUrl", contentUrl);
                activity.startActivityForResult(VerticalDetailActivity.class, aBundleShowWebAndRefresh,
                        4);
                break;

			case SHOW_WEB:
				// The portal app-home URL finishes this activity instead of opening a result page.
				// A missing contentUrl opens a result page.
				if ("http://m.searchportal.example/?type=app".equals(contentUrl)) {//跳转到首页，退回到基础应用程序

					activity.finish();
					
				}else{
					// Any other url, including null, is passed on unchanged for the result screen
					// to load.
					Bundle aBundleShowWeb = new Bundle();
					aBundleShowWeb.putString("url", contentUrl);
					activity.startActivity(CommonSearchResultActivity.class, aBundleShowWeb);
				}

				break;

			// The navigation screen receives url, title, otherSearchUrl and placeHolder; absent
			// ones go in as null.
			case SHOW_NAVWEB:
				Bundle aBundleShowNavWeb = new Bundle();
				aBundleShowNavWeb.putString("url", contentUrl);
				aBundleShowNavWeb.putString("title", title);
				aBundleShowNavWeb.putString("otherSearchUrl", otherSearchUrl);
				aBundleShowNavWeb.putString("placeHolder", placeHolder);
				activity.startActivity(VerticalListWebViewActivity.class, aBundleShowNavWeb);

				break;

			case SHOW_NEWS:
				// Inside the detail screen the URL loads in place; anywhere else, a new detail
				// screen opens with request code 5.
				if (activity instanceof VerticalDetailActivity) {
					((VerticalDetailActivity) activity).getWebView().loadUrl(contentUrl);
				}else {
					Bundle aBundleShowNews = new Bundle();
					aBundleShowNews.putString("newsShowUrl", contentUrl);
					activity.startActivityForResult(VerticalDetailActivity.class, aBundleShowNews, 5);
				}

				break;

			case SHOW_SEARCH_BAR:

				// The content parameter becomes the search word and goes in as null when the link
				// lacks it.
				Bundle infoWeb = new Bundle();
				infoWeb.putString("searchWord", content);
				activity.startActivity(SearchInputActivity.class, infoWeb);
				break;

			case SET_KEY_WORDS:
				// Ignored unless the current activity is a search result screen.
				if (activity instanceof CommonSearchResultActivity) {//动态修改关键字
					((CommonSearchResultActivity) activity).setKeyword(content);

				}
				break;

            case CARD_SHOWMENU:
                LogUtils.i(LogUtils.cardWatchTag, "card ShowMenu clicked");

                // Card actions need a WebViewCardItem as views[0]. With no views they do nothing
                // and still return true.
                if (StringUtil.isEmptyArray(views)) {
                    return true;
                }
                // views[0] must be a WebViewCardItem; any other type throws ClassCastException
                // here, as in the other card actions.
                final CardView cv = CardViewProxy.getInstance().getCardView((WebViewCardItem) views[0]);
                // Shifts the card left by half its width; a width of 600 gives -300.
                Utils.shiftXBasedOnLeftAnim(cv.getContentContainer(), -(int)(cv.getContentContainer().getWidth() * 0.5), 100,
                        new AccelerateInterpolator());

                ((WebViewCardItem) views[0]).getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The buttons become clickable and visible 50 ms later, posted on
                                // the card item's handler.
                                cv.setBtnClickable(true);
                                cv.setBtnVisible(true);
                            }
                }, 50);
                break;

            case CARD_REFRESH:
                // Logged before the emptiness check, so the click is recorded even when no card
                // was passed.
                LogUtils.i(LogUtils.cardWatchTag, "card refresh clicked");

                if (StringUtil.isEmptyArray(views)) {
                    return true;
                }

                ((WebViewCardItem) views[0]).updateViewContent();
                break;

            case CARD_DELETE:
                LogUtils.i(LogUtils.cardWatchTag, "card delete clicked");

                if (StringUtil.isEmptyArray(views)) {
                    return true;
                }

                // The card view found for the item is handed to the proxy's removal method;
                // nothing else is changed here.
                CardViewProxy.getInstance().cardViewRemoved(CardViewProxy.getInstance().getCardView((WebViewCardItem) views[0]));
                break;

            // Unlike the other card actions, this one writes no log before checking its arguments.
            case CARD_SELECTCITY:
                if (StringUtil.isEmptyArray(views)) {
                    return true;
                }


                ((MainActivity) activity).setWebViewAround(((WebViewCardItem)views[0]).getInnerWebView());
                // Needs a MainActivity: the card's inner web view is stored on it before the city
                // list opens with request code 257.
                activity.startActivityForResult(new Intent(activity, CityListActivity.class),
                        257);
                break;

            case CARD_DISCOVERY:
                if (StringUtil.isEmptyArray(views)) {
                    return true;
                }

                // The fragment is looked up by the tag neighbour and has to exist for the show
                // below.
                final Fragment fragmentAround =
                        ((WebViewCardItem)views[0]).getFragmentManager().findFragmentByTag("neighbour");
                // A missing or non-numeric id is treated as out of range.
                int id_tmp = -1;
                try {
                    // Examples: "3" parses to 3 and is accepted, "05" parses to 5 and is rejected,
                    // "x" throws and becomes -1. Which of the four accepted ids was sent does not
                    // change the result: the same fragment is shown and tab 1 is highlighted.
                    id_tmp = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    id_tmp = -1;
                }
                // Only ids 1 to 4 are accepted. Any other id is logged and ignored.
                if(id_tmp == 4 || id_tmp == 3 || id_tmp == 2 || id_tmp == 1) {
                    ((WebViewCardItem)views[0]).getFragmentManager().beginTransaction().show(fragmentAround).commit();
                    ((MainActivity) activity).setTabHighlight(1);
                } else {
                    LogUtils.e(LogUtils.appTag, "服务器卡片索引越界");
                    return true;
                }

                break;
            }
		}
		return true;
	}
}
