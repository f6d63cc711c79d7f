/*
 * Persists one LoginResponse as a serialized Java object in the app's private files directory and
 * reads it back. saveUserInfo and getUserInfo both resolve the same file, so each save replaces
 * the earlier object and the next read returns it. Every I/O and class-loading error is printed
 * and swallowed, so callers never see an exception. A failed read returns null or an empty
 * LoginResponse, depending on where it fails. Passing null to saveUserInfo writes nothing.
 */
package com.veldalio.so.common.entity.cache;

import android.content.Context;

import com.veldalio.so.common.entity.user.LoginResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 本地保存UserInfo的信息类
 */
public class UserInfoCache {

    /**
     * Used only to resolve the cache and files directories; it is kept for the object's whole
     * lifetime.
     */
    private Context context;

    public UserInfoCache(Context context) {
        this.context = context;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo the {@link LoginResponse}
     */
    public void saveUserInfo(LoginResponse userInfo) {
        // FileOutputStream opens the file in truncating mode, so the file always holds exactly one
        // serialized object.
        write(getFilesDir(), userInfo);
    }

    /**
     * 获取用户信息
     */
    public LoginResponse getUserInfo() {
        return read(getFilesDir());
    }


    private String getCacheFilePath() {
        return context.getCacheDir().getPath() + File.separator + "cache_userinfo";
    }

    private String getFilesDir() {
        // Both save and read use this path, so renaming "cache_userinfo" would leave previously
        // saved data unreachable.
        return context.getFilesDir().getPath() + File.separator + "cache_userinfo";
    }

    /**
     * 从本地缓存文件读取对象
     */
    private LoginResponse read(String filePath) {
        ObjectInputStream ois = null;
        LoginResponse userInfoList = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(filePath));
            // If readObject then throws (corrupt stream, unknown class, I/O error), this empty
            // instance is returned instead of null.
            userInfoList = new LoginResponse();
            userInfoList = (LoginResponse) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ObjectInputStream also closes the FileInputStream it wraps; the null
                // check covers a constructor that threw.
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return userInfoList;
    }

    /**
     * 将对象保存到本地缓存文件
     */
    private void write(String filePath, LoginResponse userInfo) {
        // A null argument leaves the existing file untouched, so the previously saved user stays
        // readable.
        if (userInfo != null) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(filePath));
                oos.writeObject(userInfo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (oos != null) {
                    try {
                        // Buffered object data is flushed before close so it reaches the file.
                        oos.flush();
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
