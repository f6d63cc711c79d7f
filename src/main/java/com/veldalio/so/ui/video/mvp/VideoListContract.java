/*
 * Declares the two sides of the video list screen. The presenter fetches list data for given query
 * parameters and reports back to the attached VideoListView, with either the received items or an
 * error message string.
 */
package com.veldalio.so.ui.video.mvp;

import com.veldalio.so.mvp.MvpView;
import com.veldalio.so.mvp.Presenter;
import com.veldalio.so.news.ListItem;

import java.util.List;

public interface VideoListContract {
    interface VideoListView extends MvpView{
        /**
         * 请求成功
         */
        void showSuccessData(List<ListItem> datas);

        /**
         * 请求失败
         */
        void showErrorMsg(String msg);
    }

    interface VideoListPresenter extends Presenter<VideoListView>{
        /**
         * 获取视频列表数据
         */
        void getVideoListData(String q, String s, String userId, String type, String limit, String keyword);
    }
}
