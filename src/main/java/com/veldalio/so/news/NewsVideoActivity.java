/*
 * Plays one news video and shows its title, date, play and like counts, plus a list of related
 * videos. All of this is fed through the VideoDetailView callbacks of a VideoDetailPresenter that
 * is attached in onCreate and detached in onDestroy. The chosen item arrives as the "videoInfo"
 * parcelable in the launching intent. loadVideoData reads it on create, on a no-network retry and
 * in onNewIntent, so a related-video tap reuses this single-top activity while it is on top.
 * Player rotation and fullscreen go through OrientationUtils, which is enabled only once playback
 * is prepared; the videoPrepared and paused flags decide how orientation changes are handled.
 */
package com.veldalio.so.news;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.module.channel.view.ScrollRecycleView;
import com.veldalio.so.mvp.VideoDetailPresenter;
import com.veldalio.so.mvp.VideoDetailView;
import com.veldalio.so.ui.adapter.HotVideoAdapter;
import com.veldalio.so.ui.adapter.ItemRecyclerClickListener;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.NetWorkErrorView;
import com.veldalio.so.ui.view.ShareToolBar;
import com.veldalio.so.ui.view.mediaplayer.MediaLayout;
import com.veldalio.so.ui.view.mediaplayer.VideoPlayerCallback;
import com.veldalio.so.utility.NetworkUtils;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.ShareHelper;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.ToastUtils;
import com.mediaplayer.listener.LockClickListener;
import com.mediaplayer.utils.OrientationUtils;
import com.mediaplayer.video.GSYVideoManager;
import com.mediaplayer.video.StandardGSYVideoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NewsVideoActivity extends BaseActivity implements VideoDetailView<List<ListItem>>, ItemRecyclerClickListener {

    @BindView(R.id.common_videoView)
    MediaLayout mMediaPlayer;
    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.playNumTV)
    TextView playNumTV;
    @BindView(R.id.thumbNumTV)
    TextView thumbNumTV;
    @BindView(R.id.thumbImgBtn)
    ImageButton thumbImgBtn;
    @BindView(R.id.mRecyclerView)
    ScrollRecycleView mRecyclerView;
    @BindView(R.id.moreVideoBtn)
    Button mMoreVideoBtn;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.share_toolbar_view)
    ShareToolBar shareToolbarView;
    @BindView(R.id.comment_toolbar_view)
    CommentToolBar commentToolbarView;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    // 分享
    private ShareController shareContentUtil;
    /**
     * Both shareInfo and shareContentUtil are assigned in loadVideoData, so the share click
     * depends on a video having been loaded first.
     */
    private ShareInfoEntity shareInfo;

    @BindView(R.id.no_net)
    NetWorkErrorView mNoNetView;
    private TextView webErrorView;

    /**
     * Set once the player reports onPrepared; together with paused it gates the fullscreen
     * switching in onConfigurationChanged.
     */
    private boolean videoPrepared;
    private boolean paused;
    private HotVideoAdapter hotVideoAdapter;
    private VideoDetailPresenter presenter;
    /**
     * Recomputed in onCreate and on every retry, before playVideo reads it to decide whether to
     * start playback immediately.
     */
    private boolean wifiPlaying = false;//原本是wifi的话，才直接播放

    /**
     * Created anew in each playVideo call and null until the first one, which is why callers
     * outside playVideo check it for null.
     */
    private OrientationUtils orientationUtils;
    /**
     * Last value passed to netChange, starting at 0; onItemRecyclerClick reads it to decide
     * whether to show a toast before opening an item.
     */
    private int netType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or the framework throws, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_news_video);

        //Butterknife自动绑定控件
        ButterKnife.bind(this);
        // Immediate autoplay is allowed only when a connection exists and it is Wi-Fi; otherwise
        // this is false and playVideo falls back to its other checks.
        wifiPlaying = NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isWifi(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotVideoAdapter = new HotVideoAdapter();
        mRecyclerView.setAdapter(hotVideoAdapter);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        hotVideoAdapter.setOnItemClickListener(this);

        presenter = new VideoDetailPresenter();
        presenter.attachView(this);

        // Looked up only after ButterKnife.bind, since mNoNetView is null before binding.
        webErrorView = (TextView) mNoNetView.findViewById(R.id.webError);
        // With a connection the page loads at once and the share button is wired; without one only
        // the retry view is shown and nothing is requested from the presenter.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mNoNetView.setVisibility(View.GONE);
            loadVideoData();
            presenter.loadMoreVideos();
            mMediaPlayer.setOnclick(new ShareClickListener());
        } else {
            showNoNetView();
        }
    }

    /**
     * Swaps the player and scroll content for the error view and installs a retry listener. On
     * retry the Wi-Fi flag is recomputed first, so playVideo sees the current network. If there is
     * still no connection, the retry does nothing and the error view stays up.
     */
    private void showNoNetView() {
        webErrorView.setText("网络不给力，请重试");
        mNoNetView.setVisibility(View.VISIBLE);
        mMediaPlayer.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mNoNetView.setOnClickListener(new NetWorkErrorView.ReloadListener() {
            @Override
            public void reloadWebview() {
                wifiPlaying = NetworkUtils.isNetworkAvailable(NewsVideoActivity.this) && NetworkUtils.isWifi(NewsVideoActivity.this);
                if (NetworkUtils.isNetworkAvailable(NewsVideoActivity.this)) {
                    mMediaPlayer.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mNoNetView.setVisibility(View.GONE);
                    loadVideoData();
                    presenter.loadMoreVideos();
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so loadVideoData, which reads getIntent(), picks up
        // the newly chosen item rather than the first one.
        setIntent(intent);

        loadVideoData();
    }

    /**
     * Precondition: the current intent must carry extras holding a "videoInfo" parcelable. The
     * item is handed to the presenter first; then the URL, counts and play-count increase are
     * requested. The share toolbar is built from the share info, and its refresh button reloads
     * related videos only when online.
     */
    private void loadVideoData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ListItem videoInfo = bundle.getParcelable("videoInfo");
        presenter.onCreate(videoInfo);
        presenter.getVideoUrl();
        presenter.loadThumAndPlayNum();
        presenter.increasePlayNum();
        shareToolbarView.initToolBar(this, presenter.getShare(getResources()), videoInfo);
        shareToolbarView.setOnFreshClictener(new ShareToolBar.FreshClickListener() {
            @Override
            public void onFreshClick() {
                if (NetworkUtils.isNetworkAvailable(NewsVideoActivity.this)) {
                    presenter.loadMoreVideos();
                }

            }
        });
        // Kept for ShareClickListener, which shares through the shareContentUtil created on the
        // next line.
        shareInfo = presenter.getShare(getResources());
        shareContentUtil = new ShareHelper(this);
    }

    @Override
    public void showVideoTitle(String title) {
        titleTV.setText(title);
    }

    @Override
    public void showDate(String time) {
        timeTV.setText(time);
    }

    @Override
    public void showPlayNum(String playNum) {
        // The presenter supplies only the number and the suffix is appended here, e.g. "120" is
        // shown as 120 followed by the suffix text.
        playNumTV.setText(playNum + "次播放");
    }

    /**
     * Not-yet-liked state: the button stays enabled so a click can reach increaseThumbNum.
     */
    @Override
    public void showThumb(String num) {
        thumbNumTV.setText(num);
        thumbImgBtn.setImageResource(R.mipmap.dianzan_normal);
        thumbImgBtn.setEnabled(true);
    }

    /**
     * Liked state: the button is disabled, so the count cannot be raised again from this screen.
     */
    @Override
    public void showThumbed(String num) {
        thumbNumTV.setText(num);
        thumbImgBtn.setImageResource(R.mipmap.dianzan_selected);
        thumbImgBtn.setEnabled(false);
    }

    /**
     * Both buttons reach this through the generated view binding, which wraps them in a debouncing
     * listener.
     */
    @OnClick({R.id.thumbImgBtn, R.id.moreVideoBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thumbImgBtn:
                presenter.increaseThumbNum();
                break;
            case R.id.moreVideoBtn:
                presenter.showAllVideos();
                break;
        }
    }

    /**
     * Replaces the adapter contents, whereas showAllVideos appends to what is already listed.
     */
    @Override
    public void showDefault5Videos(List<ListItem> videoList) {
        hotVideoAdapter.setLists(videoList);
    }

    @Override
    public void showAllVideos(List<ListItem> videoList) {
        hotVideoAdapter.addMore(videoList);
    }

    @Override
    public void isShowMoreBtn(boolean isShow) {
        if (isShow) {
            mMoreVideoBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreVideoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the stream URL through the view interface. Playback starts at once when wifiPlaying
     * or SoAPP.isInitialized is true; otherwise the player's Wi-Fi dialog is shown, e.g. on mobile
     * data with isInitialized false. The player's controls and callbacks are then configured.
     */
    @Override
    public void playVideo(final String videoUrl) {
        mMediaPlayer.setUp(videoUrl, false, null, "");
        if (wifiPlaying) {
            mMediaPlayer.startPlayLogic();
            wifiPlaying = true;
        } else if (SoAPP.isInitialized) {
            mMediaPlayer.startPlayLogic();
        } else {
            mMediaPlayer.showWifiDialog();
        }

        // Rotation stays disabled until onPrepared, so the player cannot turn fullscreen before a
        // video is ready.
        orientationUtils = new OrientationUtils(this, mMediaPlayer);
        orientationUtils.setEnable(false);
        mMediaPlayer.getBackButton().setVisibility(View.VISIBLE);
        mMediaPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置滑动
        mMediaPlayer.setIsTouchWiget(true);
        //设置旋转
        mMediaPlayer.setRotateViewAuto(false);

        mMediaPlayer.setLockLand(false);
        mMediaPlayer.setShowFullAnimation(false);
        mMediaPlayer.setNeedLockFull(true);
        // Controls hide after 5000 ms, i.e. five seconds without a touch.
        mMediaPlayer.setDismissControlTime(5000);
        mMediaPlayer.setNeedShowWifiTip(true);

        //设置全屏按键功能
        mMediaPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //设置回调
        mMediaPlayer.setStandardVideoAllCallBack(new VideoPlayerCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                videoPrepared = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }
        });
        //设置锁屏回调
        mMediaPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking disables rotation and unlocking re-enables it, so a locked player
                // ignores the automatic fullscreen switches.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // backFromWindowFull returns true when it closed a fullscreen window; that press is then
        // consumed and the activity stays open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The start image is refreshed only while the player is fullscreen.
        if (mMediaPlayer.isIfCurrentIsFullscreen()) {
            mMediaPlayer.updateStartImage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Pauses the shared GSYVideoManager player; onResume does not restart playback.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player, the orientation listener and the presenter link made in onCreate are
        // released in that order.
        mMediaPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        presenter.detachView(true);
    }

    /**
     * Both branches act the same: landscape opens the player fullscreen if it is not already, and
     * portrait leaves fullscreen and re-enables rotation. They run when playback is prepared and
     * not paused, or whenever paused. With videoPrepared and paused both false, e.g. a rotation
     * before the first onPrepared, nothing happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPrepared && !paused)
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mMediaPlayer.isIfCurrentIsFullscreen()) {
                    mMediaPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (mMediaPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        } else if (paused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mMediaPlayer.isIfCurrentIsFullscreen()) {
                    mMediaPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (mMediaPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    @Override
    public void onItemRecyclerClick(Object model) {
        // Only ListItem models open a video; any other model is ignored.
        if (model instanceof ListItem) {
            // A netType of 1 shows a toast before the video opens; any other value opens it
            // without one.
            if (netType == 1) {
                ToastUtils.showVideoToast(this, "正在使用移动流量观看视频", 0);
            }
            openVideo((ListItem) model);
        }
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP lets this activity, when it is on top, receive the item in
     * onNewIntent instead of starting a second copy.
     */
    private void openVideo(ListItem listItem) {
        Intent intent = new Intent(this, NewsVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoInfo", listItem);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Stores the type for later clicks. A value of 0 disables list clicks; 1 with player state 2
     * shows the toast and enables them; every other case enables them.
     */
    @Override
    public void netChange(int netType) {
        super.netChange(netType);
        this.netType = netType;
        if (netType == 1 && mMediaPlayer.getCurrentState() == 2) {
            hotVideoAdapter.setOnClickEnabled(true);
            ToastUtils.showVideoToast(this, "正在使用移动流量观看视频", 0);
        } else if (netType == 0) {
            hotVideoAdapter.setOnClickEnabled(false);
        } else {
            hotVideoAdapter.setOnClickEnabled(true);
        }

    }

    /**
     * Set on the player only when onCreate finds a network, and it reacts only to the video_share
     * view id.
     */
    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_share) {

                String value = "";
                try {
                    // The target URL is percent-encoded as UTF-8 before being logged; if encoding
                    // throws, value stays empty.
                    value = URLEncoder.encode(NewsVideoActivity.this.shareInfo.getTargetUrl(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Records the share event, then starts sharing only when share info has been
                // loaded.
                StatisticManager.getInstance(PrefUtil.mContext.getApplicationContext()).statistic("menubar_share", "", value, "menubar_share");
                if (shareInfo != null) {
                    shareContentUtil.startShare(shareInfo, 1);
                }
            }
        }
    }
}
