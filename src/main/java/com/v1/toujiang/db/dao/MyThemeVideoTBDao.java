/*
 * Maps MyThemeVideoTB objects to MY_THEME_VIDEO_TB rows for AbstractDao, keyed by the SQLite row
 * id in _id. The static createTable and dropTable work on the database directly, and
 * MigrationHelper reaches createTable by reflection. bindValues and readEntity both follow the
 * column order of Properties: _id, THEME_ID, VID.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "MY_THEME_VIDEO_TB": one row per {@link MyThemeVideoTB}.
 */
public class MyThemeVideoTBDao extends AbstractDao<MyThemeVideoTB, Long> {

    public static final String TABLENAME = "MY_THEME_VIDEO_TB";

    /**
     * Properties of entity MyThemeVideoTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ThemeID = new Property(1, String.class, "themeID", false, "THEME_ID");
        public final static Property Vid = new Property(2, String.class, "vid", false, "VID");
    }

    public MyThemeVideoTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is constrained: THEME_ID and VID carry no UNIQUE or NOT NULL, so the same theme
        // and video pair can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_THEME_VIDEO_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"THEME_ID\" TEXT ," +
                "\"VID\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_THEME_VIDEO_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyThemeVideoTB entity) {
        Long id = entity.getId();
        // A new entity's null id leaves parameter 1 unbound (NULL), so SQLite's AUTOINCREMENT
        // assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String themeID = entity.getThemeID();
        // Null strings are skipped as well, so their parameters stay unbound.
        if (themeID != null) {
            stmt.bindString(2, themeID);
        }

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(3, vid);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MyThemeVideoTB readEntity(Cursor cursor, int offset) {
        MyThemeVideoTB entity = new MyThemeVideoTB();
        // The isNull checks keep a NULL column as null instead of 0 or a default string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(MyThemeVideoTB entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so the object and its row share the key
        // from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(MyThemeVideoTB entity) {
        return entity != null ? entity.getId() : null;
    }
}
