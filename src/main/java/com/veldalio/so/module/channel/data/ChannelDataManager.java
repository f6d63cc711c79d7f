/*
 * Keeps the channel table in the GreenDao database in step with the server's channel menu, and
 * fills SoAPP's three channel lists from it. The constructor does all of this: it loads stored
 * rows into dbChannels and, when the server version differs from the stored one, converts the menu
 * into serverChannels, drops stored channels the server no longer lists, updates matching ones,
 * inserts new ones at their server position flagged as added, and rewrites the table. The public
 * methods save edited lists, delete stored rows or read one channel's selected flag by id.
 */
package com.veldalio.so.module.channel.data;

import android.text.TextUtils;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.common.entity.appInit.NewsMenuVoListBean;
import com.veldalio.so.greendao.gen.ChannelEntityDao;
import com.veldalio.so.utility.PrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Description: Common methods required to manage channels
 */
public class ChannelDataManager {
    /**
     * Server menu as entities; filled only by convertServerChannels, which runs only when the
     * version changed.
     */
    private List<ChannelEntity> serverChannels = new ArrayList<ChannelEntity>();
    /**
     * In-memory copy of the table; after a sync it holds the merged list, which is what
     * distributeChannels and getChannelNameList read.
     */
    private List<ChannelEntity> dbChannels = new ArrayList<>();

    /**
     * Loads stored channels, reconciles them with the server menu only when the version changed,
     * and then distributes them into the SoAPP lists, replacing what they held.
     */
    public ChannelDataManager() {
        // Loaded before any comparison, since the sync steps and distributeChannels all work on
        // this list.
        dbChannels = GreenDaoManager.getInstance().getSession().getChannelEntityDao().queryBuilder().build().list();
        AppServerEntity appServerEntity = SoAPP.getServerData();
        if (appServerEntity != null && appServerEntity.getNewsMenuVoList() != null && !appServerEntity
                .getNewsMenuVoList().isEmpty()) {
            // Same version: stored rows are distributed as they are, without looking at the server
            // menu.
            if (appServerEntity.getVersion().equals(PrefUtil.getChannelVersion())) {
                distributeChannels();
            } else {
                // local version and server version is different
                // save new version and compare new data with old data
                PrefUtil.setChannelVersion(appServerEntity.getVersion());
                convertServerChannels(appServerEntity.getNewsMenuVoList());
                // An empty table takes the server list unchanged, with each item's show flag
                // deciding its selection.
                if (dbChannels.isEmpty()) {
                    // first save all the data
                    saveServerChannels(serverChannels);
                    // Filling dbChannels from the same entities makes distributeChannels show
                    // exactly what was just stored.
                    dbChannels.addAll(serverChannels);
                } else {
                    // Rows are deleted by the ids still in dbChannels before the sync, because
                    // insertChannel skips ids that already exist and would otherwise leave the old
                    // rows unchanged.
                    deleteAllChannel();
                    syncChannelsWithServer();
                    // Stored channels keep their previous orderId here, while new ones carry their
                    // index in the server menu.
                    saveServerChannels(dbChannels);
                }
                distributeChannels();
            }
        } else {
            // no channel data from server: use local channels
            distributeChannels();
        }
    }

    /**
     * @description Assign Selected and UnSelected Channel from local database
     */
    private void distributeChannels() {
        // Clearing first makes the three lists hold only what dbChannels holds, so building
        // another manager doesn't duplicate entries.
        SoAPP.getSelectedChannels().clear();
        SoAPP.getUnSelectedLocalChannels().clear();
        SoAPP.getUnSelectedRecChannels().clear();
        int size = dbChannels.size();
        for (int i = 0; i < size; i++) {
            ChannelEntity channelEntity = dbChannels.get(i);
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(channelEntity.getId());
            channelItem.setLock(channelEntity.getLock());
            channelItem.setUrl(channelEntity.getUrl());
            channelItem.setName(channelEntity.getName());
            channelItem.setSelected(channelEntity.getSelected());
            // orderId is the 1-based position in dbChannels, not the stored orderId; e.g. the
            // third entity gets 3.
            channelItem.setOrderId(i + 1);
            channelItem.setAdded(channelEntity.getAdded());
            channelItem.setType(channelEntity.getType());
            // Selected wins over type; of the unselected, only type equal to the literal below
            // goes to the local list, every other type to the other list.
            if (channelEntity.getSelected()) {
                SoAPP.getSelectedChannels().add(channelItem);
            } else if (channelEntity.getType().equals("地方")) {
                SoAPP.getUnSelectedLocalChannels().add(channelItem);
            } else
                SoAPP.getUnSelectedRecChannels().add(channelItem);
        }
    }

    /**
     * @param NewsMenuVoListBeanList list of data from server, new-version serverData
     * @description Generate Selected or UnSelected jsonData from server
     */
    private void convertServerChannels(List<NewsMenuVoListBean> NewsMenuVoListBeanList) {
        int size = NewsMenuVoListBeanList.size();
        for (int i = 0; i < size; i++) {
            NewsMenuVoListBean entity = NewsMenuVoListBeanList.get(i);
            // Both branches below set orderId to the menu index, so only show decides selection;
            // e.g. the fourth menu item gets orderId 3.
            ChannelEntity channel = new ChannelEntity(entity.getId(), entity.getName(), 0, true, entity.getUrl(),
                    entity.isLock(), false, entity.getType());
            if (entity.isShow()) {
                channel.setSelected(true);
                channel.setOrderId(i);
            } else {
                channel.setSelected(false);
                channel.setOrderId(i);
            }
            serverChannels.add(channel);
        }
    }

    /**
     * @description Compare with old version data and server version data
     */
    private void syncChannelsWithServer() {
        // Removal runs before merging so the server indexes used to insert new channels apply to a
        // list holding only channels the server still lists.
        removeObsoleteChannels();
        mergeNewChannels();
    }

    /**
     * @description Compare new version data with local data, insert new channel if it is new
     */
    private void mergeNewChannels() {
        int sizeServer = serverChannels.size();
        ArrayList<ChannelEntity> listAdded = new ArrayList<>();
        // listAdded starts as every server channel; each one that matches a stored id is removed,
        // leaving only the new ones.
        listAdded.addAll(serverChannels);
        for (int i = 0; i < sizeServer; i++) {
            for (int j = 0; j < dbChannels.size(); j++) {
                if (serverChannels.get(i).getId().equals(dbChannels.get(j).getId())) {
                    // Name, url, lock and type come from the server, while the stored selected
                    // flag and orderId stay as they were.
                    dbChannels.get(j).setName(serverChannels.get(i).getName());
                    dbChannels.get(j).setUrl(serverChannels.get(i).getUrl());
                    dbChannels.get(j).setLock(serverChannels.get(i).getLock());
                    dbChannels.get(j).setType(serverChannels.get(i).getType());
                    listAdded.remove(serverChannels.get(i));
                    break;
                }
            }
        }
        // Any new channel sets the has-new preference once, before inserting.
        if (listAdded.size() > 0) {
            //有新频道增加
            PrefUtil.setHasNew(true);
            for (int k = 0; k < listAdded.size(); k++) {
                // newIndex is the channel's server-menu index; e.g. a new channel at index 2 is
                // inserted before the current third element of dbChannels.
                int newIndex = listAdded.get(k).getOrderId();
                //将新增的频道加到local data
                dbChannels.add(newIndex, listAdded.get(k));
                dbChannels.get(newIndex).setAdded(true);
            }
        }
    }


    /**
     * @description Remove channel which exists in local data but not in server data
     */
    private void removeObsoleteChannels() {

        int sizeServer = serverChannels.size();
        Boolean flag = false;
        // Channels are collected first and removed afterwards so removal doesn't shift the indexes
        // the outer loop walks.
        List<ChannelEntity> listRemove = new ArrayList<>();
        for (int i = 0; i < dbChannels.size(); i++) {
            flag = false;
            for (int j = 0; j < sizeServer; j++) {
                if (serverChannels.get(j).getId().equals(dbChannels.get(i).getId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                listRemove.add(dbChannels.get(i));
            } else {
                flag = false;
            }
        }
        if (listRemove.size() > 0) {
            for (int i = 0; i < listRemove.size(); i++) {
                dbChannels.remove(listRemove.get(i));
            }
        }
    }

    /**
     * @param list server channel data to be saved
     * @description Save the serverData to local database
     */
    private void saveServerChannels(List<ChannelEntity> list) {
        int sizeArry = list.size();
        for (int i = 0; i < sizeArry; i++) {
            ChannelEntity entity = list.get(i);
            // insertChannel skips ids already stored, so this only adds rows; existing rows must
            // be deleted first to be replaced.
            insertChannel(entity.getId(), entity.getName(), entity.getOrderId(), entity.getSelected(),
                    entity.getUrl(), entity.getLock(), entity.getAdded(), entity.getType());
        }
    }

    /**
     * @description Return a list containing names of all type
     */
    public List<String> getChannelNameList() {
        // Reads dbChannels, so it reflects the constructor's result rather than later database
        // writes.
        List<String> typeOfChannel = new ArrayList<>();
        List<String> typeOfChannelRemovedDuplicate = new ArrayList<>();
        for (int i = 0; i < dbChannels.size(); i++) {
            typeOfChannel.add(dbChannels.get(i).getType());
        }
        // The LinkedHashSet drops repeated types while keeping first-seen order; e.g. types A, B,
        // A give [A, B].
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(typeOfChannel);
        typeOfChannel.clear();
        typeOfChannel.addAll(linkedHashSet);
        for (String s : typeOfChannel) {
            typeOfChannelRemovedDuplicate.add(s);
        }
        return typeOfChannelRemovedDuplicate;
    }

    public void saveChannel(List<ChannelItem> channelItems) {
        for (int i = 0; i < channelItems.size(); i++) {
            ChannelItem channelItem = channelItems.get(i);
            // orderId is the position in the given list and selected is forced true; ids already
            // stored are skipped, so rows must be deleted first for a new order to take effect.
            insertChannel(channelItem.getId(), channelItem.getName(), i, true, channelItem.getUrl(), channelItem
                    .getLock(), channelItem.getAdded(), channelItem.getType());
        }
    }

    public void saveOtherChannel(List<ChannelItem> channelItems) {
        int size = channelItems.size();
        for (int i = 0; i < size; i++) {
            ChannelItem channelItem = channelItems.get(i);
            // Same as saveChannel, except each row is stored as unselected.
            insertChannel(channelItem.getId(), channelItem.getName(), i, false, channelItem.getUrl(), channelItem
                    .getLock(), channelItem.getAdded(), channelItem.getType());
        }
    }

    public void deleteAllChannel() {
        // Deletes only the ids present in dbChannels, one query and delete per row.
        int size = dbChannels.size();
        for (int i = 0; i < size; i++) {
            deleteChannel(dbChannels.get(i).getId());
        }
    }

    /**
     * @description Determine if the channel is selected by channel id
     */
    public Boolean isSelected(String id) {
        // No row with this id gives false.
        ChannelEntity entity = GreenDaoManager.getInstance().getSession().getChannelEntityDao().queryBuilder()
                .where(ChannelEntityDao.Properties.idProperty.eq(id)).build().unique();
        if (entity != null) {
            return entity.getSelected();
        } else
            return false;
    }

    /**
     * Updates the stored row in place; an unknown id changes nothing.
     */
    private void setChannelAdded(String id, Boolean isAdded) {
        ChannelEntity entity = GreenDaoManager.getInstance().getSession().getChannelEntityDao().queryBuilder()
                .where(ChannelEntityDao.Properties.idProperty.eq(id)).build().unique();
        if (entity != null) {
            entity.setAdded(isAdded);
            GreenDaoManager.getInstance().getSession().getChannelEntityDao().update(entity);

        }
    }

    /**
     * Updates the stored row in place; an unknown id changes nothing.
     */
    private void setChannelSelected(String id, Boolean selected) {
        ChannelEntity entity = GreenDaoManager.getInstance().getSession().getChannelEntityDao().queryBuilder()
                .where(ChannelEntityDao.Properties.idProperty.eq(id)).build().unique();
        if (entity != null) {
            entity.setSelected(selected);
            GreenDaoManager.getInstance().getSession().getChannelEntityDao().update(entity);
        }
    }

    private void deleteChannel(String id) {
        ChannelEntityDao newsBeanDao = GreenDaoManager.getInstance().getSession().getChannelEntityDao();
        // A missing id leaves the table unchanged.
        ChannelEntity entity = newsBeanDao.queryBuilder().where(ChannelEntityDao.Properties.idProperty.eq(id)).build
                ().unique();
        if (entity != null) {
            newsBeanDao.deleteByKey(entity.getId());
        }
    }

    private void insertChannel(String id, String name, int orderId, Boolean selected, String url, Boolean local,
                               Boolean fix, String type) {
        ChannelEntityDao newsBeanDao = GreenDaoManager.getInstance().getSession().getChannelEntityDao();
        // A null selected is stored as false; the other Boolean arguments are stored as given.
        if (selected == null) {
            selected = false;
        }
        ChannelEntity entity = new ChannelEntity(id, name, orderId, selected, url, local, fix, type);
        String entity_id = entity.getId();
        // A null or empty id is never stored.
        if (!TextUtils.isEmpty(entity_id)) {
            List<ChannelEntity> channelsInDb = newsBeanDao.queryBuilder().where(ChannelEntityDao.Properties
                    .idProperty.eq(entity_id)).build().list();
            // insert only if no channel with this id is stored yet
            if (channelsInDb == null || channelsInDb.size() <= 0)
                newsBeanDao.insert(entity);
        }
    }
}
