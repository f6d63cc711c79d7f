/*
 * Bottom toolbar for a content page that offers refresh, share, collect and home actions. The
 * constructors inflate share_toolbar into this layout and bind it with ButterKnife. initToolBar
 * then creates the share helper and a CollectionToggle for the page's title and URL, and draws the
 * collect icon for the current state. A tap on an action's frame or on its icon reaches the same
 * branch of onclick, which hands refresh to a FreshClickListener, shares through ShareController,
 * updates the collection state and icon, or returns to MainActivity and posts a HomeButtonEvent.
 */
package com.veldalio.so.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.Event.HomeButtonEvent;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.news.CollectionToggle;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.NewsVideoActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.StatisticManager;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareToolBar extends LinearLayout {
    @BindView(R.id.home_framelayout)
    FrameLayout mHomeFrameLayout;
    @BindView(R.id.share_framelayout)
    FrameLayout mShareFrameLayout;
    @BindView(R.id.fresh_framelayout)
    FrameLayout mFreshFrameLayout;
    @BindView(R.id.collection_framelayout)
    FrameLayout mCollectionFrameLayout;
    @BindView(R.id.tvButtonCollection)
    public ImageView tvCollection;
    @BindView(R.id.tvButtonHome)
    ImageView tvHome;
    @BindView(R.id.tvButtonFresh)
    ImageView tvFresh;
    @BindView(R.id.tvButtonShare)
    ImageView tvShare;
    private ShareController shareContentUtil;

    private Context mContext;
    /**
     * Set by initToolBar; share and collect taps made before initToolBar find shareInfo,
     * shareContentUtil and collectionHelper still null.
     */
    private ShareInfoEntity shareInfo = null;
    private FreshClickListener listener;

    private CollectionToggle collectionHelper;

    public ShareToolBar(Context context) {
        super(context);
        mContext = getContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.share_toolbar, this);
        ButterKnife.bind(this, mView);
    }

    public ShareToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.share_toolbar, this);
        ButterKnife.bind(this, mView);
    }

    /**
     * Builds the toggle from the title and target URL only, then sets the icon from whether that
     * page is already collected.
     */
    public void initToolBar(Activity activity, ShareInfoEntity shareInfo) {
        shareContentUtil = new ShareHelper(activity);
        this.shareInfo = shareInfo;
        CollectionToggle.CollectionBuilder builder = new CollectionToggle.CollectionBuilder(activity);
        builder.collectTitle(shareInfo.getTitle())
                .collectUrl(shareInfo.getTargetUrl())
                .build();
        collectionHelper = builder.build();
        changeCollectionImgBg(collectionHelper.isCollection());
    }

    /**
     * Video variant: it also passes the list item and marks the entry as video, so the collection
     * record carries the item data.
     */
    public void initToolBar(NewsVideoActivity activity, ShareInfoEntity shareInfo, ListItem listItem){
        shareContentUtil = new ShareHelper(activity);
        this.shareInfo = shareInfo;
        CollectionToggle.CollectionBuilder builder = new CollectionToggle.CollectionBuilder(activity);
        builder.collectTitle(shareInfo.getTitle())
                .collectUrl(shareInfo.getTargetUrl())
                .collectData(listItem)
                .isVideo(true)
                .build();
        collectionHelper = builder.build();
        changeCollectionImgBg(collectionHelper.isCollection());
    }

    public void setOnFreshClictener(FreshClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each action lists both its frame id and its icon id, so a tap anywhere on the action takes
     * the same case.
     */
    @OnClick({R.id.collection_framelayout,R.id.tvButtonCollection, R.id.fresh_framelayout,R.id.tvButtonFresh, R.id.home_framelayout,R.id.tvButtonHome, R.id.share_framelayout,R.id.tvButtonShare})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.fresh_framelayout:
            case R.id.tvButtonFresh:
                // Requires setOnFreshClictener beforehand, or this throws NullPointerException.
                listener.onFreshClick();
                break;
            case R.id.share_framelayout:
            case R.id.tvButtonShare:
                // Stays empty if encoding throws; every Java platform must support UTF-8, so the
                // catch is not expected to run.
                String url = "";
                try {
                    url = URLEncoder.encode(shareInfo.getTargetUrl(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Records the share with the encoded URL before sharing starts; for example, a URL
                // containing ? and & is sent with those characters percent-encoded.
                StatisticManager.getInstance(mContext.getApplicationContext())
                        .statistic("menubar_share", "", url, "menubar_share");
                if (shareInfo != null)
                    shareContentUtil.startShare(shareInfo, 1);
                break;
            case R.id.collection_framelayout:
            case R.id.tvButtonCollection:
                // Passes the state read just before the call, then redraws the icon from the state
                // the toggle reports afterwards, so the icon follows whatever setCollection
                // decided.
                collectionHelper.setCollection(collectionHelper.isCollection());
                changeCollectionImgBg(collectionHelper.isCollection());
                break;
            case R.id.home_framelayout:
            case R.id.tvButtonHome:
                Intent intent = new Intent();
                intent.setClass(mContext, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MainActivity in
                // the task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                // Subscribers of the default EventBus learn that the home button was used; the 0
                // is passed as is.
                EventBus.getDefault().post(new HomeButtonEvent(0));
                break;
        }

    }

    /**
     * Shows the pressed image for a collected page and the normal image otherwise; tvCollection is
     * also public.
     */
    public void changeCollectionImgBg(boolean isCollection) {
        if (isCollection) {
            tvCollection.setImageResource(R.mipmap.webview_collection_pressed);
        } else {
            tvCollection.setImageResource(R.mipmap.webview_collection_normal);
        }
    }

    public interface FreshClickListener {
        void onFreshClick();
    }


}
