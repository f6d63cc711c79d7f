/*
 * Receives channel lists from a ChannelModel: the selected channels, or the two unselected lists
 * that ChannelDataManager fills by channel type.
 */
package com.veldalio.so.module.channel;

import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.ArrayList;

public interface ChannelCallback {
    void onSelectedSuccess(ArrayList<ChannelItem> selectedChannel);
    void onUnSelectedSuccess(ArrayList<ChannelItem> unSelectedRecChannel,
                             ArrayList<ChannelItem> unSelectedLocalChannel);
}
