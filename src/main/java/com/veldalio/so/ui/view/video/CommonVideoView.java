/*
 * Wraps a VideoView in a player with a sliding control bar, a seek bar, time labels, horizontal
 * swipe seeking and an orientation toggle. The layout is built in onFinishInflate; start sets the
 * source and keeps the controls disabled until onPrepared reads the duration, starts playback,
 * begins a once-a-second Timer whose messages refresh the seek bar on the handler's thread, and
 * queues the bar to hide after 5 seconds. Presses and seek bar drags restart that hide timeout,
 * while controlsVisible and controlsAnimating, updated in onAnimationEnd, keep show and hide from
 * overlapping. wasPaused and firstStartDone decide whether a later onPrepared resumes instead of
 * starting afresh.
 */
package com.veldalio.so.ui.view.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldalio.so.R;
import com.veldalio.so.utility.DisplayUtils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.WeakReferenceHandler;

import java.util.Timer;
import java.util.TimerTask;

public class CommonVideoView extends FrameLayout implements Animator.AnimatorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Code of the delayed auto-hide message; removing pending messages with this code cancels a
     * scheduled hide.
     */
    private static final int HIDE_CONTROLS_WHAT = 2000;
    private FrameLayout viewBox;
    private MyVideoView videoView;
    private LinearLayout pauseButton, controllerLayout, touchView, screenStatusButton;
    private ImageView pauseImage, screenStatusImage, leftButton;
    private TextView currentTimeText, totalTimeText, touchTimeText;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private ClickBtnListener clickBtnListener;
    /**
     * Length of the loaded video in milliseconds, set in onPrepared; it is the seek bar maximum
     * and the upper clamp for swipe seeking.
     */
    private int duration;

    /**
     * Moves the seek bar only while playing, so a paused video keeps the thumb where it was;
     * setProgress also triggers onProgressChanged, which rewrites the current-time label.
     */
    private void updateProgress() {
        if (videoView.isPlaying()) {
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }

    /**
     * Formatted total time such as 02:05, reused in the swipe overlay text.
     */
    private String totalTimeString;
    private final int initialStep = 1000;
    private Context context;
    /**
     * A java.util.Timer runs its tasks on a background thread, which is why ticks go through
     * controlHandler instead of touching views directly.
     */
    private Timer progressTimer = new Timer();
    /**
     * Raw screen X of the last processed touch point; it advances on each step, so deltaX measures
     * movement since the previous step, not since the finger went down.
     */
    private float touchStartX;
    /**
     * Swipe target in milliseconds, seeded from the playback position on ACTION_DOWN.
     */
    private int position;
    private int seekStep = initialStep;
    private int pendingSeekPosition = -1;   // -1 means need not to seek.
    /**
     * True while the control bar is on screen; onAnimationEnd flips it, so it changes only once a
     * slide finishes.
     */
    private boolean controlsVisible = true;
    /**
     * Set while a slide runs; taps on the video area are ignored meanwhile so a second slide
     * cannot start from a mid-animation Y.
     */
    private boolean controlsAnimating = false;
    private ControlHandler controlHandler = new ControlHandler(this);

    private class ControlHandler extends WeakReferenceHandler<CommonVideoView> {
        public ControlHandler(CommonVideoView o) {
            super(o);
        }

        @Override
        protected void onHandleMessage(CommonVideoView o, Message msg) {
            // Message 1000 comes from progressTimer once a second and refreshes the seek bar on
            // the handler's thread. HIDE_CONTROLS_WHAT slides the control bar through
            // hideControls.
            switch (msg.what) {
                case 1000: {
                    CommonVideoView.this.updateProgress();
                    break;
                }
                case HIDE_CONTROLS_WHAT:
                    CommonVideoView.this.hideControls();
                    break;
            }
        }
    }

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; the child views come from onFinishInflate, so the other public
     * methods work only on an instance inflated from XML.
     */
    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Disables the pause button and seek bar until onPrepared has a duration and enables them
     * again.
     */
    public void start(String videoURI) {
        pauseButton.setEnabled(false);
        seekBar.setEnabled(false);
        // 加载路径
        videoView.setVideoURI(Uri.parse(videoURI));
        videoView.setOnPreparedListener(this);
    }

    public void setFullScreen() {
        screenStatusImage.setImageResource(R.mipmap.iconfont_exit);
        // Takes match-parent size in both directions; requestLayout then lets MyVideoView
        // remeasure to the new bounds.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.requestLayout();
    }

    public void setNormalScreen() {
        screenStatusImage.setImageResource(R.mipmap.iconfont_enter_32);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.Dp2Px(context, 200.0F)));
        videoView.requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    //视图加载
    private void initView() {
        // Inflated without a parent and added as this FrameLayout's child at the end, after every
        // listener is wired.
        View view = LayoutInflater.from(context).inflate(R.layout.common_video_view, null);
        viewBox = (FrameLayout) view.findViewById(R.id.viewBox);
        videoView = (MyVideoView) view.findViewById(R.id.videoView);
        pauseButton = (LinearLayout) view.findViewById(R.id.videoPauseBtn);
        screenStatusButton = (LinearLayout) view.findViewById(R.id.screen_status_btn);
        controllerLayout = (LinearLayout) view.findViewById(R.id.videoControllerLayout);
        touchView = (LinearLayout) view.findViewById(R.id.touch_view);
        screenStatusImage = (ImageView) view.findViewById(R.id.screen_status_img);
        touchTimeText = (TextView) view.findViewById(R.id.touch_time);
        currentTimeText = (TextView) view.findViewById(R.id.videoCurTime);
        totalTimeText = (TextView) view.findViewById(R.id.videoTotalTime);
        seekBar = (SeekBar) view.findViewById(R.id.videoSeekBar);
        pauseImage = (ImageView) view.findViewById(R.id.videoPauseImg);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        leftButton = (ImageView) view.findViewById(R.id.leftBtn);
        leftButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        screenStatusButton.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        // The video area takes a touch listener for swipe seeking and a click listener for
        // toggling the controls; onTouch's return value decides whether the click still fires.
        viewBox.setOnTouchListener(this);
        viewBox.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // 音频和视频路由准备播放
        duration = videoView.getDuration();
        // 显示总时长
        int[] time = splitTime(duration);
        // Example: a duration of 125,500 ms becomes {2, 5} and shows as 02:05.
        totalTimeText.setText(String.format("%02d:%02d", time[0], time[1]));
        totalTimeString = String.format("%02d:%02d", time[0], time[1]);
        seekBar.setMax(duration);
        progressBar.setVisibility(GONE);
        // The first branch runs on the first prepare and whenever the player was not paused by
        // focus loss; only a prepare after pauseOnFocusLost takes the resume branch, which adds no
        // timer task.
        if (!wasPaused || !firstStartDone) {
            wasPaused = false;
            firstStartDone = true;
            // 移除隐藏监听事件
            controlHandler.removeMessages(HIDE_CONTROLS_WHAT);
            videoView.start(); // 开始播放
            pauseButton.setEnabled(true);
            seekBar.setEnabled(true);
            pauseImage.setImageResource(R.mipmap.icon_video_pause);

            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtils.e("TAG", "Timer---");
                    CommonVideoView.this.controlHandler.sendEmptyMessage(1000);
                }
            }, 0, 1000);
            // 再设定新的隐藏时间
            controlHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_WHAT, 5000);
        } else {
            wasPaused = false;
            // Seeks to the seek bar's last progress before starting, so playback continues from
            // where the bar stopped.
            videoView.seekTo(seekBar.getProgress());
            videoView.start();
            pauseImage.setImageResource(R.mipmap.icon_video_pause);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // 播放完毕。播放按钮变换和资源重新加载
        videoView.seekTo(0);
        // Resets the bar to 0 and shows the play icon without restarting, so the next pause-button
        // press plays from the beginning.
        seekBar.setProgress(0);
        pauseImage.setImageResource(R.mipmap.icon_video_play);
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swipe seeking works only while playing: DOWN records the start, each MOVE step shifts
        // the target, and UP performs the single seek.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (videoView.isPlaying()) {
                    touchStartX = event.getRawX();
                    position = videoView.getCurrentPosition();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (videoView.isPlaying()) {
                    float currentX = event.getRawX();
                    float deltaX = currentX - touchStartX;
                    // Moves of one pixel or less are ignored and leave touchStartX in place, so
                    // slow drags accumulate until they pass the threshold.
                    if (Math.abs(deltaX) > 1) {
                        if (touchView.getVisibility() != VISIBLE) {
                            touchView.setVisibility(VISIBLE);
                        }
                        touchStartX = currentX;
                        Log.d("FilmDetailActivity", "deltaX" + deltaX);
                        // Each qualifying event moves exactly seekStep whatever its distance:
                        // three events from 10,000 ms give 13,000 ms and the overlay shows 00:13
                        // followed by the total.
                        if (deltaX > 1) {
                            position += seekStep;
                            // Clamps at the end; the backward branch clamps at 0 the same way.
                            if (position > duration) {
                                position = duration;
                            }

                            pendingSeekPosition = position;
                            int[] time = splitTime(position);
                            touchTimeText.setText(String.format("%02d:%02d/%s", time[0], time[1], totalTimeString));
                        } else if (deltaX < -1) {
                            position -= seekStep;
                            if (position < 0) {
                                position = 0;
                            }

                            pendingSeekPosition = position;
                            int[] time = splitTime(position);
                            touchTimeText.setText(String.format("%02d:%02d/%s", time[0], time[1], totalTimeString));
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A plain tap leaves no pending target, so it falls through and returns false,
                // letting the click listener toggle the controls.
                if (pendingSeekPosition != -1) {
                    videoView.seekTo(pendingSeekPosition);
                    touchView.setVisibility(GONE);
                    pendingSeekPosition = -1;

                    // Returning true while the controls are shown consumes the UP, so the swipe
                    // does not also fire onClick and hide the bar; when they are hidden the click
                    // still runs and shows them.
                    return controlsVisible;
                }
                break;
        }

        return false;
    }

    // 将毫秒拆分为分钟和秒
    private int[] splitTime(int sec) {
        // Integer division drops leftover milliseconds; 3,725,000 ms gives {62, 5}, shown as
        // 62:05, since minutes are not capped at 59.
        sec = sec / 1000;
        return new int[]{sec / 60, sec % 60};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewBox: {
                // Taps during a slide are ignored; otherwise a tap either shows the bar or hides
                // it at once, cancelling the pending auto-hide so it cannot slide the bar down a
                // second time.
                if (!controlsAnimating) {
                    if (controlsVisible) {
                        controlHandler.removeMessages(HIDE_CONTROLS_WHAT);
                        hideControls();
                    } else {
                        showControls();
                    }
                }
                break;
            }
            case R.id.leftBtn: {
                // Requires a listener set through setClickBtn beforehand.
                clickBtnListener.onClickBtn();
                break;
            }
            case R.id.videoPauseBtn: {
                // 如果是播放状态，就需要暂停，并且切换为播放按钮
                controlHandler.removeMessages(HIDE_CONTROLS_WHAT);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    pauseImage.setImageResource(R.mipmap.icon_video_play);
                }
                // 否则就开始播放和替换相关资源
                else {
                    videoView.start();
                    pauseImage.setImageResource(R.mipmap.icon_video_pause);
                }
                controlHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_WHAT, 5000);
                break;
            }
            case R.id.screen_status_btn: {
                // 是否全屏设置按钮点击事件
                int current = getResources().getConfiguration().orientation;
                if (current == Configuration.ORIENTATION_PORTRAIT) { //如果当前为竖屏状态
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (current == Configuration.ORIENTATION_LANDSCAPE) {//如果当前为横屏状态
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置成竖屏
                }
                break;
            }


        }
    }

    // 控件布局上移一个自身高度，并重新设定自动收起
    private void showControls() {
        float currentY = controllerLayout.getY();
        controlsAnimating = true;
        // Animates the absolute y property from its current value, so show and hide stay matched
        // only if each starts after the other has finished.
        ObjectAnimator animator = ObjectAnimator.ofFloat(controllerLayout, "y", currentY, currentY - controllerLayout.getHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(this);
        // Replaces any pending hide with a new one 5 seconds out, so a shown bar slides away again
        // on its own.
        controlHandler.removeMessages(HIDE_CONTROLS_WHAT);
        // 设定新的隐藏事件
        if (controlsAnimating) {
            controlHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_WHAT, 5000);
        }
    }

    // 控件布局下移一个自身高度
    private void hideControls() {
        // Reached from the auto-hide message or a tap; slides the bar down by its own height over
        // 200 ms and does not check controlsAnimating itself.
        float currentY = controllerLayout.getY();
        controlsAnimating = true;

        ObjectAnimator animator = ObjectAnimator.ofFloat(controllerLayout, "y", currentY, currentY + controllerLayout.getHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Show and hide both end here and visibility is a plain toggle, so every started slide
        // must finish for controlsVisible to match the bar's position.
        controlsAnimating = false;
        controlsVisible = !controlsVisible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for timer-driven and user-driven changes alike, so the current-time label follows
        // both the ticks and the user's finger.
        int[] time = splitTime(progress);
        currentTimeText.setText(String.format("%02d:%02d", time[0], time[1]));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing stops isPlaying, so updateProgress leaves the thumb alone while the user drags
        // it.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the released position, resumes playback and re-queues the 5-second auto-hide,
        // which is skipped while a slide is running.
        videoView.seekTo(seekBar.getProgress());
        controlHandler.removeMessages(HIDE_CONTROLS_WHAT);
        videoView.start();
        if (!controlsAnimating) {
            controlHandler.sendEmptyMessageDelayed(HIDE_CONTROLS_WHAT, 5000);
        }
        pauseImage.setImageResource(R.mipmap.icon_video_pause);
        screenStatusImage.setImageResource(R.mipmap.iconfont_enter_32);
    }

    /**
     * Set by pauseOnFocusLost and cleared in onPrepared; together with firstStartDone it selects
     * onPrepared's resume branch.
     */
    private boolean wasPaused = false;

    // Set once onPrepared has run the first-start setup.
    private boolean firstStartDone = false;

    // pause when the window loses focus.
    private void pauseOnFocusLost() {
        wasPaused = true;
        videoView.pause();
        pauseImage.setImageResource(R.mipmap.icon_video_play);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            pauseOnFocusLost();
        }
    }

    /**
     * A cancelled Timer rejects new tasks with IllegalStateException, so call this only once no
     * first-start onPrepared can follow.
     */
    public void stopTimer(){
        progressTimer.cancel();
    }

    public void setClickBtn(ClickBtnListener clickBtnListener) {
        this.clickBtnListener = clickBtnListener;
    }

    public interface ClickBtnListener {
        void onClickBtn();
    }

    /**
     * Always requests portrait, whatever the current orientation.
     */
    public void setOrientationClickListener() {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置成竖屏
    }


}
