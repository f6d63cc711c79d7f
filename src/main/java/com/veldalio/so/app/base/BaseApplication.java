/*
 * Application subclass that works as a process-wide holder. It stores itself in a static field on
 * creation and exposes static slots, filled in elsewhere through the setters or directly, for the
 * channel and history managers, the three channel lists and an initialized flag. It also builds
 * per-channel wrappers over read-tracking and collection stores, naming each store from a fixed
 * prefix plus the channel id.
 */
package com.veldalio.so.app.base;

import android.support.multidex.MultiDexApplication;

import com.veldalio.so.database.history.HistoryManager;
import com.veldalio.so.module.channel.data.ChannelDataManager;
import com.veldalio.so.module.channel.data.ChannelItem;
import com.veldalio.so.ui.video.CollectionStore;
import com.veldalio.so.ui.video.entity.CollectionItem;
import com.veldalio.so.utility.ReadStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Application
 */
public class BaseApplication extends MultiDexApplication {
    /**
     * Set in onCreate; getApplication returns null before that, so the store factories below must
     * not run earlier.
     */
    private static BaseApplication instance;

    public static ChannelDataManager manageDao;
    public static HistoryManager historyManagerDao;
    public static boolean isInitialized = false;
    /**
     * Created once and returned by the getters without copying, so any caller that edits a
     * returned list changes the shared state.
     */
    public static List<ChannelItem> selectedChannels = new ArrayList<ChannelItem>();
    public static List<ChannelItem> unSelectedRecChannels = new ArrayList<ChannelItem>();
    public static List<ChannelItem> unSelectedLocalChannels = new ArrayList<ChannelItem>();

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static HistoryManager getHistoryManagerDao() {
        return historyManagerDao;
    }

    public static void setHistoryManagerDao(HistoryManager historyManagerDao) {
        BaseApplication.historyManagerDao = historyManagerDao;
    }

    public static ChannelDataManager getManageDao() {
        return manageDao;
    }

    public static void setManageDao(ChannelDataManager manageDao) {
        BaseApplication.manageDao = manageDao;
    }

    public static List<ChannelItem> getSelectedChannels() {
        return selectedChannels;
    }

    public static List<ChannelItem> getUnSelectedRecChannels() {
        return unSelectedRecChannels;
    }

    public static List<ChannelItem> getUnSelectedLocalChannels() {
        return unSelectedLocalChannels;
    }

    /**
     * Each call creates a new store named "newslist" plus the channel id, for example "newslist5"
     * for id "5", passing 100 to ReadStore.create.
     */
    public static ReadState getReadState(String channelId) {
        ReadStore store = ReadStore.create(getApplication(), "newslist" + channelId, 100);
        return new ReadState(store);
    }

    /**
     * Thin wrapper that forwards read marks and read checks, by numeric id or by URL, to a single
     * ReadStore.
     */
    public static class ReadState {
        private ReadStore readStore;

        public ReadState(ReadStore readStore) {
            this.readStore = readStore;
        }

        public void put(long id) {
            readStore.put(id);
        }

        public void put(String url) {
            readStore.put(url);
        }

        public boolean already(long id) {
            return readStore.already(id);
        }

        public boolean already(String url) {
            return readStore.already(url);
        }
    }

    /**
     * Same pattern as getReadState, but over a CollectionStore named "collectlist" plus the
     * channel id.
     */
    public static CollectionState getCollectionState(String channelId) {
        CollectionStore store = CollectionStore.create(getApplication(), "collectlist" + channelId);
        return new CollectionState(store);
    }

    /**
     * Forwards add, delete, lookup, list and clear calls, keyed by link, to a single
     * CollectionStore.
     */
    public static class CollectionState {
        private CollectionStore store;

        public CollectionState(CollectionStore store) {
            this.store = store;
        }

        public void put(String link, CollectionItem item) {
            store.put(link, item);
        }

        public void delete(String link) {
            store.delete(link);
        }

        public List<CollectionItem> getAllCollects() {
            return store.getAllCollect();
        }

        public void clearAllCollects() {
            store.clearAll();
        }

        public boolean isCollected(String link) {
            return store.collected(link);
        }

        public CollectionItem getSelectedCollection(String link) {
            return store.getSelected(link);
        }
    }
}
