/*
 * Callbacks a home screen implements to show its background picture, weather, logo and menu column
 * items.
 */
package com.veldalio.so.mvp;

import com.veldalio.so.common.entity.appInit.NewColumnItem;

import java.util.List;

public interface HomeView extends MvpView {

    void showBg(String pictureUrl);

    void showWeather();

    void showLogo(String pictureUrl);

    void setHomeMenuData(List<NewColumnItem> homeColumData);
}
