/*
 * Runs Runnable tasks later through one shared static Handler: requestAnimationFrame waits a fixed
 * 16 ms and requestFrameDelay waits a given delay. Both wrap the task in a MSG_RUN message, which
 * FrameHandler unwraps and runs, skipping a null task.
 */
package com.veldalio.so.ui.view;

import android.os.Handler;
import android.os.Message;

public class AnimationFrames {

    public static final int FRAME_DELAY_MS = 16;
    private static final int MSG_RUN = 1000;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that first initializes
     * this class, so every task runs on that thread.
     */
    private static final Handler mHandler = new FrameHandler();

    private AnimationFrames() {
        throw new UnsupportedOperationException();
    }

    public static void requestAnimationFrame(Runnable task) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = task;
        mHandler.sendMessageDelayed(msg, FRAME_DELAY_MS);
    }

    public static void requestFrameDelay(Runnable task, long delayMillis) {
        Message msg = new Message();
        msg.what = MSG_RUN;
        msg.obj = task;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }


    private static class FrameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN: {
                    if (msg.obj != null) {
                        ((Runnable) msg.obj).run();
                    }
                    break;
                }
            }
        }
    }

}
