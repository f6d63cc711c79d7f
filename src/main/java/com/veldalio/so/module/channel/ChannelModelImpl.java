/*
 * Implements ChannelModel over the lists held in SoAPP and the DAO from SoAPP.getManageDao(); both
 * getters call back synchronously on the caller's thread.
 */
package com.veldalio.so.module.channel;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelModelImpl implements ChannelModel {
    @Override
    public void getSelectedChannels(ChannelCallback channelCallback) {
        // The cast requires SoAPP to hold ArrayList instances; any other List type throws
        // ClassCastException.
        channelCallback.onSelectedSuccess((ArrayList<ChannelItem>) SoAPP.getSelectedChannels());
    }

    @Override
    public void getUnSelectedChannels(ChannelCallback channelCallback) {
        channelCallback.onUnSelectedSuccess((ArrayList<ChannelItem>) SoAPP.getUnSelectedRecChannels(),
                (ArrayList<ChannelItem>) SoAPP.getUnSelectedLocalChannels());
    }

    @Override
    public void saveChannels(List<ChannelItem> selectedChannels, List<ChannelItem> unSelectedChannels) {
        // Stored rows are deleted first so the lists below are written in their current order and
        // selection.
        SoAPP.getManageDao().deleteAllChannel();
        for (int i = 0; i < selectedChannels.size(); i++) {
            // Clearing the added flag on every item means no channel is saved as newly added.
            selectedChannels.get(i).setAdded(false);
        }
        for (int j = 0; j < unSelectedChannels.size(); j++) {
            unSelectedChannels.get(j).setAdded(false);
        }
        SoAPP.getManageDao().saveChannel(selectedChannels);
        SoAPP.getManageDao().saveOtherChannel(unSelectedChannels);
    }
}
