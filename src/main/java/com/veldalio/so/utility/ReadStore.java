/*
 * Keeps a bounded, recency-ordered set of read markers per name, loaded once from a private JSON
 * file and rewritten in full after every put. create hands out one shared instance per name from a
 * static map. put moves a key to the newest end and evicts from the oldest end, and already checks
 * membership. Numeric ids are stored as "id:"-prefixed strings, so they share one set with URLs
 * without colliding.
 */
package com.veldalio.so.utility;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 已读记录：按名字各存一个 JSON 文件，只保留最近的 maxSize 条，超出时丢掉最早的。
 * 同一名字在进程内共用一个实例。
 */
public class ReadStore {

    /**
     * Guarded by create's class lock; entries are never removed, so each store lives as long as
     * the process.
     */
    private static final Map<String, ReadStore> instances = new HashMap<>();

    private final File file;
    private final int maxSize;
    /**
     * Insertion order is recency order: the first element is the oldest, and eviction removes it.
     * All access synchronizes on this set.
     */
    private final LinkedHashSet<String> keys = new LinkedHashSet<>();

    private ReadStore(File file, int maxSize) {
        this.file = file;
        this.maxSize = maxSize;
        load();
    }

    /**
     * A later call with a name already in the map returns that store with its original maxSize;
     * the context is used only on first creation.
     */
    public static synchronized ReadStore create(Context context, String name, int maxSize) {
        ReadStore store = instances.get(name);
        if (store == null) {
            File dir = context.getDir("read_list", Context.MODE_PRIVATE);
            // getDir creates the directory if needed and prefixes its name with "app_".
            store = new ReadStore(new File(dir, name + ".json"), maxSize);
            instances.put(name, store);
        }
        return store;
    }

    public void put(long id) {
        put("id:" + id);
    }

    public void put(String url) {
        synchronized (keys) {
            // 重复记录移到最后，视为最新
            keys.remove(url);
            keys.add(url);
            // Evicts oldest first: with maxSize 3 and [a,b,c], put(d) gives [a,b,c,d], and one
            // next/remove then drops a, leaving [b,c,d]. The iterator is taken after the add, so
            // removing through it is legal; maxSize 0 keeps nothing.
            Iterator<String> iterator = keys.iterator();
            while (keys.size() > maxSize) {
                iterator.next();
                iterator.remove();
            }
            // Saving inside the lock keeps the file matching the set as it was changed; every put
            // rewrites the whole file.
            save();
        }
    }

    public boolean already(long id) {
        return already("id:" + id);
    }

    public boolean already(String url) {
        synchronized (keys) {
            return keys.contains(url);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            // A malformed file is printed and leaves the set empty, and an empty file yields null,
            // which is skipped. Loaded entries are not trimmed to maxSize until the next put.
            List<String> list = new Gson().fromJson(reader, new TypeToken<List<String>>() {
            }.getType());
            if (list != null) {
                keys.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
        }
    }

    private void save() {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            // Copied into a list so that Gson writes a JSON array in the set's order.
            new Gson().toJson(new ArrayList<>(keys), writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(writer);
        }
    }
}
