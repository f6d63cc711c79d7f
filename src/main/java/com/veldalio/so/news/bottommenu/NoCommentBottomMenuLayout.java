/*
 * Inflates the share toolbar into itself and lets ButterKnife bind its four button images and
 * their four frames, with each of the eight views calling onClick. initData creates a
 * BottomMenuPresenterImpl for the page. Until it has run with non-null share info, onClick skips
 * the presenter and only notifies listeners. Each image and its surrounding frame share a case, so
 * either one triggers the same home, refresh, share or collect action. The collection image
 * switches between pressed and normal drawables to mirror the presenter's state.
 */
package com.veldalio.so.news.bottommenu;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.veldalio.so.common.entity.CollectionEntity;
import com.veldalio.so.common.entity.ShareInfoEntity;

public class NoCommentBottomMenuLayout extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.home_framelayout)
    FrameLayout mHomeFrameLayout;
    @BindView(R.id.share_framelayout)
    FrameLayout mShareFrameLayout;
    @BindView(R.id.fresh_framelayout)
    FrameLayout mFreshFrameLayout;
    @BindView(R.id.collection_framelayout)
    FrameLayout mCollectionFrameLayout;
    @BindView(R.id.tvButtonHome)
    ImageView tvHome;
    @BindView(R.id.tvButtonFresh)
    ImageView tvFresh;
    @BindView(R.id.tvButtonShare)
    ImageView tvShare;
    @BindView(R.id.tvButtonCollection)
    ImageView tvCollection;
    /**
     * Null until initData runs with non-null share info. onClick checks for null, but collectClick
     * does not.
     */
    private HomeRefreshPresenter menuPresenter;
    private FreshClickListener freshListener;
    private CollectListener collectListener;
    private ShareListener shareListener;
    /**
     * Kept for share clicks and handed to the presenter as it is, which may be null.
     */
    private ShareInfoEntity shareInfo;

    public NoCommentBottomMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public NoCommentBottomMenuLayout(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoCommentBottomMenuLayout(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_toolbar, this);
        // Fills the @BindView fields and hooks onClick to all eight views through
        // NoCommentBottomMenuLayout_ViewBinding. Here view is this layout itself.
        ButterKnife.bind(this, view);
    }

    /**
     * A null shareInfo returns before the presenter is created, leaving menuPresenter null. The
     * branches of onClick check for that.
     */
    public void initData(ShareInfoEntity shareInfo, CollectionEntity collectionTitle) {
        this.shareInfo = shareInfo;
        if (shareInfo == null) {
            return;
        }

        // getContext must return an Activity because BottomMenuPresenterImpl casts it, and
        // collectionTitle must be non-null here because its title and URL are read.
        menuPresenter = new BottomMenuPresenterImpl(getContext(), collectionTitle);
        // Brings the icon in line with the collection state the toggle reports for this page.
        if (menuPresenter.isCollect()) {
            collectIcon();
        } else {
            unCollectIcon();
        }
    }

    @OnClick({
            R.id.tvButtonHome,
            R.id.tvButtonFresh,
            R.id.tvButtonShare,
            R.id.tvButtonCollection,
            R.id.home_framelayout,
            R.id.share_framelayout,
            R.id.fresh_framelayout,
            R.id.collection_framelayout,
    })
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tvButtonHome:
            case R.id.home_framelayout:
                if (menuPresenter != null) {
                    menuPresenter.goHome();
                }
                break;
            case R.id.tvButtonFresh:
            case R.id.fresh_framelayout:
                // BottomMenuPresenterImpl.refresh is empty, so any visible effect of a refresh
                // click comes from the FreshClickListener.
                if (menuPresenter != null) {
                    menuPresenter.refresh();
                }
                if (freshListener != null) {
                    freshListener.onFreshClick();
                }
                break;
            case R.id.tvButtonShare:
            case R.id.share_framelayout:
                if (menuPresenter != null) {
                    // Shares the info that initData stored, and then tells the listener, so the
                    // listener runs after the share statistic has been logged.
                    menuPresenter.share(shareInfo);
                }
                if (shareListener != null) {
                    shareListener.onShare();
                }
                break;
            case R.id.tvButtonCollection:
            case R.id.collection_framelayout:
                if (menuPresenter != null) {
                    // The icon is set to the opposite of the current state before setCollect is
                    // called. For example, an uncollected page shows the pressed icon first.
                    if (menuPresenter.isCollect()) {
                        unCollectIcon();
                    } else {
                        collectIcon();
                    }
                }
                if (menuPresenter != null) {
                    menuPresenter.setCollect();
                }
                // Unlike CommentBottomMenuLayout, here the collect listener fires after the
                // presenter has changed, and it fires even when no presenter exists.
                if (collectListener != null) {
                    collectListener.onCollect();
                }
                break;
            default:
                break;
        }
    }

    public void setOnFreshListener(FreshClickListener freshClickCollector) {
        this.freshListener = freshClickCollector;
    }

    public void setOnCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callers switch the refresh image between this stop image and the pressed image set by
     * showRefreshed.
     */
    public void showRefreshing() {
        tvFresh.setImageResource(R.mipmap.webview_refresh_stop);
    }

    public void showRefreshed() {
        tvFresh.setImageResource(R.mipmap.webview_refresh_pressed);
    }

    public void collectIcon() {
        tvCollection.setImageResource(R.mipmap.webview_collection_pressed);
    }

    public void unCollectIcon() {
        tvCollection.setImageResource(R.mipmap.webview_collection_normal);
    }

    /**
     * Runs the same icon-then-setCollect steps as a collection click, but with no null check and
     * no CollectListener call, so initData must already have created the presenter.
     */
    public void collectClick() {
        if (menuPresenter.isCollect()) {
            unCollectIcon();
        } else {
            collectIcon();
        }
        menuPresenter.setCollect();
    }

    /**
     * Notified on every refresh click after the presenter's refresh, whether or not a presenter
     * exists.
     */
    public interface FreshClickListener {
        void onFreshClick();
    }
}
