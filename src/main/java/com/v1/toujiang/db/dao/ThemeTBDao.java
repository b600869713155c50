/*
 * Maps ThemeTB objects to the THEME_TB table for AbstractDao, which runs the inserts, updates,
 * deletes and loads and calls back here for the per-column work. bindValues turns an entity into
 * statement parameters, readEntity and readKey rebuild it from a cursor row, and
 * updateKeyAfterInsert and getKey pass the key to the base class. The column order must agree in
 * the Properties ordinals, the CREATE TABLE list, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal).
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "THEME_TB": one row per {@link ThemeTB}.
 */
public class ThemeTBDao extends AbstractDao<ThemeTB, Long> {

    public static final String TABLENAME = "THEME_TB";

    /**
     * Properties of entity ThemeTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ThemeID = new Property(1, String.class, "themeID", false, "THEME_ID");
    }

    public ThemeTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without ifNotExists this throws if the table already exists; the AUTOINCREMENT key lets
        // SQLite pick _id when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"THEME_ID\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ThemeTB entity) {
        Long id = entity.getId();
        // A null field stays unbound, and AbstractDao's clearBindings makes it NULL, so a new
        // entity with no id gets a fresh _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String themeID = entity.getThemeID();
        if (themeID != null) {
            stmt.bindString(2, themeID);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ThemeTB readEntity(Cursor cursor, int offset) {
        ThemeTB entity = new ThemeTB();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(ThemeTB entity, long rowId) {
        // Called only after a successful insert (rowId != -1); the returned key is what
        // AbstractDao stores in its identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ThemeTB entity) {
        return entity != null ? entity.getId() : null;
    }
}
