package com.veldalio.so.mvp;

public interface Presenter<V extends MvpView> {

    /**
     * Set or attach the view to this presenter
     */
    void attachView(V view);

    /**
     * Undoes attachView; each implementation decides what retainInstance means.
     */
    void detachView(boolean retainInstance);
}
