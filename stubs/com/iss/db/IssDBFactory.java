// Stand-in for the ISS framework's IssDBFactory: opens the SQLite database a DBConfig describes and builds one table per BaseBean class from its TableColumn fields.
package com.iss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.bean.BaseBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IssDBFactory {

    public static final String COLUMN_ID = "_id";

    private static IssDBFactory sInstance;
    private static final Map<String, Class<? extends BaseBean>> KNOWN_TABLES = new HashMap<String, Class<? extends BaseBean>>();

    private final DBConfig mConfig;
    private final Helper mHelper;
    private final Set<String> mReadyTables = new HashSet<String>();

    private IssDBFactory(Context context, DBConfig config) {
        mConfig = config;
        mHelper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
    }

    public static synchronized void init(Context context, DBConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        for (Class<? extends BaseBean> table : config.getTables()) {
            registerTable(table);
        }
        if (sInstance != null) {
            sInstance.mHelper.close();
        }
        sInstance = new IssDBFactory(context, config);
    }

    public static synchronized IssDBFactory getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("IssDBFactory.init has not been called");
        }
        return sInstance;
    }

    static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public DBConfig getConfig() {
        return mConfig;
    }

    public static String tableName(Class<?> beanClass) {
        return beanClass.getSimpleName();
    }

    static synchronized void registerTable(Class<? extends BaseBean> beanClass) {
        KNOWN_TABLES.put(tableName(beanClass), beanClass);
    }

    /**
     * The database with the named table in place; the table is created from its bean class on first use.
     */
    public synchronized SQLiteDatabase openTable(String table) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (!mReadyTables.contains(table)) {
            Class<? extends BaseBean> beanClass = KNOWN_TABLES.get(table);
            if (beanClass == null) {
                throw new IllegalArgumentException("Unknown table: " + table);
            }
            createTable(db, beanClass);
            mReadyTables.add(table);
        }
        return db;
    }

    /**
     * Adds, as TEXT, any column the values name that the table does not have yet.
     */
    public synchronized void ensureColumns(SQLiteDatabase db, String table, ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }
        Set<String> existing = existingColumns(db, table);
        for (String key : values.keySet()) {
            if (!existing.contains(key.toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(key) + " TEXT");
                existing.add(key.toLowerCase());
            }
        }
    }

    static void createTable(SQLiteDatabase db, Class<? extends BaseBean> beanClass) {
        String table = tableName(beanClass);
        List<Field> columns = columnFields(beanClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns) {
            TableColumn tc = f.getAnnotation(TableColumn.class);
            sql.append(", ").append(quote(f.getName())).append(' ').append(tc.type().name());
            if (tc.isNotNull()) {
                sql.append(" NOT NULL");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        Set<String> existing = existingColumns(db, table);
        for (Field f : columns) {
            if (!existing.contains(f.getName().toLowerCase())) {
                TableColumn tc = f.getAnnotation(TableColumn.class);
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName()) + " " + tc.type().name());
            }
        }
        for (Field f : columns) {
            if (f.getAnnotation(TableColumn.class).isIndex()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("idx_" + table + "_" + f.getName())
                        + " ON " + quote(table) + " (" + quote(f.getName()) + ")");
            }
        }
    }

    private static List<Field> columnFields(Class<?> beanClass) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = beanClass; c != null && c != BaseBean.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(TableColumn.class)) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Set<String> existingColumns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(idx).toLowerCase());
            }
        } finally {
            c.close();
        }
        return names;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final DBConfig config;

        Helper(Context context, DBConfig config) {
            super(context, config.getName(), null, config.getVersion());
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<? extends BaseBean> table : config.getTables()) {
                createTable(db, table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
