/*
 * Drives a video detail screen for one ListItem. It shows the title and age, resolves and plays
 * the video URL, loads and bumps play and thumb counters, builds share data, and splits a hot
 * video list into a default section and a more section. The view is held only through a
 * WeakReference, and every network call runs on the io scheduler with results delivered on the
 * Android main thread. onCreate must run after attachView and before the other methods, because it
 * sets newsItem and readRecord, which they read. Network errors go to empty error consumers and
 * are dropped.
 */
package com.veldalio.so.mvp;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseApplication;
import com.veldalio.so.common.entity.HotVideoList;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.news.ListItem;
import com.veldalio.so.news.VideoApi;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.net.api.NewsDetailFactory;
import com.veldalio.so.utility.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailPresenter implements Presenter<VideoDetailView> {

    /**
     * A weak reference does not keep the screen from being garbage collected; getView() returns
     * null once it is cleared or collected.
     */
    private WeakReference<VideoDetailView> viewRef;
    private ListItem newsItem;
    /**
     * Last thumb count read by parseCounts; it stays 0 until loadThumAndPlayNum has succeeded.
     */
    private int thumbCount;
    /**
     * Record for the "video" category, used here to tell whether this item's thumb key has already
     * been sent.
     */
    private BaseApplication.ReadState readRecord;

    /**
     * 默认只显示4个热点视频
     */
    private final int maxDefaultVideos = 4;
    /**
     * 默认显示的热点视频
     */
    private List<ListItem> defaultVideos = new ArrayList<>();
    /**
     * 更多的热点视频
     */
    private List<ListItem> moreVideos = new ArrayList<>();



    @Override
    public void attachView(VideoDetailView view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    public VideoDetailView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Stores the item and loads the read record before touching the view; getView() is
     * dereferenced directly, so a view must be attached.
     */
    public void onCreate(ListItem newsItem) {
        this.newsItem = newsItem;
        //初始化阅读记录
        readRecord = SoAPP.getReadState("video");

        //显示视频标题
        getView().showVideoTitle(newsItem.getTitle());
        //显示时间差,也就是多久之前曾经更新过
        getView().showDate(Utils.diffDate(newsItem.getTime()));

    }

    /**
     * 获取视频url并播放视频
     */
    public void getVideoUrl() {
        // A direct video URL is played at once. Otherwise the item's video API address is queried
        // and the first entry with a non-empty url is played, with the rest ignored; if no entry
        // has a url, nothing plays.
        String url = newsItem.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            getView().playVideo(url);
        } else {
            url = newsItem.getVideoApi();
            ApiFactory.getInstance().getVideoUrl(url)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VideoApi>() {
                        @Override
                        public void accept(VideoApi videoApi) throws Exception {
                            if (videoApi != null) {
                                for (VideoApi.VideosEntity setApi : videoApi.getVideos()) {
                                    if (!TextUtils.isEmpty(setApi.getUrl())) {
                                        getView().playVideo(setApi.getUrl());
                                        break;
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    public void loadThumAndPlayNum() {
        // Both counters are requested in one call using comma-separated keys; for a nid of 42 the
        // request string is play_42,thumb_42.
        String url = "play_" + newsItem.getNid() + "," +
                "thumb_" + newsItem.getNid();
        //初始化点赞和播放数
        NewsDetailFactory.getNewsVideoStringInstance().getNewsVideoPTNum(url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {

                        if (!TextUtils.isEmpty(result)) {
                            parseCounts(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * On a non-empty reply, the view shows the locally kept count plus one, and the thumb key is
     * recorded so that parseCounts later shows the thumbed state.
     */
    public void increaseThumbNum() {
        final String tempUrl = "thumb_" + newsItem.getNid();
        NewsDetailFactory.getNewsVideoStringInstance().increaseNewsVideoPTNum(tempUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (!TextUtils.isEmpty(result)) {
                            // This is evaluated left to right, so the numbers add before string
                            // conversion: a thumbCount of 12 shows "13", not "121".
                            getView().showThumbed(thumbCount + 1 + "");
                            readRecord.put(tempUrl);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Expects a JSON object keyed play_<nid> and thumb_<nid>, where each key is optional and
     * handled on its own. Malformed JSON or a non-integer value stops parsing with a printed stack
     * trace, so a play count that was already shown stays.
     */
    private void parseCounts(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("play_" + newsItem.getNid())) {
                int play = obj.getInt("play_" + newsItem.getNid());
                getView().showPlayNum(play + "");
            }
            if (obj.has("thumb_" + newsItem.getNid())) {
                thumbCount = obj.getInt("thumb_" + newsItem.getNid());

                // A thumb key stored by increaseThumbNum marks the item as already liked.
                if(readRecord.already( "thumb_" + newsItem.getNid())){
                    getView().showThumbed(thumbCount+""); // 已点赞
                } else {
                    getView().showThumb(thumbCount+""); // 未点赞
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void increasePlayNum() {
        // Increments only the play counter, using the same key format as loadThumAndPlayNum.
        final String tempUrl = "play_" + newsItem.getNid();

        NewsDetailFactory.getNewsVideoStringInstance().increaseNewsVideoPTNum(tempUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String rs) throws Exception {
                        if (!TextUtils.isEmpty(rs)) {
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public ShareInfoEntity getShare(Resources res) {
        ShareInfoEntity infoEntity = new ShareInfoEntity();
        infoEntity.setTitle(newsItem.getTitle());
        infoEntity.setContent(newsItem.getDescription());
        //分享链接的封面
        if (newsItem.getPicture() != null) {
            infoEntity.setPicUrl(newsItem.getPicture());
        } else {
            // Fallback when no single picture is set: it takes the first entry of the picture
            // list, which must then be non-empty.
            infoEntity.setPicUrl(newsItem.getPictureList().get(0));
        }
        infoEntity.setTargetUrl(newsItem.getUrl());
        infoEntity.setDefaultImg(BitmapFactory.decodeResource(res, R.mipmap.icon));//设置默认图片的bitmap
        return infoEntity;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // retainInstance is not used; the reference is cleared so that later getView() calls
        // return null.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void loadMoreVideos() {
        // Both lists are emptied before each request so that repeated calls do not add the same
        // videos twice.
        if (!isViewAttached()) return;
        defaultVideos.clear();
        moreVideos.clear();
        ApiFactory.getInstance().moreVideo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HotVideoList>() {
                    @Override
                    public void accept(HotVideoList hotVideoList) throws Exception {
                        List<ListItem> videos = hotVideoList.getHotVideoNewsList();
                        if (videos != null) {
                            int size = videos.size();
                            // With 7 videos, indices 0 to 3 go to defaultVideos, indices 4 to 6 go
                            // to moreVideos, and the more button is shown. With 3 videos, all go
                            // to defaultVideos and the button is hidden. An empty list shows
                            // nothing.
                            if (size >= 1) {
                                // 判断热点视频个数是否大于4个，小于等于4个显示所有，大于4个只显示4个，其它在More中显示
                                if (size <= maxDefaultVideos) {
                                    defaultVideos.addAll(videos);
                                    getView().isShowMoreBtn(false);
                                } else {
                                    defaultVideos.addAll(videos.subList(0, maxDefaultVideos));
                                    moreVideos.addAll(videos.subList(maxDefaultVideos, size));
                                    getView().isShowMoreBtn(true);
                                }
                                getView().showDefault5Videos(defaultVideos);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Shows only moreVideos, the items past the first four, and hides the button; before
     * loadMoreVideos succeeds, this list is empty.
     */
    public void showAllVideos() {
        getView().showAllVideos(moreVideos);
        getView().isShowMoreBtn(false);
    }
}
