/*
 * Saves and loads a list of CardItemParam objects with Java serialization, using one fixed file in
 * the context's cache directory. saveCardItemParam overwrites that file and getCardItemParam reads
 * it back. Both build the path the same way, so every instance with the same cache directory
 * shares one file. Errors are printed rather than thrown, so a read can return null or an empty
 * list.
 */
package com.veldalio.so.common.entity.cache;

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
		this.context = context ;
	}

	public void saveCardItemParam(List<CardItemParam> updateCardItemParams) {
		this.write(getCacheFilePath(), updateCardItemParams) ;
	}
	
	public List<CardItemParam> getCardItemParam() {
		return read(getCacheFilePath()) ;
	}
	
	private String getCacheFilePath() {
		return context.getCacheDir().getPath() + File.separator + "cache_cardItemParam" ;
	}

    /**
     * A null list writes nothing and leaves any earlier file in place. The elements must be
     * serializable; otherwise writeObject throws an IOException that is printed here. read casts
     * the stored object to ArrayList.
     */
    private void write(String filePath, List<CardItemParam> update) {
        if(update == null)
            return ;

        ObjectOutputStream oos = null;
        try {
            try {
                oos = new ObjectOutputStream(new FileOutputStream(filePath));

                oos.writeObject(update);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{

                // flush and close run in finally, and their IOException is caught by the outer
                // try.
                if(oos != null) {
                    oos.flush();
                    oos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private List<CardItemParam> read(String filePath) {
        ObjectInputStream ois = null;
        // Opening failures, such as a missing or corrupt file, leave null. If readObject fails
        // after the empty list is created, that empty list is returned instead.
        ArrayList<CardItemParam> update = null;
        try {
            try {
                ois = new ObjectInputStream(new FileInputStream(filePath));
                update = new ArrayList<CardItemParam>();
                update = (ArrayList<CardItemParam>) ois.readObject();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                // Closing in finally releases the file even when readObject fails.
                if (ois != null)
                    ois.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return update;
    }
}
