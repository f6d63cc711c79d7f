/*
 * Persists a whole list as one Java-serialized object in a file in the app's cache directory,
 * named by the constructor argument. Saving replaces the file, loading returns the stored list or
 * null, and clearing deletes the file so the next load returns null.
 */
package com.veldalio.so.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个列表的本地缓存：整表 Java 序列化到缓存目录中以 name 命名的文件，元素须可序列化
 */
public class AppCache<T> {

    private final File file;

    public AppCache(Context context, String name) {
        this.file = new File(context.getCacheDir(), name);
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public List<T> getAppCache() {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The cast is unchecked: elements are not verified to be T, so a file written with
            // another element type only fails later, when elements are used.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * 覆盖原有缓存；写入失败只打印
     */
    public void saveAppCache(List<T> list) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // Copying into an ArrayList writes a serializable container whatever list type was
            // passed in; a null list throws here and is only printed.
            out.writeObject(new ArrayList<T>(list));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(out);
        }
    }

    public void clearCache() {
        // The delete result is ignored; when no file exists, getAppCache simply returns null.
        file.delete();
    }
}
