/*
 * Callbacks that let other components follow their host's create, start, resume, pause and destroy
 * steps.
 */
package com.veldalio.so.app.base;

/**
 * 其他组件声明周期回调接口
 */

public interface Lifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onDestory();

}
