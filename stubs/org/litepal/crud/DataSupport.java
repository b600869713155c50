// Stand-in for LitePal's DataSupport: a model base class stored in SQLite, one table per subclass named after it, one column per field (read by reflection), rows keyed by an autoincrement id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    static final String ID = "id";
    private static final Set<Class<?>> READY = new HashSet<Class<?>>();

    private long baseObjId;

    /**
     * Inserts this object as a new row, or rewrites its row when it has been saved before.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(getClass());
            ContentValues values = toValues(this);
            String table = quote(tableName(getClass()));
            if (baseObjId > 0 && db.update(table, values, ID + " = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            return true;
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(modelClass);
            return db.update(quote(tableName(modelClass)), values, whereClause(conditions), whereArgs(conditions));
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(modelClass);
            return db.delete(quote(tableName(modelClass)), whereClause(conditions), whereArgs(conditions));
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = open(modelClass);
            List<T> result = new ArrayList<T>();
            Cursor cursor = db.query(quote(tableName(modelClass)), null, whereClause(conditions), whereArgs(conditions),
                    null, null, ID);
            try {
                List<Field> fields = columnFields(modelClass);
                while (cursor.moveToNext()) {
                    result.add(fromCursor(modelClass, fields, cursor));
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Each model's table is created lazily on its first use, and columns missing for new
        // fields are added, unlike LitePal, which builds the tables from the mapping list in
        // litepal.xml when the database opens.
        if (!READY.contains(modelClass)) {
            createTable(db, modelClass);
            READY.add(modelClass);
        }
        return db;
    }

    private static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = quote(tableName(modelClass));
        List<Field> fields = columnFields(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
            }
        }
    }

    private static boolean isSupported(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class || type == float.class
                || type == Float.class || type == double.class || type == Double.class || type == boolean.class
                || type == Boolean.class || type == char.class || type == Character.class || type == Date.class
                || type == byte[].class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static List<Field> columnFields(Class<?> modelClass) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // A field named id is skipped here, so it is never written and never filled from
                // the row, unlike LitePal, which maps such a field to the id column and sets it
                // after save and find.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || ID.equalsIgnoreCase(f.getName()) || !isSupported(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columnFields(model.getClass())) {
                String name = f.getName();
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Short) {
                    values.put(name, (Short) v);
                } else if (v instanceof Float) {
                    values.put(name, (Float) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else if (v instanceof Boolean) {
                    values.put(name, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Character) {
                    values.put(name, v.toString());
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, List<Field> fields, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : fields) {
                int index = cursor.getColumnIndex(f.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = f.getType();
                boolean isNull = cursor.isNull(index);
                if (isNull && !type.isPrimitive()) {
                    f.set(model, null);
                } else if (type == String.class) {
                    f.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    f.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    f.set(model, cursor.getShort(index));
                } else if (type == float.class || type == Float.class) {
                    f.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    f.set(model, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    f.set(model, cursor.getInt(index) != 0);
                } else if (type == char.class || type == Character.class) {
                    String s = cursor.getString(index);
                    f.set(model, s == null || s.isEmpty() ? '\0' : s.charAt(0));
                } else if (type == Date.class) {
                    f.set(model, new Date(cursor.getLong(index)));
                } else if (type == byte[].class) {
                    f.set(model, cursor.getBlob(index));
                }
            }
            if (model instanceof DataSupport) {
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex(ID));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName() + " from a row", e);
        }
    }
}
