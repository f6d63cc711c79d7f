package com.veldalio.so.mvp;

/**
 * View层的基类
 */
public interface MvpView {
}
