/*
 * A Handler base class that holds its host only weakly and passes each message with the host to
 * onHandleMessage while the host is still reachable.
 */
package com.veldalio.so.utility;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用宿主的 Handler：宿主已被回收时丢弃消息，避免 Handler 持有页面造成泄漏
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private final WeakReference<T> reference;

    /**
     * The inherited no-argument Handler constructor binds to the calling thread's Looper, so
     * create instances on a thread that has one.
     */
    public WeakReferenceHandler(T host) {
        this.reference = new WeakReference<T>(host);
    }

    @Override
    public void handleMessage(Message msg) {
        T host = reference.get();
        if (host != null) {
            onHandleMessage(host, msg);
        }
    }

    protected abstract void onHandleMessage(T host, Message msg);
}
