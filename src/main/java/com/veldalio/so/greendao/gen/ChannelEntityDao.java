/*
 * Maps ChannelEntity objects to rows of the CHANNEL_ENTITY table for greenDAO, keyed by the string
 * ID column. createTable and dropTable are static, so DaoMaster and MigrationHelper can call them
 * without an instance. bindValues writes an entity into an insert or update statement, and
 * readEntity fills one from a cursor. Both follow the column order fixed by the ordinals in
 * Properties: ordinal n is bind index n + 1 and cursor column offset + n.
 */
package com.veldalio.so.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veldalio.so.module.channel.data.ChannelEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_ENTITY".
 */
public class ChannelEntityDao extends AbstractDao<ChannelEntity, String> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "CHANNEL_ENTITY";

    /**
     * Properties of entity ChannelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the only property flagged as primary key, so a row is identified by its channel id
         * string rather than by a SQLite row id.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * orderId is a primitive int, so its column is NOT NULL and it is always bound. The three
         * Boolean properties are boxed and may be NULL.
         */
        public final static Property OrderId = new Property(2, int.class, "orderId", false, "ORDER_ID");
        public final static Property Selected = new Property(3, Boolean.class, "selected", false, "SELECTED");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Lock = new Property(5, Boolean.class, "lock", false, "LOCK");
        public final static Property Added = new Property(6, Boolean.class, "added", false, "ADDED");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
    }

    public ChannelEntityDao(DaoConfig config) {
        super(config);
    }

    public ChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept. MigrationHelper passes false right
        // after dropping, and DaoMaster's onCreate passes false on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 2: orderId
                "\"SELECTED\" INTEGER," + // 3: selected
                "\"URL\" TEXT," + // 4: url
                "\"LOCK\" INTEGER," + // 5: lock
                "\"ADDED\" INTEGER," + // 6: added
                "\"TYPE\" TEXT);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelEntity entity) {
        // The statement is reused across entities, so bindings are cleared first. Any index left
        // unbound below then inserts NULL rather than the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Always bound, even when 0, because ORDER_ID is NOT NULL.
        stmt.bindLong(3, entity.getOrderId());

        Boolean selected = entity.getSelected();
        if (selected != null) {
            // Booleans are stored as integers: true becomes 1, false becomes 0, and null leaves
            // the column NULL.
            stmt.bindLong(4, selected ? 1L : 0L);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        Boolean lock = entity.getLock();
        if (lock != null) {
            stmt.bindLong(6, lock ? 1L : 0L);
        }

        Boolean added = entity.getAdded();
        if (added != null) {
            stmt.bindLong(7, added ? 1L : 0L);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelEntity entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row that starts at offset; NULL reads back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChannelEntity readEntity(Cursor cursor, int offset) {
        ChannelEntity entity = new ChannelEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChannelEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without a null check because ORDER_ID is NOT NULL.
        entity.setOrderId(cursor.getInt(offset + 2));
        // Any nonzero stored value reads back as true, and NULL reads back as null, so a null
        // Boolean survives a round trip. LOCK and ADDED below follow the same rule.
        entity.setSelected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAdded(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(ChannelEntity entity, long rowId) {
        // The key is the entity's own ID, not the SQLite row id, so the row id from the insert is
        // ignored.
        return entity.getId();
    }

    @Override
    public String getKey(ChannelEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelEntity entity) {
        // An entity whose ID is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
