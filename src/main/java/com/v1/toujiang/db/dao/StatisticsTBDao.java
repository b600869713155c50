/*
 * Maps StatisticsTB objects to STATISTICS_TB rows for AbstractDao, keyed by the SQLite row id in
 * _id. The static createTable and dropTable work on the database directly, and MigrationHelper
 * reaches createTable by reflection. bindValues and readEntity follow the column order of
 * Properties: _id, CID, COUNT. COUNT is the one primitive column and is handled without null
 * checks.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "STATISTICS_TB": one row per {@link StatisticsTB}.
 */
public class StatisticsTBDao extends AbstractDao<StatisticsTB, Long> {

    public static final String TABLENAME = "STATISTICS_TB";

    /**
     * Properties of entity StatisticsTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
    }

    public StatisticsTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COUNT is INTEGER NOT NULL to match the primitive int field; CID has no constraint, so
        // one cid may have several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CID\" TEXT ," +
                "\"COUNT\" INTEGER NOT NULL);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StatisticsTB entity) {
        Long id = entity.getId();
        // A new entity's null id leaves parameter 1 unbound (NULL), so SQLite's AUTOINCREMENT
        // assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        // Always bound, because an int cannot be null and the column refuses NULL.
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected StatisticsTB readEntity(Cursor cursor, int offset) {
        StatisticsTB entity = new StatisticsTB();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed, since the NOT NULL column always holds a number.
        entity.setCount(cursor.getInt(offset + 2));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(StatisticsTB entity, long rowId) {
        // The id SQLite assigned is copied into the entity, so the object and its row share the
        // key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(StatisticsTB entity) {
        return entity != null ? entity.getId() : null;
    }
}
