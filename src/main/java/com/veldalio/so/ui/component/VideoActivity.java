/*
 * Plays a video from a URL passed in the launching intent, with network state deciding whether
 * playback starts. On Wi-Fi it starts at once, on mobile data a dialog asks first, and with no
 * network a dialog only offers to close the screen. A loading indicator stays up until the player
 * reports it is prepared. A weakly held handler hides the back button and disables the back area
 * three seconds after preparation or after a touch shows the controls. onPause saves the position
 * and suspends the view, onResume seeks back to it, and completion or either back control finishes
 * the activity.
 */
package com.veldalio.so.ui.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.utility.NetworkUtils;

import java.lang.ref.WeakReference;

import pl.tajchert.sample.DotsTextView;

public class VideoActivity extends BaseActivity{
    private VideoView videoView   ;
    private MediaController mediaController ;
    private ViewGroup backLayout;
    private ImageButton backButton;

    private DotsTextView loadingDots;
    private ViewGroup loadingLayout;

    /**
     * Milliseconds saved in onPause and restored in onResume. It starts at 0, so the first
     * onResume after onCreate seeks to the start.
     */
    private int savedPosition=0;
    /**
     * When this extra is missing or empty, nothing is ever played and the loading indicator keeps
     * running.
     */
    private final String URL_KEY="videoUrl";

    private static final int MSG_HIDE_CONTROLS=0;
    private VideoHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        savedPosition=0;
        // Created before initView because the listeners installed there post messages to it.
        handler = new VideoHandler(this);
        initView();

        Intent intent = getIntent();
        if(intent.hasExtra(URL_KEY)){
            String videoUrl = intent.getStringExtra(URL_KEY);
            if(!TextUtils.isEmpty(videoUrl)){
                checkNetworkAndPlay(videoUrl);
            }
        }
    }

    private void initView(){
        videoView = (VideoView) findViewById(R.id.vv);
        mediaController = new MediaController(this);
        loadingDots = (DotsTextView) findViewById(R.id.dot_loading);
        loadingLayout = (ViewGroup) findViewById(R.id.ll_loading);
        loadingDots.showAndPlay();
        backButton = (ImageButton) findViewById(R.id.leftBtn);
        backLayout = (ViewGroup) findViewById(R.id.ll_back);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared listener is the only place that hides the loading indicator,
                // including after onResume shows it again.
                loadingDots.hideAndStop();
                loadingLayout.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,3000);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called before VideoView's own touch handling, so isShowing still reflects the
                // controller's state before the touch toggles it.
                toggleControls();
                // Returning false lets the event reach VideoView, which shows or hides the
                // MediaController itself.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkNetworkAndPlay(final String url) {
        // Three outcomes: Wi-Fi plays immediately, another connected network asks first, and no
        // connection shows a dialog whose only button finishes the activity.
        if(NetworkUtils.isNetworkAvailable(this)){
            if(NetworkUtils.isWifi(this)){//WIFI
                startPlayback(url);
            }else{//2G,3G,4G
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您当前正在移动网络下观看，是否继续？");
                builder.setTitle("提示");
                builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayback(url);
                    }
                });
                builder.setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }
        }else{//NET Disconnected
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您没有接入网络，暂时无法播放");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }
    private void startPlayback(final String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Keeps the back controls in step with the controller that this touch is about to toggle. A
     * showing controller is about to hide, so the back button hides too and any pending hide is
     * cancelled; otherwise the button appears and is hidden again after 3000 ms.
     */
    private void toggleControls(){
        if (mediaController.isShowing()) {
            backButton.setVisibility(View.GONE);
            backLayout.setClickable(false);
            handler.removeMessages(MSG_HIDE_CONTROLS);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backLayout.setClickable(true);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,3000);
        }
    }

    @Override
    protected void onResume() {
        loadingDots.showAndPlay();
        loadingLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backLayout.setClickable(true);
        // Seeks before resume so that reopening continues from the saved position rather than from
        // 0.
        videoView.seekTo(savedPosition);
        videoView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Read before suspend, which releases the underlying player, so the position must be
        // captured first.
        savedPosition=videoView.getCurrentPosition();
        // Drops any pending hide so that no message acts on the views while the screen is paused.
        handler.removeMessages(MSG_HIDE_CONTROLS);
        videoView.suspend();
        super.onPause();
    }

    /**
     * Static nesting means the handler has no implicit reference to the activity; its only link is
     * the weak reference below.
     */
    static class VideoHandler extends Handler {
        WeakReference<VideoActivity> activityRef = null;// 使用WeakReference避免handler造成的内存泄漏
        public VideoHandler(VideoActivity activity) {
            activityRef = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the activity has been collected, queued messages are simply ignored.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLS:
                        activityRef.get().backButton.setVisibility(View.GONE);
                        activityRef.get().backLayout.setClickable(false);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
