/*
 * Shows a native news article, loaded by id from the launching intent. The JSON response is
 * fetched on an io thread and parsed on the main thread, and the resulting entity fills the
 * header, ad image, tag chips and related picture list. It also picks a renderer that reports back
 * through the RenderListener methods at the end: clear the container, append each view, then
 * reveal the scroll view and add long-press image download. Share data is then built from the
 * shown title and web URL, and either the comment toolbar or the share toolbar is made visible.
 * Bar buttons cover back, search, a like toggle, three share targets and a function popup.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.ImageLoader;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.net.api.NewsDetailFactory;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.ShareToolBar;
import com.veldalio.so.ui.view.freshrecyler.FreshRecyclerView;
import com.veldalio.so.utility.Utils;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.StatisticManager;
import com.veldalio.so.utility.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

/**
 * Passes itself as the RenderListener to every renderer it creates, so rendered views land in
 * contentViewLl.
 */
public class NativeNewsDetailActivity extends BaseActivity implements RenderListener {

    private static final String TAG = NativeNewsDetailActivity.class.getSimpleName();
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.contentViewLl)
    LinearLayout contentViewLl;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.adImage)
    ImageView adImg;
    /**
     * Replaced on every bindNewsDetail call, so each reload renders with a fresh renderer
     * instance.
     */
    private BaseContentRenderer renderer;

    @BindView(R.id.authorTv)
    TextView authorTv;

    @BindView(R.id.dateTv)
    TextView dateTv;


    @BindView(R.id.sourceTv)
    TextView sourceTv;

    @BindView(R.id.tagsLl)
    LinearLayout tagsLl;


    @BindView(R.id.contentScroll)
    ScrollView contentScroll;


    @BindView(R.id.listTitleTv)
    TextView listTitleTv;

    @BindView(R.id.picNewsList)
    FreshRecyclerView picNewsList;

    @BindView(R.id.nightmode)
    View nightmode;

    @BindView(R.id.barBackImgBtn)
    ImageButton barBackImgBtn;

    @BindView(R.id.barTitleTV)
    TextView barTitleTV;

    @BindView(R.id.barSearchBtn)
    ImageButton barSearchBtn;

    @BindView(R.id.barMoreBtn)
    ImageButton barMoreBtn;

    @BindView(R.id.comment_toolbar_view)
    CommentToolBar commentToolbarView;

    @BindView(R.id.share_toolbar_view)
    ShareToolBar shareToolbarView;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.divider2)
    View divider2;

    @BindView(R.id.dividerL)
    View dividerL;

    @BindView(R.id.dividerR)
    View dividerR;

    @BindView(R.id.dividerShare)
    LinearLayout dividerShare;

    @BindView(R.id.shareLl)
    LinearLayout shareLl;

    @BindView(R.id.upCountLl)
    LinearLayout upCountLl;

    @BindView(R.id.upCountTv)
    TextView upCountTv;

    @BindView(R.id.upCountImg)
    ImageView upCountImg;

    @BindView(R.id.weixinShareTv)
    TextView weixinShareTv;

    @BindView(R.id.qqShareTv)
    TextView qqShareTv;

    @BindView(R.id.circleShareTv)
    TextView circleShareTv;

    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;

    /**
     * Set to this in onCreate; used for drawable lookup in tag chips and for the application
     * context in share statistics.
     */
    private Context mContext;

    /**
     * Null when the mNId extra is missing or empty; passed unchanged to the detail request, the
     * comment toolbar and the function popup.
     */
    private String newsId;

    /**
     * Target URL for every share and the referrer recorded when a tag is searched.
     */
    private String webUrl;

    private NewsListAdapter picNewsAdapter;

    /**
     * Created eagerly so both toolbars receive this same instance, which prepareShareData fills
     * once the detail has loaded.
     */
    private ShareInfoEntity shareInfo = new ShareInfoEntity();
    private String picUrl;

    /**
     * Built in prepareShareData, so it is only set after the first detail response has been bound.
     */
    private UMWeb shareWeb;

    private UMImage shareImage;

    /**
     * Search template in which each {key} is replaced by a tag when a tag chip is clicked.
     */
    private String searchUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_news_detail);

        // Must run before any @BindView field is used, including the hideContentScroll call below.
        ButterKnife.bind(this);
        mContext = this;

        // Reads the extras before the request, because loadNewsDetail sends newsId.
        readIntentExtras();

        hideContentScroll();

        loadNewsDetail();
        // Assigned after the request starts, but the result is delivered on the main thread after
        // onCreate returns, so tag chips created in bindNewsDetail already see it.
        searchUrl = buildSearchUrl();
    }


    /**
     * Prefers the server-provided search box URL and falls back to the built-in template both when
     * no server data exists and when its URL is null or empty.
     */
    private String buildSearchUrl() {
        String url;
        if (SoAPP.getServerData() == null) {
            url = "http://m.search.example/page_mobile/search.htm?keys={key}&from=client";
        } else {
            url = SoAPP.getServerData().getSearchboxurl();
            if (TextUtils.isEmpty(url)) {
                url = "http://m.search.example/page_mobile/search.htm?keys={key}&from=client";
            }
        }
        return url;
    }


    /**
     * Reads mNId, picUrl and webUrl from the intent extras, normalising an empty id to null.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        String newsIdStr = extras.getString("mNId");
        newsId = TextUtils.isEmpty(newsIdStr) ? null : newsIdStr;
        picUrl = extras.getString("picUrl");
        webUrl = extras.getString("webUrl");

        // The share thumbnail comes from the intent's picUrl, not from the detail response.
        shareImage = new UMImage(this, picUrl);
    }

    private void hideContentScroll() {
        // Stays hidden until onRenderCompleted, and remains hidden if the response parses to null.
        contentScroll.setVisibility(View.GONE);
    }


    /**
     * Called from onCreate, the share toolbar's refresh and the popup's refresh; each call
     * subscribes anew and re-binds the whole page on success.
     */
    private void loadNewsDetail() {
        NewsDetailFactory.getNewsDetailStringInstance().getNewsDetailString(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {

                                NewsDetailEntity newsDetailEntity = JSON.parseObject(s, NewsDetailEntity.class);

                                // A null entity hides the article and leaves the rest of the page
                                // unchanged.
                                if (newsDetailEntity == null) {
                                    contentScroll.setVisibility(View.GONE);
                                } else {
                                    bindNewsDetail(newsDetailEntity);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                );
    }

    /**
     * Renders the body first, then fills metadata, the ad, tags and the related list, and finally
     * sets up sharing and a toolbar.
     */
    private void bindNewsDetail(NewsDetailEntity newsDetailEntity) {
        titleTv.setText(newsDetailEntity.getTitle());

        // Album "1" uses the list renderer; "0" and every other value, null included, use
        // ContentRenderer.
        if ("0".equals(newsDetailEntity.getAlbum())) {
            renderer = new ContentRenderer(this, this);
            renderer.renderContent(newsDetailEntity);
        } else if ("1".equals(newsDetailEntity.getAlbum())) {
            renderer = new ListContentRenderer(this, this);
            renderer.renderContent(newsDetailEntity);
        } else {
            renderer = new ContentRenderer(this, this);
            renderer.renderContent(newsDetailEntity);
        }

        sourceTv.setText(newsDetailEntity.getMname());

        dateTv.setText(newsDetailEntity.getTimeString());

        // Prepends a fixed label to the author name.
        authorTv.setText("责任编辑： " + newsDetailEntity.getAuthor());

        // The placeholder drawable is shown if the ad picture fails to load.
        ImageLoader.with(this).load(newsDetailEntity.getAd().getAd_pic())
                .error(R.mipmap.news_placeholder).into(adImg);

        // Captured as final so the click listener can open VerticalDetailActivity with it as
        // newsShowUrl.
        final String adUrl;
        adUrl = newsDetailEntity.getAd().getUrl();

        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NativeNewsDetailActivity.this, VerticalDetailActivity.class);
                intent.putExtra("newsShowUrl", adUrl);
                startActivity(intent);
            }
        });
        authorTv.getPaint().setFakeBoldText(true);
        // Clears the old chips first, so a reload does not duplicate them.
        tagsLl.removeAllViews();
        if (newsDetailEntity.getTag() != null) {
            // 此tag是 自定义的tag 不是 xml文件
            for (final String tag : newsDetailEntity.getTag()) {
                TextView tagTV = new TextView(NativeNewsDetailActivity.this);
                tagTV.setTextSize(15);
                tagTV.setText(tag);
                tagTV.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_news_tag));
                tagTV.setPadding(10, 5, 10, 5);
                tagTV.setClickable(true);
                tagTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The statistic gets the raw tag, with quoteReplacement keeping any $ or \
                        // in it literal. The intent URL gets the URL-encoded tag. For a tag "a b",
                        // the statistic records keys=a b and the intent carries keys=a+b.
                        StatisticManager.getInstance(getApplicationContext()).statistic("detail_search", searchUrl.replaceAll("\\{key\\}", Matcher.quoteReplacement(tag)), webUrl, "detail_search");

                        Intent intent = new Intent(NativeNewsDetailActivity.this, CommonSearchResultActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // URLEncoder output holds only letters, digits, ".-*_", "+" and "%", so it
                        // needs no quoteReplacement here.
                        intent.putExtra("url", searchUrl.replaceAll("\\{key\\}", encodeUtf8(tag)));
                        intent.putExtra("keyword", tag);
                        startActivity(intent);
                    }
                });
                // Margins and padding are raw pixel values, not dp.
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p1.setMargins(22, 2, 22, 2);
                tagTV.setLayoutParams(p1);
                tagsLl.addView(tagTV);
            }
        }

        // A new adapter is made on each bind, replacing the previous list contents.
        picNewsAdapter = new NewsListAdapter(this, newsDetailEntity.getPicNewsList());
        picNewsList.setAdapter(picNewsAdapter);

        // Must follow the title being set, because prepareShareData reads titleTv's text.
        prepareShareData();
        // The comment flag picks the toolbar: true shows the comment toolbar, false the share
        // toolbar.
        if (newsDetailEntity.isIsComment()) {
            initCommentToolBar();
        } else {
            initShareToolBar();
        }
    }

    /**
     * Form-encodes in UTF-8, which Java always supports, so the catch path, and with it the null
     * result, is not reached in practice.
     */
    private String encodeUtf8(String str) {
        String result = null;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the displayed title as the share description, title and content, and decodes the app
     * icon resource as the default image on each call.
     */
    private void prepareShareData() {


        shareWeb = new UMWeb(webUrl);
        shareWeb.setDescription(titleTv.getText().toString());
        shareWeb.setThumb(shareImage);

        shareInfo.setTitle(titleTv.getText().toString());
        shareInfo.setContent(titleTv.getText().toString());
        shareInfo.setPicUrl(picUrl);
        shareInfo.setTargetUrl(webUrl);
        shareInfo.setDefaultImg(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

    }

    /**
     * On a true result it toasts response.getError() and sets the comment badge to the total
     * count; a false result changes nothing, and a failure shows a string resource toast.
     */
    private void initCommentToolBar() {

        commentToolbarView.setVisibility(View.VISIBLE);
        commentToolbarView.setNewsId(newsId);
        commentToolbarView.initToolBar(this, shareLayout, shareInfo, new CommentPoster.CommentCallback() {

            @Override
            public void onResponse(CommentResponse response) {
                LogUtils.e(TAG, "NativeNewsDetailActivity" + response.getResult());
                if (response.getResult()) {
                    ToastUtils.showToast(NativeNewsDetailActivity.this, response.getError(), Toast.LENGTH_SHORT);

                    commentToolbarView.commentButton.setNotificationNumber(response.getTotalNum());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast(NativeNewsDetailActivity.this, SoAPP.getApp().getResources().getString(R.string.register_loda_failure), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The toolbar's refresh click reloads the article through loadNewsDetail.
     */
    private void initShareToolBar() {
        shareToolbarView.setVisibility(View.VISIBLE);
        shareToolbarView.initToolBar(this, shareInfo);

        shareToolbarView.setOnFreshClictener(new ShareToolBar.FreshClickListener() {
            @Override
            public void onFreshClick() {
                loadNewsDetail();
            }
        });

    }

    /**
     * Writes the number straight to the comment button's badge, as the comment callback does with
     * the total count.
     */
    public void update(int number) {
        commentToolbarView.commentButton.setNotificationNumber(number);
    }


    @OnClick({
            R.id.barBackImgBtn, R.id.barMoreBtn, R.id.barSearchBtn, R.id.upCountImg, R.id.circleShareTv, R.id.qqShareTv, R.id.weixinShareTv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barBackImgBtn:
                finish();
                break;

            case R.id.upCountImg:
                // A local like toggle driven by the selected state: with "12" shown and the icon
                // unselected, a click selects it and shows "13". A second click unselects it and
                // restores "12". The text must parse as an integer.
                if (upCountImg.isSelected()) {
                    upCountImg.setSelected(false);
                    int upParse = Integer.parseInt(upCountTv.getText().toString()) - 1;
                    upCountTv.setText(upParse + "");
                } else {
                    upCountImg.setSelected(true);

                    int upParse = Integer.parseInt(upCountTv.getText().toString()) + 1;
                    upCountTv.setText(upParse + "");
                }
                break;

            case R.id.weixinShareTv:
                // The statistic records the URL-encoded webUrl, or "" if encoding fails, while
                // shareWeb keeps the raw URL.
                String shareUrl = "";
                try {
                    shareUrl = URLEncoder.encode(webUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatisticManager.getInstance(mContext.getApplicationContext()).statistic("menubar_share", "", shareUrl, "menubar_share");

                // Outcome toasts come from shareListener.
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(shareWeb)
                        .share();
                break;

            // Same flow as the first share case, sent to the moments platform.
            case R.id.circleShareTv:
                String shareMoment = "";
                try {
                    shareMoment = URLEncoder.encode(webUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatisticManager.getInstance(mContext.getApplicationContext()).statistic("menubar_share", "", shareMoment, "menubar_share");

                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(shareWeb)
                        .share();
                break;

            // Same flow again, sent to QQ.
            case R.id.qqShareTv:
                String shareQQ = "";
                try {
                    shareQQ = URLEncoder.encode(webUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatisticManager.getInstance(mContext.getApplicationContext()).statistic("menubar_share", "", shareQQ, "menubar_share");

                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia( shareWeb )
                        .share();
                break;

            case R.id.barSearchBtn: {
                // Opens the search input screen with no extras through the base activity's helper.
                startActivity(InputSearchActivity.class, null);

            }
            break;

            case R.id.barMoreBtn: {
                // The popup dims the window to 0.4 alpha; its dismiss listener restores full
                // opacity.
                PopupWindow popupWindow = createFunctionPopup();
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setWindowBgAlpha(0.4f);
            }
            break;
        }
    }

    /**
     * Shows one toast per share outcome; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("plat", "platform" + platform);

            // Compares the enum name as a string, so the favourite target gets its own success
            // message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(NativeNewsDetailActivity.this, " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NativeNewsDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NativeNewsDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NativeNewsDetailActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };


    /**
     * Wires the popup's callbacks to this activity: refresh reloads, night mode toggles the
     * overlay, font size resizes the text, and collect clicks the collect button of each visible
     * toolbar.
     */
    private PopupWindow createFunctionPopup() {
        final FunctionPopupWindow popup = new FunctionPopupWindow();
        popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setNewsParams(this, newsId);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the opacity only once the popup is no longer showing.
                if (!popup.isShowing()) {
                    setWindowBgAlpha(1f);
                }
            }
        });
        popup.setOnPopupViewListener(new FunctionPopupWindow.PopupViewListener() {
            @Override
            public void onPopupRefresh() {
                loadNewsDetail();
            }

            @Override
            public void setNightMode(boolean isNightMode) {
                setNigthMode(isNightMode);
            }

            @Override
            public void setFontSize(String fontSize) {
                applyFontSize(fontSize);
            }

            @Override
            public void collectNews() {
                if (shareToolbarView.getVisibility() == View.VISIBLE) {
                        shareToolbarView.tvCollection.performClick();
                }
                if (commentToolbarView.getVisibility() == View.VISIBLE) {
                    commentToolbarView.collectionButton.performClick();
                }
            }
        });
        return popup;
    }


    /**
     * Stores the size in the FontSizeManager singleton, then applies its integer value only to
     * direct TextView children of contentViewLl; nested views keep their size.
     */
    private void applyFontSize(String fontSize) {
        if (contentViewLl != null) {
            FontSizeManager.getInstance().setFontSize(fontSize);

            int childCount = contentViewLl.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (contentViewLl.getChildAt(i) instanceof TextView) {
                    ((TextView) contentViewLl.getChildAt(i)).setTextSize(FontSizeManager.getInstance()
                            .getFontSizeInt());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the rendered views when the activity is destroyed.
        if (contentViewLl != null)
            contentViewLl.removeAllViews();
    }


    /**
     * Night mode only shows or hides the overlay view; no other colours change.
     */
    public void setNigthMode(boolean isNightMode) {
        if (isNightMode) {
            nightmode.setVisibility(View.VISIBLE);
        } else {
            nightmode.setVisibility(View.GONE);
        }
    }



    /************************************
     *
     * 以下是RenderListener的方法
     *
     ************************************/
    @Override
    public void onRenderStart() {
        // Clearing here makes a re-render replace the content instead of appending to it.
        contentViewLl.removeAllViews();
    }


    @Override
    public void onRendered(View view) {
        contentViewLl.addView(view);
    }

    @Override
    public void onRenderCompleted() {
        // Reveals the content that hideContentScroll kept hidden during loading.
        contentScroll.setVisibility(View.VISIBLE);
        contentViewLl.invalidate();

        int childCount = contentViewLl.getChildCount();
        // Only direct ImageView children get the long-press download.
        for (int i = 0; i < childCount; i++) {
            View view = contentViewLl.getChildAt(i);
            if (view instanceof ImageView) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // Relies on the renderer having tagged each image view with its
                        // ContentBean, whose value is the image passed to the download.
                        ContentBean contentBean = (ContentBean) v.getTag();
                        Utils.downloadImage(NativeNewsDetailActivity.this, contentBean.getValue());
                        return true;
                    }
                });
            } // if
        }
    }

}
