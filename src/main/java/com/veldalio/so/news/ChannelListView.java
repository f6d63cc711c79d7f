/*
 * Receives channel lists from ChannelEditPresenter: either the selected list alone, or the
 * selected and unselected lists together.
 */
package com.veldalio.so.news;

import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.ArrayList;

public interface ChannelListView {

    void setSelectedChannels(ArrayList<ChannelItem> list);

    void setUnSelectedChannels(ArrayList<ChannelItem> selected, ArrayList<ChannelItem> unSelected);

}
