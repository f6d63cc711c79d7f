package com.veldalio.so.utility.jsUtil;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.net.api.ShortUrlFactory;
import com.veldalio.so.utility.ShareController;
import com.veldalio.so.utility.StatisticManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class Share extends com.veldalio.so.utility.jsUtil.JsAction {
    private UMImage image;
    /**
     * Taken from params position 2 and used only for the empty-platform panel.
     */
    private ShareController shareHelper;
    /**
     * Null when the request has no platform key, which makes shareToPlatform do nothing.
     */
    private String platform;
    /**
     * Created once per instance, so each new request overwrites the values in the same object.
     */
    private ShareInfoEntity shareInfo = new ShareInfoEntity();
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favorites target gets its own "saved" toast; every other target reports that the
            // share succeeded.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activity, " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        shareHelper = (ShareController) params[2];
        try {
            if (jsonData.has("platform")) {
                platform = jsonData.getString("platform");
            } else {
                platform = null;
            }
            image = new UMImage(activity, jsonData.getString("pic"));
            // The app icon is set as the default image, alongside the picture url.
            shareInfo.setDefaultImg(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon));
            shareInfo.setPicUrl(jsonData.getString("pic"));
            // Empty content falls back to the title: content "" with title "News" shares "News" as
            // the text.
            shareInfo.setContent(jsonData.getString("content").length() == 0 ? jsonData.getString("title") : jsonData.getString("content"));
            shareInfo.setTitle(jsonData.getString("title"));
            shareInfo.setTargetUrl(jsonData.getString("url"));
            new ShortUrlFactory(new ShortUrlFactory.ShortUrlCallback() {
                @Override
                public void callBack(String url) {
                    shareToPlatform();
                    StatisticManager.getInstance(activity.getApplicationContext()).statistic("detail_share", "", "", "detail_share");
                }
            }).factoryShortUrl(jsonData.getString("url"));
        } catch (Exception e) {
            // Any failure, such as a missing pic, title, content or url key, is printed, and no
            // share starts.
            e.printStackTrace();
        }
    }

    private void shareToPlatform() {
        if (platform != null) {
            // An empty platform opens the app's own share panel, passing 1, on the UI thread.
            if (platform.length() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareHelper.startShare(shareInfo, 1);
                    }
                });
            }
            if (platform.length() > 0) {
                // The web card is built from shareInfo's target url, with the content as
                // description, the title, and the pic image as thumbnail.
                final UMWeb web = new UMWeb(shareInfo.getTargetUrl());
                web.setDescription(shareInfo.getContent());
                web.setTitle(shareInfo.getTitle());
                web.setThumb(image);
                // Only WechatSession, WechatTimeline and QQ are matched, and any other name shares
                // nothing; runOnUiThread keeps each share on the main thread whatever thread the
                // short-url callback runs on.
                switch (platform) {
                    case "WechatSession":
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share();
                            }
                        });
                        break;
                    case "WechatTimeline":
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(web).share();
                            }
                        });
                        break;
                    case "QQ":
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(web).share();
                            }
                        });
                        break;
                }
            }
        }
    }
}
