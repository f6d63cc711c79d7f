package com.veldalio.so.ui.component;

/**
 * 网页类界面的基础Activity：在 app.base.BaseActivity 之上接收网页传来的分享与评论信息
 */
public class BaseActivity extends com.veldalio.so.app.base.BaseActivity {

    /**
     * 网页提供的分享信息，显示分享入口的界面覆写此方法保存它
     */
    public void doShare(String title, String shortUrl, String content, String picUrl) {
    }

    /**
     * 网页提供的评论信息，显示评论入口的界面覆写此方法保存它
     */
    public void doComment(int commentCount, String commentUrl, String newsId, String contentId, String fchkLcom) {
    }
}
