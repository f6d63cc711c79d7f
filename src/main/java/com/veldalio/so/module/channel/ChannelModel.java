/*
 * Contract for reading the selected and unselected channel lists through a ChannelCallback, and
 * for persisting both lists in one call.
 */
package com.veldalio.so.module.channel;

import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.List;

public interface ChannelModel {
    void getSelectedChannels(ChannelCallback channelCallback);
    void getUnSelectedChannels(ChannelCallback channelCallback);
    void saveChannels(List<ChannelItem> selectedChannels, List<ChannelItem> unSelectedChannels );
}
