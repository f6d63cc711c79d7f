/*
 * Shows a single news channel alone, using the channel id and name passed in the intent, and
 * places one fragment in the container. If the channel is among the selected channels and has a
 * non-empty url, a web fragment loads that url; otherwise a native fragment is built from the id.
 * The toolbar's right side depends on whether the channel is selected: the text action opens
 * NewsListActivity at this channel, and the add icon opens channel management. Like
 * NewsListActivity, it sets the shared NEWS_LIST_SCREEN_SHOWN flag while resumed.
 */
package com.veldalio.so.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.common.constant.AppConstants;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.ui.view.CustomActionBar;

public class NewsListOneChannelActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomActionBar mToolBar;

    @BindView(R.id.container)
    FrameLayout mContainLayout;

    private FragmentManager mFragmentManager;

    private String channelName;
    private String mChannelId;//当前fragment对应的channel的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_one_channel);
        ButterKnife.bind(this);

        // initToolBar reads mChannelId from the intent, and showFragment needs it, so the order
        // matters.
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        //获取从上个页面传过来的数据
        Intent intent = getIntent();
        channelName = intent.getStringExtra("channelName");
        mChannelId = intent.getStringExtra("channelId");
        mToolBar.setTitleView(channelName);
        mToolBar.setLeftViewImg(R.mipmap.back);
        // A selected channel gets a text action and an unselected one gets an add icon.
        if (SoAPP.getManageDao().isSelected(mChannelId)) {//判断是否属于已选栏目
            mToolBar.setRightTV("查看");
        } else {
            mToolBar.setRightViewImg(R.drawable.ic_add_black);
        }

        mToolBar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                finish();
            }

            @Override
            public void rightImgClick() {//跳到频道管理页面
                Intent intent = new Intent(NewsListOneChannelActivity.this, ToutiaoChannelManageActivity.class);
                startActivity(intent);
            }

            @Override
            public void rightTVClick() {//跳到全部频道页面
                Bundle bundle = new Bundle();
                // NewsListActivity looks this id up among its channels and opens on the matching
                // page, or on the first page if no channel matches.
                bundle.putString("channelId", mChannelId);
                startActivity(NewsListActivity.class, bundle);
            }

            @Override
            public void openNewsClick() {

            }
        });
    }

    private void showFragment() {
        mFragmentManager = getSupportFragmentManager();
        // 判断channel是原生还是h5
        String url = getChannelUrl();
        BaseFragment fragment;
        if (!TextUtils.isEmpty(url)) {
            fragment = NewsWebChannelFragment.newInstance(url);
        } else {
            // Also set here, before onResume, but only for native channels.
            AppConstants.NEWS_LIST_SCREEN_SHOWN=true;
            fragment = NewsChannelFragment.newInstance(mChannelId);
        }

        mFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns an empty string when the id is not among the selected channels, so an unselected
     * channel always gets the native fragment.
     */
    private String getChannelUrl() {
        String url = "";
        for (ChannelItem channelItem : SoAPP.getSelectedChannels()) {
            String channelId = channelItem.getId();
            if (mChannelId.equals(channelId)) {
                url = channelItem.getUrl();
                break;
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.NEWS_LIST_SCREEN_SHOWN=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.NEWS_LIST_SCREEN_SHOWN=false;
    }
}
