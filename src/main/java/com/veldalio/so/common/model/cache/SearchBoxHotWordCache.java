/*
 * Saves and loads one SearchBoxHotWord, following the same write and read steps as the card list
 * cache but for a single object. Both public methods rebuild the path on each call, so the fixed
 * file name is the only link between a save and a later load.
 */
package com.veldalio.so.common.model.cache;

import android.content.Context;

import com.veldalio.so.common.model.SearchBoxHotWord;
import com.veldalio.so.utility.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Keeps the search box hot word as one Java-serialized object in the directory from
 * StorageUtils.getCachePath. Every failure is only logged.
 */
public class SearchBoxHotWordCache {

    private Context context;

    public SearchBoxHotWordCache(Context context) {
        this.context = context;
    }

    /**
     * A null word writes nothing and keeps the earlier file; otherwise the file is emptied and
     * rewritten.
     */
    public void saveSearchBoxHotWord(SearchBoxHotWord data) {
        write(getCacheFilePath(), data);
    }

    /**
     * Null when the file is missing or its stream header is unreadable; an empty SearchBoxHotWord
     * when the header opens but readObject fails.
     */
    public SearchBoxHotWord getSearchBoxHotWord() {
        return read(getCacheFilePath());
    }

    /**
     * Changing this name leaves earlier saves unreadable, since reads look only here.
     */
    private String getCacheFilePath() {
        String cacheDirPath = StorageUtils.getCachePath(context);
        return cacheDirPath + File.separator + "cache_searchbox_hotword";
    }

    private void write(String filename, SearchBoxHotWord data) {
        if (data != null) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(filename));
                oos.writeObject(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // oos stays null when opening the file failed, and then nothing needs closing.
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

    private SearchBoxHotWord read(String filename) {
        SearchBoxHotWord data = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(filename));
            // Kept as the return value if readObject throws, which is why a failed read of an
            // opened file gives an empty object instead of null.
            data = new SearchBoxHotWord();
            data = (SearchBoxHotWord) ois.readObject();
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

        return data;
    }
}
