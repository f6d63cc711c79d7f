/*
 * Exposes three tables of one SQLite database through content URIs, one URI per table. Each CRUD
 * call maps its URI to a table name through UriMatcher and runs the matching SQLiteDatabase call
 * with the caller's selection. Writes then notify observers of that URI, and cursors from query
 * register for the same URI, so they see the change.
 */
package com.veldalio.so.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 收藏、推送消息及启动页数据的ContentProvider, 每张表一个地址, 数据保存在AppDatabaseHelper的数据库中
 */
public class WebURLContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.veldalio.so.weburlprovider";
    /** 收藏(collection表) */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collection");
    /** 推送消息(message表) */
    public static final Uri MESSAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/message");
    /** 启动页(startup表) */
    public static final Uri COVER_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/startup");

    /**
     * Order matters: a table's index here is its UriMatcher code, so collection is 0, message is 1
     * and startup is 2.
     */
    private static final String[] TABLES = {"collection", "message", "startup"};
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // Only the bare table paths are registered, so an item URI such as .../collection/5
            // gets NO_MATCH.
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private AppDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Built once per provider instance; every call below opens the database through this
        // helper.
        dbHelper = new AppDatabaseHelper(getContext(), AppDatabaseHelper.DB_NAME, null);
        return true;
    }

    /**
     * 地址对应的表名
     */
    private String tableOf(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // For example, .../message matches code 1 and yields the table name message.
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notices on this URI, which insert, delete and update
        // send.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI names a whole table, so the type is always a directory type, for example
        // vnd.android.cursor.dir/vnd.com.veldalio.so.weburlprovider.collection.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(tableOf(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; in that case no notice is sent and the
        // caller gets null.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Appends the new row id, so id 5 on the collection URI gives .../collection/5. That URI
        // does not match in tableOf, so passing it back to this provider throws
        // IllegalArgumentException.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(tableOf(uri), selection, selectionArgs);
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(tableOf(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
