/*
 * Maps HistoryListEntity objects to rows of HISTORY_LIST_ENTITY, a table with nineteen columns and
 * no primary key. The key type is Void and every key method returns null or false, so rows are
 * reached only by queries on their columns. bindValues and readEntity follow the column order
 * fixed by the ordinals in Properties: ordinal n is bind index n + 1 and cursor column offset + n.
 * For example, Title, ordinal 6, binds at 7 and reads at offset + 6. Entities attached by this DAO
 * receive the DaoSession it was built with.
 */
package com.veldalio.so.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veldalio.so.database.history.HistoryListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "HISTORY_LIST_ENTITY": read history, one row per read news item; its pictures are in PICTURE_NEWS_ENTITY.
 */
public class HistoryListEntityDao extends AbstractDao<HistoryListEntity, Void> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "HISTORY_LIST_ENTITY";

    /**
     * Properties of entity HistoryListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property passes false as the primary-key flag, so no column is the key. NEWS_ID is
         * an ordinary nullable column and may repeat.
         */
        public final static Property NewsId = new Property(0, String.class, "newsId", false, "NEWS_ID");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        /**
         * The only primitive property, so IS_COMMENT is NOT NULL and is always bound.
         */
        public final static Property IsComment = new Property(2, boolean.class, "isComment", false, "IS_COMMENT");
        public final static Property Mname = new Property(3, String.class, "mname", false, "MNAME");
        public final static Property Nid = new Property(4, String.class, "nid", false, "NID");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Sign = new Property(8, String.class, "sign", false, "SIGN");
        public final static Property HotRecNew = new Property(9, String.class, "hotRecNew", false, "HOT_REC_NEW");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property VideoApi = new Property(11, String.class, "videoApi", false, "VIDEO_API");
        public final static Property LetvUrl = new Property(12, String.class, "letvUrl", false, "LETV_URL");
        public final static Property Leshidianbo = new Property(13, String.class, "leshidianbo", false, "LESHIDIANBO");
        public final static Property Duration = new Property(14, String.class, "duration", false, "DURATION");
        public final static Property NewsType = new Property(15, String.class, "newsType", false, "NEWS_TYPE");
        public final static Property VideoUrl = new Property(16, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * The two Date properties are stored as INTEGER milliseconds since the epoch.
         */
        public final static Property Date = new Property(17, java.util.Date.class, "date", false, "DATE");
        public final static Property YearsTime = new Property(18, java.util.Date.class, "yearsTime", false, "YEARS_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;

    public HistoryListEntityDao(DaoConfig config) {
        super(config);
    }

    public HistoryListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand this session to each entity it attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no PRIMARY KEY clause, so SQLite keys rows only by its hidden rowid, which this
        // DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_LIST_ENTITY\" (" +
                "\"NEWS_ID\" TEXT," + // 0: newsId
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"IS_COMMENT\" INTEGER NOT NULL ," + // 2: isComment
                "\"MNAME\" TEXT," + // 3: mname
                "\"NID\" TEXT," + // 4: nid
                "\"TIME\" TEXT," + // 5: time
                "\"TITLE\" TEXT," + // 6: title
                "\"URL\" TEXT," + // 7: url
                "\"SIGN\" TEXT," + // 8: sign
                "\"HOT_REC_NEW\" TEXT," + // 9: hotRecNew
                "\"TYPE\" TEXT," + // 10: type
                "\"VIDEO_API\" TEXT," + // 11: videoApi
                "\"LETV_URL\" TEXT," + // 12: letvUrl
                "\"LESHIDIANBO\" TEXT," + // 13: leshidianbo
                "\"DURATION\" TEXT," + // 14: duration
                "\"NEWS_TYPE\" TEXT," + // 15: newsType
                "\"VIDEO_URL\" TEXT," + // 16: videoUrl
                "\"DATE\" INTEGER," + // 17: date
                "\"YEARS_TIME\" INTEGER);"); // 18: yearsTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op; MigrationHelper calls it this
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryListEntity entity) {
        // Clears the previous entity's values first, so every field skipped below as null is
        // stored as NULL.
        stmt.clearBindings();

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(1, newsId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        // isComment is a primitive boolean: true is stored as 1 and false as 0, with no null case.
        stmt.bindLong(3, entity.getIsComment() ? 1L : 0L);

        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(4, mname);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(5, nid);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }

        String hotRecNew = entity.getHotRecNew();
        if (hotRecNew != null) {
            stmt.bindString(10, hotRecNew);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }

        String videoApi = entity.getVideoApi();
        if (videoApi != null) {
            stmt.bindString(12, videoApi);
        }

        String letvUrl = entity.getLetvUrl();
        if (letvUrl != null) {
            stmt.bindString(13, letvUrl);
        }

        String leshidianbo = entity.getLeshidianbo();
        if (leshidianbo != null) {
            stmt.bindString(14, leshidianbo);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(15, duration);
        }

        String newsType = entity.getNewsType();
        if (newsType != null) {
            stmt.bindString(16, newsType);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(17, videoUrl);
        }

        Date date = entity.getDate();
        if (date != null) {
            // Stored as Date.getTime(), so a Date 1000 ms after the epoch becomes 1000.
            stmt.bindLong(18, date.getTime());
        }

        Date yearsTime = entity.getYearsTime();
        if (yearsTime != null) {
            stmt.bindLong(19, yearsTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryListEntity entity) {
        // Adapts the platform statement so a single routine does all the binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(HistoryListEntity entity) {
        // The superclass handling runs first. Then the entity receives the session held in
        // daoSession, which is null if this DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public HistoryListEntity readEntity(Cursor cursor, int offset) {
        HistoryListEntity entity = new HistoryListEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryListEntity entity, int offset) {
        // Each string column reads NULL back as null; column offset + 0 is NEWS_ID.
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero value reads back as true; there is no NULL check because the column is NOT
        // NULL.
        entity.setIsComment(cursor.getShort(offset + 2) != 0);
        entity.setMname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHotRecNew(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoApi(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLetvUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLeshidianbo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDuration(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNewsType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVideoUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // NULL reads back as a null Date. Otherwise the stored milliseconds become a new Date, so
        // 1000 gives the instant 1000 ms after the epoch.
        entity.setDate(cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)));
        entity.setYearsTime(cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)));
    }

    /**
     * The insert row id is discarded because the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(HistoryListEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(HistoryListEntity entity) {
        // Always null: an entity of this table has no key.
        return null;
    }

    @Override
    public boolean hasKey(HistoryListEntity entity) {
        // Always false, so every entity counts as having no key, whatever its field values.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
