/*
 * Stores one SearchBoxHotWord in a single file under the app's cache directory using Java object
 * serialization, and reads it back. The save and get methods both build the same path through
 * getCacheFilePath and hand off to write and read, so each save replaces the previous file and
 * each get returns whatever was written last. Every checked exception is printed and swallowed, so
 * callers never see an exception, only a save that did nothing or an empty result.
 */
package com.veldalio.so.common.entity.cache;

import android.content.Context;

import com.veldalio.so.common.entity.search.SearchBoxHotWord;
import com.veldalio.so.utility.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SearchBoxHotWordCache {
    /**
     * Used only to resolve the cache directory, once per save or get.
     */
    private Context context;

    public SearchBoxHotWordCache(Context context) {
        this.context = context;
    }

    // 缓存搜索热词
    public void saveSearchBoxHotWord(SearchBoxHotWord object) {
        // A null argument is skipped by write, so it leaves an earlier saved file in place rather
        // than clearing it.
        write(getCacheFilePath(), object);
    }

    // 获取缓存搜索热词
    public SearchBoxHotWord getSearchBoxHotWord() {
        // Returns null when the file cannot be opened or its stream header is bad. If the header
        // reads but the object does not, it returns the blank instance created in read.
        return read(getCacheFilePath());
    }

    /**
     * The directory comes from StorageUtils.getCachePath(context) and the file name is fixed, so every instance reads
     * and writes the same file.
     */
    private String getCacheFilePath() {
        return StorageUtils.getCachePath(context) + File.separator + "cache_searchbox_hotword";
    }

    private void write(String file, SearchBoxHotWord object) {
        if (object != null) {
            ObjectOutputStream oos = null;

            try {
                // FileOutputStream truncates an existing file first. A write that fails partway
                // can therefore leave a shortened file, which read later fails to decode.
                oos = new ObjectOutputStream(new FileOutputStream(file));
                oos.writeObject(object);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // oos stays null when opening the file failed, and then there is nothing to flush
                // or close.
                if (oos != null) {

                    try {
                        oos.flush();
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private SearchBoxHotWord read(String file) {
        SearchBoxHotWord result = null;
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // If readObject throws after this point, this blank object, not null, is what read
            // returns.
            result = new SearchBoxHotWord();
            result = (SearchBoxHotWord) ois.readObject();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
