/*
 * Creates and migrates the app's SQLite file with three tables: collection, message and startup.
 * onCreate builds the current shapes directly. onUpgrade is called by the base helper when the
 * stored version is below VERSION. It rebuilds the collection table by renaming it aside, creating
 * the new shape, copying the rows back and dropping the renamed copy, then adds whichever of
 * message and startup the target version needs. onDowngrade keeps the base refusal from escaping.
 */
package com.veldalio.so.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens veldalio.db at schema version 5. A fresh install gets the latest tables from onCreate.
 * onUpgrade instead maps each (oldVersion, newVersion) pair to its own full list of steps.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME           = "veldalio.db";
    /**
     * Raising this number makes the base helper call onUpgrade on existing installs, and the
     * newVersion passed to it equals this value.
     */
    private static final int VERSION             = 5;
    private              String CREATE_COLLECTION_V1 = "CREATE TABLE if not exists  collection(_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title varchar(20) not null , url varchar(60) not null);";
    private              String CREATE_COLLECTION_V2 = "CREATE TABLE if not exists  collection(_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title varchar(20) not null , url varchar(60) not null ,activity_page integer);";
    private              String CREATE_COLLECTION_V3 = "CREATE TABLE if not exists  collection(_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title varchar(20) not null , url varchar(60) not null ,activity_page integer,data text);";
    private              String CREATE_MESSAGE       = "CREATE TABLE if not exists  message(_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title varchar(20) not null, title_bar varchar(20), image varchar(20), source varchar(20), " +
            "isbrowsed integer not null, url varchar(60) not null ,activity_page integer,data text);";
    private              String RENAME_COLLECTION_TO_TEMP = "alter table collection rename to _temp_collection";
    /**
     * Fills a four-column collection (the activity_page shape) from a three-column one, giving
     * each old row activity_page 1.
     */
    private              String COPY_TEMP_TO_COLLECTION_V1 = "insert into collection select _id, title,url, 1 from _temp_collection";
    /**
     * Fills the five-column shape from a three-column table, for example turning row (7, "News",
     * url) into (7, "News", url, 1, '').
     */
    private              String COPY_TEMP_TO_COLLECTION_V2 = "insert into collection select _id, title,url, 1 ,'' from _temp_collection";
    /**
     * Needs the renamed table to already have activity_page, whose values are kept; only data is
     * set to an empty string.
     */
    private              String COPY_TEMP_TO_COLLECTION_ACTIVITY = "insert into collection select _id, title,url, activity_page ,'' from _temp_collection";
    private              String DROP_TEMP_COLLECTION = "drop table _temp_collection";

    private String CREATE_STARTUP = "CREATE TABLE if not exists startup(_id  INTEGER PRIMARY KEY AUTOINCREMENT, title varchar(20), img_url varchar(60) not null ,link_url varchar(60), type INTEGER, data text);";

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The name and factory arguments are not passed on, so the file is always DB_NAME at
        // VERSION with the default cursor factory.
        super(context, DB_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the latest collection shape directly, so a fresh install never runs the copy
        // steps in onUpgrade.
        db.execSQL(CREATE_COLLECTION_V3);
        db.execSQL(CREATE_MESSAGE);
        db.execSQL(CREATE_STARTUP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base helper runs this inside one transaction, so if any step throws, every step for
        // this version pair is rolled back.
        if (oldVersion == 1) {
            switch (newVersion) {
                case 5:
                    // Renaming must come first. The create statements use if not exists, so
                    // creating while the old collection table still exists would keep the old
                    // three-column shape, and the five-value copy would then fail.
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    // Version 1 rows have no activity_page, so the copy supplies 1 for it and an
                    // empty data value.
                    db.execSQL(COPY_TEMP_TO_COLLECTION_V2);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    db.execSQL(CREATE_MESSAGE);
                    db.execSQL(CREATE_STARTUP);
                    break;
                case 4:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    db.execSQL(COPY_TEMP_TO_COLLECTION_V2);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    db.execSQL(CREATE_MESSAGE);
                    break;
                case 3:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    db.execSQL(COPY_TEMP_TO_COLLECTION_V2);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    break;
                case 2:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V2);
                    db.execSQL(COPY_TEMP_TO_COLLECTION_V1);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    break;
                default:
                    break;
            }
        } else if (oldVersion == 2) {
            switch (newVersion) {
                case 5:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    // A version 2 table already has activity_page, so those values are copied
                    // unchanged.
                    db.execSQL(COPY_TEMP_TO_COLLECTION_ACTIVITY);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    db.execSQL(CREATE_MESSAGE);
                    db.execSQL(CREATE_STARTUP);
                    break;
                case 4:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    db.execSQL(COPY_TEMP_TO_COLLECTION_ACTIVITY);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    db.execSQL(CREATE_MESSAGE);
                    break;
                case 3:
                    db.execSQL(RENAME_COLLECTION_TO_TEMP);
                    db.execSQL(CREATE_COLLECTION_V3);
                    db.execSQL(COPY_TEMP_TO_COLLECTION_ACTIVITY);
                    db.execSQL(DROP_TEMP_COLLECTION);
                    break;

                default:
                    break;
            }
        } else if (oldVersion == 3) {
            // From version 3 on, the collection table already has its latest shape, so only the
            // missing tables are created.
            switch (newVersion) {
                case 5:
                    db.execSQL(CREATE_STARTUP);
                    db.execSQL(CREATE_MESSAGE);
                    break;
                case 4:
                    // Falls through into default, which only breaks, so this behaves the same as a
                    // break.
                    db.execSQL(CREATE_MESSAGE);
                default:
                    break;
            }
        } else if (oldVersion == 4) {
            switch (newVersion) {
                case 5:
                    db.execSQL(CREATE_STARTUP);
                    break;
                default:
                    break;
            }
        }
    }

    //降级操作
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // The base implementation throws on any downgrade. Catching it means only the stack
            // trace is printed and the tables are left unchanged.
            super.onDowngrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
