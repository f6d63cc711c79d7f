// Stand-in for the video player library's StandardGSYVideoPlayer: a player view over android.widget.VideoView with start, back, full-screen and lock buttons.
package com.mediaplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.mediaplayer.listener.LockClickListener;
import com.mediaplayer.listener.VideoAllCallBack;
import com.mediaplayer.utils.NetworkUtils;

import java.io.File;

/**
 * The layout from getLayoutId() may hold views with the ids surface_container (where the video is
 * shown), start, back, fullscreen and lock_screen; any that it lacks are added here.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final String FULLSCREEN_TAG = "StandardGSYVideoPlayer.fullscreen";

    protected boolean mIfCurrentIsFullscreen;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mLockScreen;
    protected ViewGroup mTextureViewContainer;
    /** The VideoView while a video is loaded, else null. */
    protected View mTextureView;
    protected String mUrl;
    protected String mTitle;

    private VideoAllCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;
    private boolean mNeedLockFull;
    private boolean mNeedShowWifiTip = true;
    private int mDismissControlTime = 2500;
    private boolean mLocked;
    private int mSeekOnStart;
    /** On the inline player: its full-screen copy while one is shown. On that copy: the inline player. */
    private StandardGSYVideoPlayer mFullPlayer;
    private StandardGSYVideoPlayer mOriginPlayer;

    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = (ViewGroup) findByName("surface_container");
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStartButton = findOrAdd("start", Gravity.CENTER, android.R.drawable.ic_media_play);
        mBackButton = findOrAdd("back", Gravity.TOP | Gravity.START, android.R.drawable.ic_menu_revert);
        mFullscreenButton = findOrAdd("fullscreen", Gravity.BOTTOM | Gravity.END, android.R.drawable.ic_menu_crop);
        mLockScreen = findOrAdd("lock_screen", Gravity.CENTER_VERTICAL | Gravity.START, android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocked = !mLocked;
                showControls(!mLocked);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLocked);
                }
            }
        });
        if (mIfCurrentIsFullscreen) {
            OnClickListener back = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backFromWindowFull(getContext());
                }
            };
            mBackButton.setOnClickListener(back);
            mFullscreenButton.setOnClickListener(back);
        }
        // A tap on the picture shows or hides the buttons.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLocked) {
                    showControls(mStartButton.getVisibility() != VISIBLE);
                }
            }
        });
        updateStartImage();
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private View findOrAdd(String name, int gravity, int icon) {
        View view = findByName(name);
        if (view == null) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(icon);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
            view = image;
        }
        return view;
    }

    /** The layout inflated into the player; 0 for none. */
    public int getLayoutId() {
        // Returns 0, so every button comes from findOrAdd, whereas the library's standard player
        // inflates its own layout.
        return 0;
    }

    /** Shows play or pause on the start button, after the state. */
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /**
     * cacheWithPlay and cachePath are never read, unlike the library, which can cache the video
     * into cachePath while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        releaseVideo();
        mUrl = url;
        mTitle = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Loads the video set by setUp into a VideoView and starts it. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            }
            return;
        }
        releaseVideo();
        GSYVideoManager.setCurrent(this);
        final VideoView videoView = new VideoView(getContext());
        videoView.setOnPreparedListener(mp -> {
            if (mSeekOnStart > 0) {
                videoView.seekTo(mSeekOnStart);
                mSeekOnStart = 0;
            }
            setState(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            return true;
        });
        mTextureViewContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureView = videoView;
        videoView.setVideoURI(Uri.parse(mUrl));
        videoView.start();
        setState(CURRENT_STATE_PREPAREING);
    }

    /** Asks before playing over a mobile connection. */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前不是WiFi网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mNeedShowWifiTip && !TextUtils.isEmpty(mUrl) && !NetworkUtils.isWifiConnected(getContext())) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                ((VideoView) mTextureView).start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
        }
    }

    void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mTextureView != null) {
            ((VideoView) mTextureView).pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Stops and removes the VideoView; the player goes back to its normal state. */
    void releaseVideo() {
        if (mTextureView != null) {
            ((VideoView) mTextureView).stopPlayback();
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
            setState(CURRENT_STATE_NORMAL);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStartImage();
        removeCallbacks(mHideControls);
        if (state == CURRENT_STATE_PLAYING) {
            postDelayed(mHideControls, mDismissControlTime);
        } else if (!mLocked) {
            showControls(true);
        }
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        mStartButton.setVisibility(visibility);
        mFullscreenButton.setVisibility(visibility);
        mLockScreen.setVisibility(mIfCurrentIsFullscreen && mNeedLockFull && (show || mLocked) ? VISIBLE : GONE);
        removeCallbacks(mHideControls);
        if (show && mCurrentState == CURRENT_STATE_PLAYING) {
            postDelayed(mHideControls, mDismissControlTime);
        }
    }

    private int currentPosition() {
        return mTextureView == null ? 0 : ((VideoView) mTextureView).getCurrentPosition();
    }

    /** Shows the video in a copy of this player laid over the whole activity, going on from the same point. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are never read, so both bars stay as they are, while the library
        // uses them to hide the action bar and status bar in full screen.
        if (mFullPlayer != null || !(context instanceof Activity)) {
            return mFullPlayer;
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            full = new StandardGSYVideoPlayer(context, true);
        }
        full.setTag(FULLSCREEN_TAG);
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mNeedLockFull = mNeedLockFull;
        full.mNeedShowWifiTip = mNeedShowWifiTip;
        full.mDismissControlTime = mDismissControlTime;
        full.mOriginPlayer = this;
        full.setUp(mUrl, false, null, mTitle);
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING;
        full.mSeekOnStart = currentPosition();
        releaseVideo();
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        full.showControls(true);
        if (playing) {
            full.startPlayLogic();
        }
        return full;
    }

    /** Closes the full-screen player of this activity, if one is shown; the inline player goes on from the same point. */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View view = content == null ? null : content.findViewWithTag(FULLSCREEN_TAG);
        if (!(view instanceof StandardGSYVideoPlayer)) {
            return false;
        }
        StandardGSYVideoPlayer full = (StandardGSYVideoPlayer) view;
        boolean playing = full.mCurrentState == CURRENT_STATE_PLAYING || full.mCurrentState == CURRENT_STATE_PREPAREING;
        int position = full.currentPosition();
        full.releaseVideo();
        content.removeView(full);
        StandardGSYVideoPlayer origin = full.mOriginPlayer;
        if (origin != null) {
            origin.mFullPlayer = null;
            origin.mSeekOnStart = position;
            if (playing) {
                origin.startPlayLogic();
            }
        }
        if (full.mVideoAllCallBack != null) {
            full.mVideoAllCallBack.onQuitFullscreen(full.mUrl, full.mTitle, full);
        }
        return true;
    }

    /** True for the full-screen player, and for an inline player while its full-screen copy is shown. */
    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen || mFullPlayer != null;
    }

    public int getCurrentState() {
        return mFullPlayer != null ? mFullPlayer.mCurrentState : mCurrentState;
    }

    public static void releaseAllVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setStandardVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    /**
     * Does nothing, unlike the library, where it turns swipe gestures for progress, volume and
     * brightness on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /**
     * Does nothing, unlike the library, where it lets the device sensor rotate the full-screen
     * player.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /**
     * Does nothing, unlike the library, where it keeps the full-screen player in landscape.
     */
    public void setLockLand(boolean lockLand) {
    }

    /**
     * Does nothing, unlike the library, where it animates the change to and from full screen.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** Shows the lock button in full screen. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** How long, in ms, the buttons stay up while a video plays. */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /** Asks before playing over a mobile connection when start is pressed. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }
}
