/*
 * Maps CacheTB objects to CACHE_TB rows for the AbstractDao base class, keyed by the text column
 * CKEY rather than a row id. createTable and dropTable are static and take the database directly,
 * so MigrationHelper can call createTable by reflection. The instance methods turn an entity into
 * statement parameters and a cursor row back into an entity, both in the column order of
 * Properties.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "CACHE_TB": one row per {@link CacheTB}.
 */
public class CacheTBDao extends AbstractDao<CacheTB, String> {

    public static final String TABLENAME = "CACHE_TB";

    /**
     * Properties of entity CacheTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Ckey = new Property(0, String.class, "ckey", true, "CKEY");
        public final static Property Cvalue = new Property(1, String.class, "cvalue", false, "CVALUE");
    }

    public CacheTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CKEY is NOT NULL and the primary key, so each key appears at most once and a row without
        // one cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_TB\" (" +
                "\"CKEY\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CVALUE\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheTB entity) {
        String ckey = entity.getCkey();
        // A null field is skipped, leaving its parameter unbound.
        if (ckey != null) {
            stmt.bindString(1, ckey);
        }

        String cvalue = entity.getCvalue();
        if (cvalue != null) {
            stmt.bindString(2, cvalue);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected CacheTB readEntity(Cursor cursor, int offset) {
        CacheTB entity = new CacheTB();
        entity.setCkey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCvalue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    protected String updateKeyAfterInsert(CacheTB entity, long rowId) {
        // The key is the text CKEY, not the SQLite row id, so rowId is ignored and the entity is
        // left unchanged.
        return entity.getCkey();
    }

    @Override
    protected String getKey(CacheTB entity) {
        return entity != null ? entity.getCkey() : null;
    }
}
