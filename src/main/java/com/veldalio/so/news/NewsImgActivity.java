/*
 * Shows a news photo gallery. It reads the news id and the picture and web URLs from the starting
 * intent, asks the detail service for the gallery on an IO thread and fills the screen on the main
 * thread. Each result sets the title, builds an image pager with a page counter and keeps the
 * source for the source link. It then fills the share data from the shown title before the share
 * toolbar is set up with it. The toolbar's refresh action runs the same request again.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalio.so.R;
import com.veldalio.so.common.entity.ShareInfoEntity;
import com.veldalio.so.net.api.NewsDetailFactory;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.view.CommentToolBar;
import com.veldalio.so.ui.view.ShareToolBar;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewsImgActivity extends NewsBaseActivity {

    @BindView(R.id.indexTv1)
    TextView indexTv1;
    @BindView(R.id.indexTv2)
    TextView indexTv2;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.imgViewpager)
    ViewPager imgViewpager;
    @BindView(R.id.sourceTv)
    TextView sourceTv;
    @BindView(R.id.share_toolbar_view)
    ShareToolBar shareToolbarView;
    @BindView(R.id.comment_toolbar_view)
    CommentToolBar commentToolbarView;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;

    private Context mContext;
    private String newsId;
    private String picUrl;
    private String webUrl;
    /**
     * Filled by fillShareInfo before showShareToolbar passes it to the toolbar; the same object is
     * refilled on every reload.
     */
    private ShareInfoEntity shareInfo=new ShareInfoEntity();//分享的参数集
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_img);
        ButterKnife.bind(this);
        mContext=this;
        readIntent();
        loadDetail();
    }

    private void readIntent() {
        // Expects the intent to carry extras, from which the keys mNId, picUrl and webUrl are
        // read.
        Bundle bundle=getIntent().getExtras();
        String mNId = bundle.getString("mNId");
        // An empty or missing id is passed on as null.
        newsId= TextUtils.isEmpty(mNId) ? null : mNId;
        picUrl=bundle.getString("picUrl");
        webUrl=bundle.getString("webUrl");
    }

    private void loadDetail() {
        NewsDetailFactory
                .getNewsDetailInstance()
                .getNewsImg(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<ImgItem>() {
                    // On error a short message is shown; the screen stays as it was laid out.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ImgItem imgItem) {
                        titleTv.setText(imgItem.getTitle());//加载图集标题
                        showImages(imgItem.getContent());//加载图片列表
                        source = imgItem.getSource();
                        fillShareInfo();//先填充参数集
                        showShareToolbar();//加载分享组件
                    }
                });
    }

    private void fillShareInfo() {
        // Title and content are both read back from titleTv, so onNext must set the title before
        // calling this method.
        shareInfo.setTitle(titleTv.getText().toString());
        shareInfo.setContent(titleTv.getText().toString());
        shareInfo.setPicUrl(picUrl);
        shareInfo.setTargetUrl(webUrl);
        // The bundled app icon is decoded as the fallback image for sharing.
        shareInfo.setDefaultImg(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
    }

    private void showShareToolbar() {
        shareToolbarView.setVisibility(View.VISIBLE);
        shareToolbarView.initToolBar(this,shareInfo);
        // The toolbar's refresh action reloads the whole gallery, which rebuilds the pager and the
        // share data.
        shareToolbarView.setOnFreshClictener(new ShareToolBar.FreshClickListener() {
            @Override
            public void onFreshClick() {
                loadDetail();
            }
        });
    }

    private void showImages(final List<ContentBean> contentBeen) {
        // For example, 6 images show as /6, while indexTv1 shows the current number from 1 to 6.
        indexTv2.setText("/"+contentBeen.size());
        NewsImagePagerAdapter adapter=new NewsImagePagerAdapter(getSupportFragmentManager(),contentBeen);
        imgViewpager.setAdapter(adapter);
        imgViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updates the counter while scrolling, using the position reported for the page
                // being scrolled plus one.
                indexTv1.setText((position+1)+"");
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.sourceTv)
    public void onClick() {
        // Opens the search result screen with the gallery's source string as its url extra; source
        // stays null until a result arrives.
        Intent intent=new Intent(mContext, CommonSearchResultActivity.class);
        intent.putExtra("url",source);
        mContext.startActivity(intent);
    }
}
