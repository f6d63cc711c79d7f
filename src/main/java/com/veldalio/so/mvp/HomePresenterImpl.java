/*
 * Fills the home view from the app's server data in one onCreate pass: background, weather, logo
 * and menu columns.
 */
package com.veldalio.so.mvp;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.ui.component.MainActivity;

public class HomePresenterImpl implements HomePresenter {


    private HomeView view;
    private MainActivity activity;

    public HomePresenterImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * attachView must run first, since the view field is used without a check; every value shown
     * comes from SoAPP.getServerData().
     */
    @Override
    public void onCreate() {
        // 主页背景图
        view.showBg(SoAPP.getServerData().getMenuBackgroundPicture_new());
        // 主页天气
        view.showWeather();
        // logo
        view.showLogo(SoAPP.getServerData().getLogoPictureVo_new().getNewPictureUrl());
        // 绑定菜单数据
        view.setHomeMenuData(SoAPP.getServerData().getNewColums_new());

    }
}
