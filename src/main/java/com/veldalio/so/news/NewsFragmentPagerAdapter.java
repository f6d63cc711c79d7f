/*
 * Supplies one page fragment per selected channel: a web page fragment when the channel has a URL,
 * otherwise a native news list built from the channel id.
 */
package com.veldalio.so.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter  {

    /**
     * The constructor keeps the list it is given as is, so clear() also empties the caller's list.
     */
    List<ChannelItem> selectedChannels = new ArrayList<>();

    public NewsFragmentPagerAdapter(FragmentManager fm, List<ChannelItem> selectedChannels) {
        super(fm);
        this.selectedChannels = selectedChannels;
    }

    @Override
    public Fragment getItem(int position) {
        String url = selectedChannels.get(position).getUrl();
        return !TextUtils.isEmpty(url) ? NewsWebChannelFragment.newInstance(url) : NewsChannelFragment.newInstance(selectedChannels.get(position).getId());
    }

    @Override
    public int getCount() {
        return selectedChannels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed channel list is shown in full.
        return POSITION_NONE;
    }

    public void clear() {
        selectedChannels.clear();
    }
}
