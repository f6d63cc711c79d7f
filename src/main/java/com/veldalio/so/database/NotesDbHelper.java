/*
 * Opens the greenDAO database "notes-db" and keeps one DaoMaster and one DaoSession for the whole
 * process in static fields. getDaoSession builds the master on demand and derives the session from
 * it. When the stored version rises, onUpgrade hands three entity tables to MigrationHelper.
 */
package com.veldalio.so.database;

import android.content.Context;
import android.util.Log;

import com.veldalio.so.greendao.gen.ChannelEntityDao;
import com.veldalio.so.greendao.gen.DaoMaster;
import com.veldalio.so.greendao.gen.DaoSession;
import com.veldalio.so.greendao.gen.NewsItemEntityDao;
import com.veldalio.so.greendao.gen.PictureNewsEntityDao;

import org.greenrobot.greendao.database.Database;

public class NotesDbHelper extends DaoMaster.OpenHelper {
    public static final String NOTES_DB_NAME = "notes-db";

    public NotesDbHelper(Context context) {
        super(context, NOTES_DB_NAME, null);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
        if (oldVersion < newVersion) {
            Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
            // Migration covers only the three entity DAO classes listed here.
            MigrationHelper.getInstance().migrate(db,
                    ChannelEntityDao.class,
                    NewsItemEntityDao.class,
                    PictureNewsEntityDao.class);
        }
    }

    /**
     * Filled lazily by the getters below and never cleared, so the first context and connection
     * are reused from then on.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * 取得DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        // Built once and cached, so the context only matters on the first call. This connection is
        // opened through this class, so the onUpgrade above runs for it.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new NotesDbHelper(context);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            // One session per process: later calls return this same instance, whatever context
            // they pass.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
