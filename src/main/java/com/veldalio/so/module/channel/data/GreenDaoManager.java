/*
 * Lazily creates one process-wide GreenDao master and session over the writable database opened by
 * NotesDbHelper with the application object. getSession returns the current session; getNewSession
 * replaces it, so every later getSession call returns the new one.
 */
package com.veldalio.so.module.channel.data;

import com.veldalio.so.app.SoAPP;
import com.veldalio.so.database.NotesDbHelper;
import com.veldalio.so.greendao.gen.DaoMaster;
import com.veldalio.so.greendao.gen.DaoSession;

/**
 * Description: Sqlite Database Manager
 */
public class GreenDaoManager {
    private static GreenDaoManager instance;
    private DaoSession session;
    private DaoMaster master;

    public GreenDaoManager() {
        NotesDbHelper helper = new NotesDbHelper(SoAPP.getApp());
        master = new DaoMaster(helper.getWritableDatabase());
        session = master.newSession();
    }

    /**
     * The shared instance is created on the first call and reused afterwards.
     */
    public static GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoMaster getMaster() {
        return master;
    }

    public DaoSession getSession() {
        return session;
    }

    public DaoSession getNewSession() {
        session = master.newSession();
        return session;
    }
}
