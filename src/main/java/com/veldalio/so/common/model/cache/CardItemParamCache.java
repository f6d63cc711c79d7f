/*
 * Saves and loads a list of CardItemParam as one Java-serialized object in a fixed file under the
 * app's cache directory. Both public methods resolve the path on each call and pass it to write or
 * read. Every failure is only printed, so a save reports nothing and a load signals trouble only
 * through what it returns.
 */
package com.veldalio.so.common.model.cache;

import android.content.Context;

import com.veldalio.so.module.card.carditem.CardItemParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class CardItemParamCache {
    private Context context;

    public CardItemParamCache(Context context) {
        this.context = context;
    }

    /**
     * A null list writes nothing and leaves the earlier file; otherwise FileOutputStream empties
     * the file first, and the list and its elements must be serializable or writeObject throws.
     */
    public void saveCardItemParam(List<CardItemParam> datas) {
        write(getCacheFilePath(), datas);
    }

    /**
     * Null means the file is missing or its stream header is unreadable; see read for when an
     * empty list comes back.
     */
    public List<CardItemParam> getCardItemParam() {
        return read(getCacheFilePath());
    }

    private String getCacheFilePath() {
        String cacheDirPath = context.getCacheDir().getPath();
        return cacheDirPath + File.separator + "cache_cardItemParam";
    }

    private void write(String filename, List<CardItemParam> datas) {
        if (datas != null) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(filename));
                oos.writeObject(datas);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // oos is null only when opening failed, so there is nothing to flush or close.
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

    private List<CardItemParam> read(String filename) {
        List<CardItemParam> datas = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(filename));
            // This empty list is what read returns if readObject throws, so a file that opens but
            // fails to deserialize yields an empty list rather than null.
            datas = new ArrayList<CardItemParam>();
            datas = (ArrayList<CardItemParam>) ois.readObject();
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

        return datas;
    }
}
