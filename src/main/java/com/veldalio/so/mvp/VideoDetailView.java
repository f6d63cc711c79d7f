/*
 * View contract for a video detail screen: title, date, playback, hot video lists of type M, play
 * count and thumb state.
 */
package com.veldalio.so.mvp;

public interface VideoDetailView<M> extends MvpView {

    void showVideoTitle(String title);

    void showDate(String date);

    void playVideo(String url);

    void showDefault5Videos(M list);

    void showAllVideos(M list);

    void isShowMoreBtn(boolean isShow);

    void showPlayNum(String num);

    void showThumb(String num);     // 显示可点赞
    void showThumbed(String num); //显示已点赞
}
