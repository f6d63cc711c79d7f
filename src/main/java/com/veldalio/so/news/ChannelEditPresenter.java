/*
 * Relays channel requests to a ChannelModelImpl it creates itself and passes the model's results
 * on to the ChannelListView given at construction. It hands itself to the model as the
 * ChannelCallback, so a selected request comes back through onSelectedSuccess, and an unselected
 * request comes back through onUnSelectedSuccess with both lists.
 */
package com.veldalio.so.news;

import com.veldalio.so.module.channel.ChannelCallback;
import com.veldalio.so.module.channel.ChannelModel;
import com.veldalio.so.module.channel.ChannelModelImpl;
import com.veldalio.so.module.channel.data.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditPresenter implements ChannelCallback, ChannelEditView {

    private ChannelModel channelModel = new ChannelModelImpl();
    private ChannelListView channelListView;

    public ChannelEditPresenter(ChannelListView channelListView) {
        this.channelListView = channelListView;
    }

    @Override
    public void getSelectedChannels() {
        channelModel.getSelectedChannels(this);

    }

    @Override
    public void getUnSelectedChannels() {
        channelModel.getUnSelectedChannels(this);
    }

    @Override
    public void saveChannels(List<ChannelItem> channels, List<ChannelItem> channelListMsg) {
        // Saving passes no callback, so nothing about the save reaches the view.
        channelModel.saveChannels(channels, channelListMsg);
    }

    @Override
    public void onSelectedSuccess(ArrayList<ChannelItem> selected) {
        channelListView.setSelectedChannels(selected);
    }

    @Override
    public void onUnSelectedSuccess(ArrayList<ChannelItem> selected, ArrayList<ChannelItem> unselected) {
        channelListView.setUnSelectedChannels(selected, unselected);
    }
}
