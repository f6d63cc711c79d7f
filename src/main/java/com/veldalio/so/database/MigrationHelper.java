/*
 * Keeps the rows of given greenDAO tables while those tables are rebuilt to the current layout.
 * Every copy into a temporary table finishes before any table is dropped, and every table is
 * recreated before any data is copied back. Table names come from a DaoConfig built for each DAO
 * class. The drop and create calls go through reflection to each DAO's static methods. columnsOf
 * serves both for column lists and as a test of whether a table exists.
 */
package com.veldalio.so.database;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级: 保留给定DAO表中的数据, 按新的表结构重建这些表
 */
public class MigrationHelper {
    /**
     * Created lazily on the first getInstance call; the helper holds no other state.
     */
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * 先把旧表数据复制到临时表, 重建表后再把新旧表共有的列复制回来
     */
    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<String>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            // Removes a temporary table left by an earlier call, so the CREATE below cannot fail
            // on a name clash.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            // A table absent from the old database gets no temporary copy, so the restore pass
            // below skips it.
            if (columnsOf(db, table) != null) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // dropTable(db, true) tolerates a missing table, and createTable(db, false) then
            // builds the new layout.
            invokeTableMethod(daoClass, "dropTable", db, true);
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        for (String table : tables) {
            List<String> oldColumns = columnsOf(db, table + "_TEMP");
            if (oldColumns == null) {
                continue;
            }
            List<String> common = new ArrayList<String>();
            // Keeps only the columns present in both layouts. For example, old ID, NAME, URL and
            // new ID, NAME, URL, TYPE copy ID, NAME and URL. Data in a column dropped from the new
            // layout is lost. Any column added in the new layout must accept NULL or have a
            // default, since it gets no value from this copy.
            for (String column : columnsOf(db, table)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + table + "_TEMP\"");
            }
            // Drops the copy even when no columns were shared, so no temporary table outlives the
            // call.
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /**
     * 表的列名, 表不存在时为null
     */
    private List<String> columnsOf(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names. A missing table makes
            // rawQuery throw, and the catch turns that into null.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String method, Database db, boolean flag) {
        try {
            // Invoking with a null receiver works only because the DAO methods are static and take
            // (Database, boolean). Any failure becomes a RuntimeException naming the method and
            // DAO, for example "dropTable failed for ChannelEntityDao".
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            throw new RuntimeException(method + " failed for " + daoClass.getSimpleName(), e);
        }
    }
}
