/*
 * Fetches the app server data once for each start intent and caches it. onHandleIntent starts the
 * request and then blocks its worker thread on a latch. The latch is released by the success
 * consumer, the error consumer or onDestroy. On success the entity is stored in SoAPP and written
 * as JSON to the private file server_data.json. The latch and disposable are volatile because they
 * are written on the worker thread and read on the main thread.
 */
package com.veldalio.so.ui.component;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.utility.IoUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.io.OutputStreamWriter;
import java.util.concurrent.CountDownLatch;

public class MainService extends IntentService {
    public static long time = 0;
    private volatile CountDownLatch mDoneLatch;
    private volatile Disposable mDisposable;
    public MainService() {
        super("MainService");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     */
    public MainService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        // Each intent gets its own latch. Waiting on it keeps onHandleIntent from returning, which
        // would let the IntentService stop before the response arrives.
        CountDownLatch latch = new CountDownLatch(1);
        mDoneLatch = latch;
        getAllDataFromServer();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight and releases the latch, so a waiting worker thread is
        // never left blocked.
        Disposable disposable = mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        signalDone();
        super.onDestroy();
    }

    private void signalDone() {
        CountDownLatch latch = mDoneLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    public void getAllDataFromServer(){
        mDisposable = ApiFactory.getInstance().initData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppServerEntity>() {
                    @Override
                    public void accept(AppServerEntity receiveEntity) throws Exception {
                        OutputStreamWriter outputStreamWriter = null;
                        try {
                            // MODE_PRIVATE replaces the file. Because it is opened before the null
                            // check, a null entity leaves an empty file, and SoAPP is still set to
                            // null.
                            outputStreamWriter = new OutputStreamWriter(
                                    BaseApplication.getApplication().openFileOutput("server_data.json", Context.MODE_PRIVATE), "UTF-8");
                            SoAPP.setServerData(receiveEntity);
                            if (receiveEntity != null) {
                                String jsonStr = new Gson().toJson(receiveEntity);
                                outputStreamWriter.write(jsonStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.close(outputStreamWriter);
                            // Runs in finally, so the latch is released even when opening or
                            // writing the file fails.
                            signalDone();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error no file is written; the latch is released and the
                        // service stops.
                        signalDone();
                        stopSelf();
                    }
                });
    }
}
