/*
 * Shows the user's selected news channels as swipeable pages in a ViewPager, with a MagicIndicator
 * title strip above it and an action bar whose right icon opens a search screen. onCreate reads
 * the launching intent first, because the action bar title, the search values and the starting
 * channel id come from its extras. It then builds the action bar, creates the indicator navigator
 * and finally fills the pages. The channel list comes from SoAPP.getSelectedChannels(). An
 * UpdateState event rebuilds pages and titles from that list, keeping the page index remembered in
 * onPause and onStop. While resumed, the activity sets the shared
 * AppConstants.NEWS_LIST_SCREEN_SHOWN flag.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.constant.AppConstants;
import com.veldalio.so.common.entity.appInit.NewColumnItem;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.state.UpdateState;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.HomeLinePagerIndicator;
import com.veldalio.so.ui.view.HomePagerTitleView;
import com.veldalio.so.ui.view.TextSizeColorTransitionPagerTitleView;
import com.veldalio.so.utility.PrefUtil;
import com.veldalio.so.utility.StringUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends BaseActivity {

    private static final int channelLimit = 10;
    /**
     * Search URL and placeholder handed to InputSearchActivity from the action bar's right icon;
     * readIntent replaces both with the values of a newsColumn extra when one is present.
     */
    private String otherSearchUrl = "http://m.portal.example";
    private String placeHolder = "星河资讯";
    /**
     * Action bar title; a newsColumn extra overrides it, and a channelTitle extra is read after
     * that, so it wins when both are present.
     */
    private String title = "星河资讯";
    @BindView(R.id.newsListActionbar)
    CustomActionBar bar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.channel_more)
    ImageView moreBtn;

    @BindView(R.id.new_channel_img)
    ImageView new_channel_img;

    private CommonNavigator navigator;
    /**
     * Page to select whenever the channels are built; saved from the pager in onPause and onStop,
     * so a rebuild after returning to this screen lands on the same position if that position
     * still exists.
     */
    private int selectedIndex = 0;
    /**
     * Channel id from the intent; initChannels uses it once and then clears it.
     */
    private String channelId;
    /**
     * Replaced as a whole by initChannels; both the pager adapter and the navigator adapter read
     * this field.
     */
    private ArrayList<ChannelItem> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        // Views must be bound before initActionBar and initView, which use the bound fields.
        ButterKnife.bind(this);
        // Runs before initActionBar because the title and search values it shows come from the
        // intent extras.
        readIntent();
        initActionBar();
        initView();
        // Needs the navigator that initView creates, so it must run after it.
        initChannels();
        // Registered so channel-update events can rebuild the pages; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Opening channel management clears the new-channel badge both in preferences and on
        // screen, so it also stays hidden on the next launch.
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setHasNew(false);
                new_channel_img.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setClass(NewsListActivity.this, ToutiaoChannelManageActivity.class);
                startActivity(intent);
            }
        });
        if (PrefUtil.getHasNew()) {
            new_channel_img.setVisibility(View.VISIBLE);
        } else {
            new_channel_img.setVisibility(View.INVISIBLE);
        }
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        // Created once and reused by every initChannels call; a rebuild only gives it a new
        // adapter.
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(false);
        navigator.setFollowTouch(false);
        navigator.setFollowTouch(false);
    }

    private void initChannels() {
        // Refreshes the list from the app's current selection; getCount and getTitleView read the
        // field, so after a rebuild they see the new list.
        channels = (ArrayList<ChannelItem>) SoAPP.getSelectedChannels();
        int channelSize = channels.size();
        // The index is looked up only on the first run when a channelId was passed. Otherwise
        // selectedIndex stays 0 on the first run, or keeps the page saved in onPause/onStop on
        // later rebuilds.
        if (channelId != null) {
            selectedIndex = indexOfChannel(channelId, channelSize);
            // Cleared so a later UpdateState rebuild does not jump back to the channel from the
            // intent.
            channelId = null;
        }

        // A new pager adapter on each rebuild, so added, removed or reordered channels get their
        // own pages.
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), channels));
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final HomePagerTitleView homePagerTitleView = new TextSizeColorTransitionPagerTitleView(context);
                homePagerTitleView.setNormalColor(Color.GRAY);
                homePagerTitleView.setNormalTextSize(15);
                homePagerTitleView.setSelectedTextSize(17);
                homePagerTitleView.setSelectedColor(Color.parseColor("#B22222"));
                String channelName = channels.get(position).getName();
                // Names longer than six characters are cut to their first five: a seven-character
                // name shows five characters, while a six-character name is shown whole.
                if (channelName.length() > 6) {
                    channelName = channelName.substring(0, 5);
                }
                homePagerTitleView.setText(channelName);
                homePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the page; the ViewPagerHelper binding below
                        // then moves the indicator to match.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return homePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HomeLinePagerIndicator indicator = new HomeLinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#B22222"));
                indicator.setYOffset(10.0F);
                return indicator;
            }
        });

        // Only selects when the saved index is inside the list. For example, with three channels
        // left after editing and a saved index of 5, no page is selected here.
        if (channels.size() > selectedIndex) {
            mViewPager.setCurrentItem(selectedIndex);
            // Tells the navigator about the position directly, because the helper that forwards
            // pager changes to the indicator is bound only further down.
            navigator.onPageSelected(selectedIndex);
        }

        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initActionBar() {
        // An empty title falls back to the default text.
        if (StringUtil.isEmptyText(title)) {
            bar.setTitleView("星河资讯");
        } else {
            bar.setTitleView(title);
        }
        if ("星河快报".equals(title)) {
            bar.setOpenNews();
        }
        bar.setLeftViewImg(R.mipmap.back);
        // The left icon closes the page and the right icon opens the search screen with the values
        // from readIntent; the text and open-news callbacks do nothing here.
        bar.setOnClickListener(new CustomActionBar.ActionBarInterface() {

            @Override
            public void leftViewClick() {

                closePage();
            }


            @Override
            public void rightImgClick() {
                Bundle bundle = new Bundle();
                bundle.putString("url", otherSearchUrl);
                bundle.putString("placeHolder", placeHolder);
                startActivity(InputSearchActivity.class, bundle);
            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void openNewsClick() {

            }

        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are read only when present, so an intent without extras keeps the field defaults.
        if (intent.getExtras() != null) {
            NewColumnItem columnItem = bundle.getParcelable("newsColumn");
            if (columnItem != null) {
                otherSearchUrl = columnItem.getSearchUrl();
                placeHolder = columnItem.getPlaceHolder();
                title = columnItem.getTitle();
            }
        }
        // The channelId extra is kept for initChannels, which turns it into a page index.
        if (intent.hasExtra("channelId")) {
            channelId = intent.getStringExtra("channelId");
        }
        if (intent.hasExtra("channelTitle")) {
            title = intent.getStringExtra("channelTitle");
        }
    }

    // Returns the position of the channel with the given id, or the first position if it is not found
    private int indexOfChannel(String channelId, int count) {
        for (int index = 0; index < count; index++) {
            if (channels.get(index).getId().equals(channelId)) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back and the action bar's left icon both go through closePage.
        closePage();
    }

    private void closePage() {
        NewsListActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True while this screen is in the foreground; NewsListOneChannelActivity sets the same
        // flag, so it is shared between the two screens.
        AppConstants.NEWS_LIST_SCREEN_SHOWN = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers the current page for the next rebuild; onStop saves it again.
        selectedIndex = mViewPager.getCurrentItem();
        AppConstants.NEWS_LIST_SCREEN_SHOWN=false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        selectedIndex = mViewPager.getCurrentItem();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because a rebuild touches views; only events whose isToUpdate
     * is true trigger a rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateNewsChannelEvent(UpdateState state) {
        if (state.isToUpdate()) {
            initChannels();
        }
    }
}
