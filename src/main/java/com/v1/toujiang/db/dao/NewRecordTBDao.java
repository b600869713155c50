/*
 * Maps NewRecordTB objects to NEW_RECORD_TB rows for AbstractDao, keyed by the SQLite row id in
 * _id. The static createTable and dropTable take the database directly, so MigrationHelper can
 * call createTable by reflection. The instance methods bind an entity to statement parameters and
 * read a cursor row back, both in the column order of Properties.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "NEW_RECORD_TB": one row per {@link NewRecordTB}.
 */
public class NewRecordTBDao extends AbstractDao<NewRecordTB, Long> {

    public static final String TABLENAME = "NEW_RECORD_TB";

    /**
     * Properties of entity NewRecordTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
    }

    public NewRecordTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so ids only grow and newer rows have larger
        // ids; VID has no constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_RECORD_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VID\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_RECORD_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewRecordTB entity) {
        Long id = entity.getId();
        // A new entity's null id leaves parameter 1 unbound (NULL), so SQLite assigns the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected NewRecordTB readEntity(Cursor cursor, int offset) {
        NewRecordTB entity = new NewRecordTB();
        // Each nullable column is checked first, so a NULL stays null instead of becoming 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(NewRecordTB entity, long rowId) {
        // The row id is the key, so it is written into the entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(NewRecordTB entity) {
        return entity != null ? entity.getId() : null;
    }
}
