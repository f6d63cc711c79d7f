/*
 * Backs the no-comment bottom menu: it wraps a CollectionToggle built for one page title and URL,
 * logs a statistic before sharing through ShareHelper, and returns to MainActivity on home. The
 * Context passed in is cast to Activity both here and in share, so it must be an Activity.
 * Collection state lives in the toggle, and callers read it with isCollect and change it with
 * setCollect.
 */
package com.veldalio.so.news.bottommenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldalio.so.common.entity.CollectionEntity;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.ShareController;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BottomMenuPresenterImpl implements HomeRefreshPresenter {

    /**
     * Holds the collection state for the title and URL given to the constructor, and every collect
     * call goes through it.
     */
    private com.veldalio.so.news.CollectionToggle collectionManager;
    private Context context;

    public BottomMenuPresenterImpl(Context context, CollectionEntity collectionTitle) {
        this.context = context;
        // Casting to Activity throws ClassCastException for a non-Activity context, and
        // collectionTitle must be non-null because its title and URL are read here.
        com.veldalio.so.news.CollectionToggle.CollectionBuilder collectionBuilder =
                new com.veldalio.so.news.CollectionToggle.CollectionBuilder((Activity) context);
        collectionBuilder.collectTitle(collectionTitle.getTitle()).collectUrl(collectionTitle.getUrl()).build();
        collectionManager = collectionBuilder.build();
    }

    @Override
    public void share(ShareInfoEntity snippetInfo) {
        ShareController im = new ShareHelper((Activity) context);
        String detailId = "";
        try {
            // A null snippetInfo encodes the empty string, so the statistic is still recorded,
            // with an empty detail id.
            detailId = URLEncoder.encode(snippetInfo != null ? snippetInfo.getTargetUrl() : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StatisticManager.getInstance(context.getApplicationContext()).statistic("menubar_share", "", detailId, "menubar_share");
        // Sharing starts only when there is share info, even though the statistic above was always
        // sent.
        if (snippetInfo != null) {
            im.startShare(snippetInfo, 1);
        }
    }

    @Override
    public boolean isCollect() {
        return collectionManager.isCollection();
    }

    @Override
    public void setCollect() {
        // Passes the current state and lets the toggle decide the new one; both layouts draw the
        // opposite icon before they call this.
        collectionManager.setCollection(collectionManager.isCollection());
    }

    /**
     * Empty, so a refresh click has effect only through the layout's FreshClickListener, which is
     * notified after this returns.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void goHome() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task instead of
        // stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Subscribers to HomeButtonEvent on the default bus are notified after the activity start
        // is requested.
        EventBus.getDefault().post(new HomeButtonEvent(0));
    }

}
