/*
 * Base for home-screen fragments. While attached, it registers a listener with MainActivity that
 * forwards touch events to handleTouchEvent. Its initData refreshes views, then makes sure the
 * app-wide server data exists before calling the subclass's loadData. If that data is missing it
 * is fetched first, and on failure a tip is shown without loading.
 */
package com.veldalio.so.ui.component;

import android.content.Context;
import android.view.MotionEvent;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.module.channel.data.ChannelDataManager;
import com.veldalio.so.net.api.ApiFactory;
import com.mediaplayer.utils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页基础类
 *
 */
public abstract class HomeBaseFragment extends BaseFragment {

    /**
     * Set by casting the attach context, so this fragment can only attach to a MainActivity; any
     * other host throws ClassCastException.
     */
    protected MainActivity mainActivity;
    /**
     * Kept so the exact instance registered in onAttach can be unregistered in onDetach.
     */
    private MainActivity.TouchEventListener touchListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mainActivity = (MainActivity) context;
        // A listener is registered on every attach and unregistered on detach. Subclasses receive
        // touches by overriding handleTouchEvent.
        touchListener = new MainActivity.TouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                handleTouchEvent(event);
            }
        };
        mainActivity.registerMyTouchListener(touchListener);
    }

    @Override
    public void onDetach() {
        mainActivity.unRegisterMyTouchListener(touchListener);
        super.onDetach();
    }

    /**
     * Default does nothing; subclasses override it to react to touches.
     */
    protected void handleTouchEvent(MotionEvent event) {}

    @Override
    protected int getLayoutId() {
        // Default layout shared by subclasses that do not override it.
        return R.layout.main_fragment_news;
    }

    @Override
    protected void initData() {
        super.initData();
        // refreshViews runs once here and again after server data arrives for the first time.
        refreshViews();
        loadServerData();
    }

    protected void loadServerData() {
        // When SoAPP already holds server data, loadData runs at once without a request.
        if (SoAPP.getServerData() == null) {
            // The request runs on a new thread and results come back on the main thread, where the
            // view updates happen.
            ApiFactory.getInstance().initData()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AppServerEntity>() {
                        @Override
                        public void accept(AppServerEntity appServerEntity) throws Exception {
                            // The data and a new ChannelDataManager are stored before refreshViews
                            // and loadData run.
                            SoAPP.setServerData(appServerEntity);
                            SoAPP.setManageDao(new ChannelDataManager());
                            refreshViews();
                            loadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The tip depends on whether a network is available; loadData is not
                            // called after an error.
                            if (NetworkUtils.isAvailable(mainActivity)){
                                showTip("请稍后再试");
                            }else{
                                showTip("请检查网络是否可用");
                            }
                        }
                    });
        } else {
            loadData();
        }
    }

    protected abstract void refreshViews();

    protected abstract void loadData();
}
