/*
 * Contract for asking for selected and unselected channels and for saving channel lists;
 * ChannelEditPresenter implements it.
 */
package com.veldalio.so.news;

import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.List;

public interface ChannelEditView {

    void getSelectedChannels();

    void getUnSelectedChannels();

    void saveChannels(List<ChannelItem> channels, List<ChannelItem> channelListMsg);
}
