/*
 * Maps OperateTB objects to OPERATE_TB rows for AbstractDao, keyed by the SQLite row id in _id.
 * The static createTable and dropTable work on the database directly, and MigrationHelper reaches
 * createTable by reflection. bindValues and readEntity both follow the column order of Properties:
 * _id, VID, CID, FLAG, with statement parameters numbered from 1 and Property ordinals from 0.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "OPERATE_TB": one row per {@link OperateTB}.
 */
public class OperateTBDao extends AbstractDao<OperateTB, Long> {

    public static final String TABLENAME = "OPERATE_TB";

    /**
     * Properties of entity OperateTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Flag = new Property(3, String.class, "flag", false, "FLAG");
    }

    public OperateTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is constrained: VID, CID and FLAG may be null, and the same video and channel
        // pair may appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"OPERATE_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VID\" TEXT ," +
                "\"CID\" TEXT ," +
                "\"FLAG\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPERATE_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OperateTB entity) {
        Long id = entity.getId();
        // A new entity's null id leaves parameter 1 unbound (NULL), so SQLite's AUTOINCREMENT
        // assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vid = entity.getVid();
        // Each null string is skipped, leaving its parameter unbound.
        if (vid != null) {
            stmt.bindString(2, vid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected OperateTB readEntity(Cursor cursor, int offset) {
        OperateTB entity = new OperateTB();
        // The isNull checks keep a NULL column as null instead of 0 or an empty value; the offsets
        // 0 to 3 match the Properties ordinals.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(OperateTB entity, long rowId) {
        // The id SQLite assigned is copied into the entity, so the object and its row share the
        // key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OperateTB entity) {
        return entity != null ? entity.getId() : null;
    }
}
