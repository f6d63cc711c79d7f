/*
 * Gives a ViewPager one page per video channel. Each channel is a map, and its "channelId" and
 * "name" values become the arguments of a new VideoListFragment. The "name" value also becomes the
 * page title. The page count follows the list size. destroyItem has an empty body, so the
 * superclass removal for that overload never runs.
 */
package com.veldalio.so.ui.video.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.veldalio.so.ui.video.VideoListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListPagerAdapter extends FragmentStatePagerAdapter {

    private List<HashMap<String, Object>> videoChannels = new ArrayList<>();

    public VideoListPagerAdapter(FragmentManager fm, List<HashMap<String, Object>> videoChannels) {
        super(fm);
        // The field holds the caller's list object itself, so getCount and getItem see later
        // changes made to that list.
        this.videoChannels = videoChannels;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment videoListFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        // Every map must hold both keys. If either value is missing, get returns null and toString
        // throws NullPointerException.
        bundle.putString("video_id", videoChannels.get(position).get("channelId").toString());
        bundle.putString("video_name", videoChannels.get(position).get("name").toString());
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    @Override
    public int getCount() {
        return videoChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return videoChannels.get(position).get("name").toString();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }
}
