/*
 * Maps NewsPicture objects, each a news id plus a picture address, to a three-column SQLite table
 * and answers one lookup: all pictures with a given news id. As in the other DAO, the property
 * with ordinal n is bound at index n + 1 and read at cursor offset + n. Both relationship methods
 * go through queryPicsByNewsId, which builds one parameterized query once under the DAO's lock and
 * then runs a per-thread copy of it. Because each thread works on its own copy, parameters set by
 * concurrent callers do not mix.
 */
package com.veldalio.so.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veldalio.so.news.NewsPicture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PICTURE_NEWS_ENTITY": the pictures of news items and read-history rows, linked by
 * news id.
 */
public class PictureNewsEntityDao extends AbstractDao<NewsPicture, Long> {

    public static final String TABLENAME = "PICTURE_NEWS_ENTITY";

    /**
     * Properties of entity NewsPicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
    }

    /**
     * Built lazily on first use and shared by all threads; it is only run through
     * forCurrentThread, never directly.
     */
    private Query<NewsPicture> newsId_PicsQuery;

    public PictureNewsEntityDao(DaoConfig config) {
        super(config);
    }

    public PictureNewsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NEWS_ID is plain TEXT with no constraint, so any number of pictures may share one news
        // id and no row is removed along with a news item.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE_NEWS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"PIC_URL\" TEXT);"); // 2: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE_NEWS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsPicture entity) {
        // Clearing first keeps a null newsId or picUrl from inheriting the previous entity's bound
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsPicture entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsPicture readEntity(Cursor cursor, int offset) {
        // Uses the all-fields constructor rather than setters, unlike the refill overload below;
        // both read the same offsets.
        return new NewsPicture(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // picUrl
        );
    }

    @Override
    public void readEntity(Cursor cursor, NewsPicture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsPicture entity, long rowId) {
        // Writes back the id SQLite assigned so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsPicture entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsPicture entity) {
        // Dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "pics" to-many relationship of HistoryListEntity. */
    public List<NewsPicture> _queryHistoryListEntity_Pics(String newsId) {
        // Same lookup as for NewsItem: pictures are matched only by NEWS_ID text, so a history row
        // and a news item with the same news id get the same pictures.
        return queryPicsByNewsId(newsId);
    }

    /** Internal query to resolve the "pics" to-many relationship of NewsItem. */
    public List<NewsPicture> _queryNewsItemEntity_Pics(String newsId) {
        return queryPicsByNewsId(newsId);
    }

    private List<NewsPicture> queryPicsByNewsId(String newsId) {
        // The lock guards only the one-time build, so two first callers cannot each build a query;
        // running the query happens outside the lock.
        synchronized (this) {
            if (newsId_PicsQuery == null) {
                QueryBuilder<NewsPicture> queryBuilder = queryBuilder();
                // null is a placeholder; the real news id is set as parameter 0 on every call.
                queryBuilder.where(Properties.NewsId.eq(null));
                newsId_PicsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting parameter 0 here
        // cannot change a query that another thread is running.
        Query<NewsPicture> query = newsId_PicsQuery.forCurrentThread();
        query.setParameter(0, newsId);
        return query.list();
    }
}
