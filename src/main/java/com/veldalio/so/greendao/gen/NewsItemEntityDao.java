/*
 * Maps NewsItem objects to rows of a SQLite table through greenDAO, so news list items can be
 * stored and loaded again. The Properties ordinals, the column order in createTable, the bind
 * indices in bindValues and the cursor offsets in readEntity all describe one layout and must
 * change together: the column with ordinal n is bound at index n + 1 and read at offset + n. An
 * insert leaves a null key unbound so SQLite picks one, and updateKeyAfterInsert then writes that
 * row id back into the object. attachEntity hands each stored or loaded NewsItem the session given
 * to the two-argument constructor.
 */
package com.veldalio.so.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veldalio.so.news.NewsItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "NEWS_ITEM_ENTITY": cached news list items; their pictures are in PICTURE_NEWS_ENTITY.
 */
public class NewsItemEntityDao extends AbstractDao<NewsItem, Long> {

    public static final String TABLENAME = "NEWS_ITEM_ENTITY";

    /**
     * Properties of entity NewsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Each ordinal must match the
         * column position below, e.g. Title at 7 is bound at index 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * IsComment is a primitive boolean, so its column is NOT NULL and always bound, while
         * IsRead at ordinal 17 is a Boolean and may be null.
         */
        public final static Property IsComment = new Property(3, boolean.class, "isComment", false, "IS_COMMENT");
        public final static Property Mname = new Property(4, String.class, "mname", false, "MNAME");
        public final static Property Nid = new Property(5, String.class, "nid", false, "NID");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Sign = new Property(9, String.class, "sign", false, "SIGN");
        public final static Property HotRecNew = new Property(10, String.class, "hotRecNew", false, "HOT_REC_NEW");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property VideoApi = new Property(12, String.class, "videoApi", false, "VIDEO_API");
        public final static Property LetvUrl = new Property(13, String.class, "letvUrl", false, "LETV_URL");
        public final static Property Leshidianbo = new Property(14, String.class, "leshidianbo", false, "LESHIDIANBO");
        public final static Property Duration = new Property(15, String.class, "duration", false, "DURATION");
        public final static Property NewsType = new Property(16, String.class, "newsType", false, "NEWS_TYPE");
        public final static Property IsRead = new Property(17, Boolean.class, "isRead", false, "IS_READ");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on to every
     * entity as it is.
     */
    private DaoSession daoSession;

    public NewsItemEntityDao(DaoConfig config) {
        super(config);
    }

    public NewsItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept and no error is raised; with false an
        // existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an AUTOINCREMENT key, so a row inserted with NULL there gets a fresh id that
        // SQLite does not reuse after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IS_COMMENT\" INTEGER NOT NULL ," + // 3: isComment
                "\"MNAME\" TEXT," + // 4: mname
                "\"NID\" TEXT," + // 5: nid
                "\"TIME\" TEXT," + // 6: time
                "\"TITLE\" TEXT," + // 7: title
                "\"URL\" TEXT," + // 8: url
                "\"SIGN\" TEXT," + // 9: sign
                "\"HOT_REC_NEW\" TEXT," + // 10: hotRecNew
                "\"TYPE\" TEXT," + // 11: type
                "\"VIDEO_API\" TEXT," + // 12: videoApi
                "\"LETV_URL\" TEXT," + // 13: letvUrl
                "\"LESHIDIANBO\" TEXT," + // 14: leshidianbo
                "\"DURATION\" TEXT," + // 15: duration
                "\"NEWS_TYPE\" TEXT," + // 16: newsType
                "\"IS_READ\" INTEGER);"); // 17: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is already gone; dropping it discards every
        // stored news item.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItem entity) {
        // The statement is reused across entities and a null field is simply not bound, so without
        // this clear the previous entity's value would be written in its place.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // Always bound as 1 or 0, matching the NOT NULL column.
        stmt.bindLong(4, entity.getIsComment() ? 1L : 0L);

        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(5, mname);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(6, nid);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(10, sign);
        }

        String hotRecNew = entity.getHotRecNew();
        if (hotRecNew != null) {
            stmt.bindString(11, hotRecNew);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }

        String videoApi = entity.getVideoApi();
        if (videoApi != null) {
            stmt.bindString(13, videoApi);
        }

        String letvUrl = entity.getLetvUrl();
        if (letvUrl != null) {
            stmt.bindString(14, letvUrl);
        }

        String leshidianbo = entity.getLeshidianbo();
        if (leshidianbo != null) {
            stmt.bindString(15, leshidianbo);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(16, duration);
        }

        String newsType = entity.getNewsType();
        if (newsType != null) {
            stmt.bindString(17, newsType);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // A null isRead stays unbound and is stored as NULL, so NULL, 0 and 1 remain distinct
            // when read back.
            stmt.bindLong(18, isRead ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItem entity) {
        // Wraps the Android statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(NewsItem entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity receives this DAO's session, which is null when
        // the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; offset is nonzero when this entity's columns follow another
        // table's columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsItem readEntity(Cursor cursor, int offset) {
        // Built empty and filled by the overload below, so both read paths share one column
        // mapping.
        NewsItem entity = new NewsItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check because IS_COMMENT is NOT NULL; any nonzero value reads as true.
        entity.setIsComment(cursor.getShort(offset + 3) != 0);
        entity.setMname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSign(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHotRecNew(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoApi(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLetvUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLeshidianbo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDuration(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNewsType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // IS_READ is nullable, so NULL comes back as a null Boolean and 0 or 1 as false or true.
        entity.setIsRead(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsItem entity, long rowId) {
        // Stores the id SQLite chose, e.g. 42 for a new row, so later updates and deletes of this
        // object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsItem entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsItem entity) {
        // Unlike getKey this dereferences entity, so callers must pass a non-null object; true
        // means the object already has a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that NewsItem objects may be changed in place, which
        // updateKeyAfterInsert and the refill overload of readEntity rely on.
        return true;
    }
}
