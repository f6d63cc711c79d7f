/*
 * Process-wide key-to-object store behind a lazily created singleton; creation and every get or
 * put are synchronized.
 */
package com.veldalio.so.utility.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存，按键存取，例如读过一次的通讯录
 */
public class DataCache {

    private static DataCache instance;

    private final Map<String, Object> data = new HashMap<>();

    private DataCache() {
    }

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public synchronized Object get(String key) {
        // Returns null both for a missing key and for a stored null; callers cast the result
        // themselves.
        return data.get(key);
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }
}
