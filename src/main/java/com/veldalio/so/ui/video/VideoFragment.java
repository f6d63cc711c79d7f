/*
 * Builds the video page's channel tabs from the video menu list in SoAPP's server data. Each menu
 * entry becomes a map with "name" and "channelId" in channelList, which feeds both
 * VideoListPagerAdapter for the ViewPager pages and a CommonNavigator adapter for the
 * MagicIndicator titles, so position i means the same channel in both. Title clicks move the
 * pager, and ViewPagerHelper.bind moves the indicator when the pager scrolls. initData runs
 * initNavigator to set all of this up.
 */
package com.veldalio.so.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.veldalio.so.R;
import com.veldalio.so.app.SoAPP;
import com.veldalio.so.app.base.BaseFragment;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.ui.video.adapter.VideoListPagerAdapter;
import com.veldalio.so.ui.video.entity.VideoMenuVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 栏目主页面
 */

public class VideoFragment extends BaseFragment {


    @BindView(R.id.videoMagicIndicator)
    MagicIndicator videoMagicIndicator;
    @BindView(R.id.video_viewpager)
    ViewPager mViewPager;

    private CommonNavigator commonNavigator;
    /**
     * Shared by both adapters; getCount and the title lookup read it directly, so it is filled
     * before either adapter is set.
     */
    private List<HashMap<String,Object>> channelList = new ArrayList<>(); //说明顺序

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {
        super.initData();
        initNavigator();

    }

    private void initNavigator() {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(false);
        commonNavigator.setFollowTouch(false);//在松开手之前，是否跟随手势移动
        AppServerEntity serverData = SoAPP.getServerData();
        ArrayList<VideoMenuVo> newChannelEntity = new ArrayList<>();
        // Without server data the list stays empty, giving zero tabs and zero pages.
        if (serverData != null) {
            // The menu list must be an ArrayList at runtime, or the cast throws
            // ClassCastException.
            newChannelEntity = (ArrayList<VideoMenuVo>) serverData.getVideoMenuVoList();
        }
        int size = newChannelEntity.size();
        for (int i =0;i<size;i++){
            HashMap<String,Object>  map = new HashMap<>();
            map.put("name",newChannelEntity.get(i).getName());
            map.put("channelId",newChannelEntity.get(i).getId());
            channelList.add(map);
        }
        VideoListPagerAdapter adapter =new VideoListPagerAdapter(getChildFragmentManager(),channelList);
        mViewPager.setAdapter(adapter);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return channelList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                // Normal and selected colors are the same, so only the line indicator marks the
                // current tab.
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.result_view));//未选中
                simplePagerTitleView.setTextSize(17);//所有的字体大小一样
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.result_view));
                String titleName = channelList.get(position).get("name").toString();
                // Names longer than six characters are cut to their first five, e.g. a
                // seven-character name shows five; names of up to six show in full.
                simplePagerTitleView.setText(titleName.length()>6?titleName.substring(0,5):titleName);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter captured for each title, so each title
                        // jumps to its own page.
                        mViewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.result_view));
                return indicator;
            }
        });
        // The navigator gets its adapter before being attached, and binding after that lets pager
        // scrolls and page selections drive the indicator.
        videoMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(videoMagicIndicator, mViewPager);
    }




}
