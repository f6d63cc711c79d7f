/*
 * Holds the list of playable addresses for a video, each a VideosEntity carrying one url. The
 * class only stores and returns values, and a list that was never set stays null.
 */
package com.veldalio.so.news;

import java.util.List;

/**
 * 视频接口返回的播放地址
 */
public class VideoApi {
    private List<VideosEntity> videos;

    public List<VideosEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosEntity> videos) {
        this.videos = videos;
    }

    public static class VideosEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
