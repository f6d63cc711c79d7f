/*
 * Shares a news item to social platforms through the Umeng share SDK from one Activity. The
 * inherited startShare calls prepareContent, which fills title, content and image with fallbacks
 * and requests a short URL. The short-URL callback stores that URL and calls buildShareMedia,
 * which creates one UMWeb per channel. openShareBoard then shows a board of platforms, and each
 * click picks the matching UMWeb from those fields. Every share reports to one listener, which
 * answers with a toast.
 */
package com.veldalio.so.utility;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.net.api.ShortUrlFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;

public class ShareHelper extends AbstractShare {
    private Activity activity;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private UMImage shareImage;
    /**
     * These media fields are written only by buildShareMedia and read by the board click handlers,
     * so they stay null until the short-URL callback first runs.
     */
    private UMWeb weixinWeb;
    private UMWeb genericWeb;
    private UMWeb smsWeb;
    private UMWeb emailWeb;
    private UMWeb qqWeb;
    private UMWeb sinaWeb;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void prepareContent(ShareInfoEntity shareInfoEntity) {
        // Fallbacks: an empty title becomes the fixed app name, empty content becomes the target
        // URL, and an empty picture URL becomes the bundled icon bitmap. For example, an item with
        // no title and content "abc" shares the app name with "abc".
        shareTitle = StringUtil.isEmptyText(shareInfoEntity.getTitle()) ? "示例应用" : shareInfoEntity.getTitle();
        shareContent = StringUtil.isEmptyText(shareInfoEntity.getContent()) ? shareInfoEntity.getTargetUrl()
                : shareInfoEntity.getContent();
        shareImage = StringUtil.isEmptyText(shareInfoEntity.getPicUrl()) ? new UMImage(activity,
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon)) : new UMImage(activity,
                shareInfoEntity.getPicUrl());

        // The long URL is stored first, so shareUrl has a value if the short-URL request throws or
        // has not answered yet.
        shareUrl = shareInfoEntity.getTargetUrl();
        try {
            // 转换为短链接后再生成分享内容
            ShortUrlFactory shortUrl = new ShortUrlFactory(new ShortUrlFactory.ShortUrlCallback() {

                // buildShareMedia is called only from here, so every UMWeb carries the URL the
                // factory returns, and each new startShare rebuilds them all.
                @Override
                public void callBack(String url) {
                    shareUrl = url;
                    buildShareMedia();
                }
            });
            shortUrl.factoryShortUrl(shareInfoEntity.getTargetUrl());
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed, and startShare still goes on to open the share board.
            e.printStackTrace();
        }
    }

    /**
     * Builds every channel's UMWeb from shareUrl, shareTitle, shareContent and shareImage, so
     * prepareContent must have set those fields first. Email and SMS get their own fixed wording.
     */
    @Override
    protected void buildShareMedia() {
        // 微信分享
        weixinWeb = new UMWeb(shareUrl);
        weixinWeb.setDescription(shareContent);
        weixinWeb.setTitle(shareTitle);
        weixinWeb.setThumb(shareImage);
        genericWeb = new UMWeb(shareUrl);
        genericWeb.setDescription(shareContent);
        genericWeb.setTitle(shareTitle);
        genericWeb.setThumb(shareImage);
        // qq分享
        qqWeb = new UMWeb(shareUrl);
        qqWeb.setDescription(shareContent);
        qqWeb.setTitle(shareTitle);
        qqWeb.setThumb(shareImage);
        // 邮箱分享
        UMImage thumb = new UMImage(activity, R.mipmap.icon);
        emailWeb = new UMWeb(shareUrl);
        // The body is HTML-style text, with &nbsp; indents and <br> breaks. A title T and URL U
        // give an indented intro line, then 【T】, then the link U.
        String emailTxt = new StringBuffer().append("&nbsp;&nbsp;&nbsp;&nbsp;我在示例应用浏览新闻，想给你分享这篇文章：").append("\r\n").append("<br>&nbsp;&nbsp;&nbsp;&nbsp;【").append(shareTitle).append("】").append("<br>&nbsp;&nbsp;&nbsp;&nbsp;具体内容请戳: ").append(shareUrl).toString();
        emailWeb.setDescription(emailTxt);
        emailWeb.setTitle("示例应用新闻分享");
        emailWeb.setThumb(thumb);
        // 短信分享
        smsWeb = new UMWeb(shareUrl);
        smsWeb.setDescription(shareContent);
        smsWeb.setTitle(shareTitle);
        smsWeb.setThumb(shareImage);
        // mText is assigned directly to carry the message body: the prefix with the bracketed
        // title, a CRLF, the URL, and then the client tag appended on the next line.
        smsWeb.mText = "分享示例应用新闻 【" + shareTitle + "】" + "\r\n" + shareUrl;
        smsWeb.mText += " (分享自#示例应用客户端#)";
        // 新浪微博分享
        sinaWeb = new UMWeb(shareUrl);
        // The Weibo description joins title, a dash, content and URL, with no separator before the
        // URL. For example, T, C and U give "T-CU--手机示例应用".
        sinaWeb.setDescription(shareTitle + "-" + shareContent + shareUrl + "--手机示例应用");
        sinaWeb.setTitle(shareTitle);
        sinaWeb.setThumb(shareImage);
        sinaWeb.mText = "分享示例应用新闻 【" + shareTitle + "】" + shareUrl + " (分享自#示例应用客户端#) ";

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void openShareBoard(int shareType) {
        // shareType selects the board: 1 lists nine platforms, 2 lists only the three WeChat
        // targets and QZone, and any other value opens nothing.
        switch (shareType) {
            // 全部分享
            case 1:
                new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS).setShareboardclickCallback(
                        new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (share_media == SHARE_MEDIA.DOUBAN) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(sinaWeb).share();
                                }
                                // Each clicked platform is matched to its UMWeb field and shared
                                // at once with shareListener. The three WeChat targets share
                                // weixinWeb, and QQ and QZone share qqWeb.
                                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(weixinWeb).share();
                                }
                                if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(qqWeb).share();
                                }
                                if (share_media == SHARE_MEDIA.SINA) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(sinaWeb).share();
                                }
                                if (share_media == SHARE_MEDIA.EMAIL) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(emailWeb).share();
                                }
                                if (share_media == SHARE_MEDIA.SMS || share_media == SHARE_MEDIA.DOUBAN) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(smsWeb).share();
                                }
                            }
                        }).open();
                break;
            // 分享部分
            case 2:
                new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE).setShareboardclickCallback(
                        new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(weixinWeb).share();
                                }
                                if (share_media == SHARE_MEDIA.QZONE) {
                                    new ShareAction(activity).setPlatform(share_media).setCallback(shareListener)
                                            .withMedia(qqWeb).share();
                                }
                            }
                        }).open();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestoryShare() {
    }

    /**
     * One listener serves every share started by the board handlers. It logs success and shows
     * toasts, nothing more.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("SharePlatform", "platform成功" + platform);
            // The check compares by enum name, so a WeChat favorite gets a "saved" toast while
            // every other platform gets a "shared" one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activity, " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancels only show a toast, and the Throwable is not logged.
            Toast.makeText(activity, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
