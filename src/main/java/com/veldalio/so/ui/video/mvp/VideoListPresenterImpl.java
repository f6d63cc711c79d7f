/*
 * Requests a video list through the shared ApiFactory Retrofit service and sends the result to the
 * view given to attachView. enqueue runs the call asynchronously. The callback passes the list on
 * success, or a message when the body is null or the call fails.
 */
package com.veldalio.so.ui.video.mvp;

import android.util.Log;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.ui.video.entity.VideoListEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListPresenterImpl implements VideoListContract.VideoListPresenter {
    private VideoListContract.VideoListView view;

    @Override
    public void attachView(VideoListContract.VideoListView view) {
        // attachView must run before getVideoListData, because both callbacks use this field
        // directly. detachView leaves the field unchanged.
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void getVideoListData(String q, String s, String userId, String type, String limit, String keyword) {
        ApiFactory.getInstance().getVideoList(q, s, userId, type, limit, keyword)
        .enqueue(new Callback<VideoListEntity>() {
            @Override
            public void onResponse(Call<VideoListEntity> call, Response<VideoListEntity> response) {
                if (response.body()!= null){
                    // A body whose list is null matches neither branch, so the view gets no
                    // callback at all in that case.
                    if (response.body().getList() != null) {
                        view.showSuccessData(response.body().getList());
                        Log.e("TAG","请求成功");
                    }
                }else{
                    view.showErrorMsg("请求失败");
                }
            }

            @Override
            public void onFailure(Call<VideoListEntity> call, Throwable t) {
                // The failure text is read from the application's no_network string resource, not
                // taken from the Throwable.
                view.showErrorMsg(BaseApplication.getApplication().getString(R.string.no_network));
                Log.e("TAG","请求失败");
            }
        });
    }

}
