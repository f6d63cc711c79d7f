/*
 * Presenter contract for the home screen, adding a single onCreate step.
 */
package com.veldalio.so.mvp;

public interface HomePresenter extends Presenter<HomeView> {


    void onCreate();
}
