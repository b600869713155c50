package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.DaoException;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Brings tables to the current schema on upgrade while keeping their rows: each table is moved
 * aside, made anew by its DAO's createTable, and the columns the old and new table share are
 * copied back.
 */
public class MigrationHelper {
    /**
     * Created on the first getInstance call; the helper holds no other state.
     */
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrateTable(db, daoClass);
        }
    }

    private void migrateTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String tempTable = table + "_TEMP";
        List<String> oldColumns = getColumns(db, table);
        if (oldColumns.isEmpty()) {
            createTable(db, daoClass);
            return;
        }
        // A temp table left behind by a run that stopped midway would make the rename fail.
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
        db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
        createTable(db, daoClass);

        // Example: old columns _id, VID, NAME and new columns _id, VID, FLAG give "_id","VID";
        // NAME is dropped and FLAG gets its default in each copied row.
        List<String> newColumns = Arrays.asList(config.allColumns);
        StringBuilder columns = new StringBuilder();
        for (String column : oldColumns) {
            if (newColumns.contains(column)) {
                if (columns.length() > 0) {
                    columns.append(',');
                }
                columns.append('"').append(column).append('"');
            }
        }
        // With no shared column, the new table stays empty and the old rows go with the temp
        // table.
        if (columns.length() > 0) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \""
                    + tempTable + "\"");
        }
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
    }

    private static void createTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Each DAO class must declare a public static createTable(SQLiteDatabase, boolean).
            // false omits IF NOT EXISTS, which is fine because the old table was renamed away or
            // never existed.
            daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new DaoException("Could not create the table of " + daoClass, e);
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
