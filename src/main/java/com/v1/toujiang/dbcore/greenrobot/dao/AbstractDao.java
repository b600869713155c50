package com.v1.toujiang.dbcore.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScope;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.TableStatements;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the generated DAOs: the SQLite work for one entity table. A subclass binds and reads the
 * columns in the order of its Properties ordinals and knows how to get and set the key.
 *
 * @param <T> entity type
 * @param <K> primary key type
 */
public abstract class AbstractDao<T, K> {
    protected final SQLiteDatabase db;
    protected final DaoConfig config;
    protected IdentityScope<K, T> identityScope;
    protected final TableStatements statements;
    protected final AbstractDaoSession session;
    protected final int pkOrdinal;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.session = daoSession;
        db = config.db;
        identityScope = (IdentityScope<K, T>) config.getIdentityScope();
        statements = config.statements;
        pkOrdinal = config.pkProperty != null ? config.pkProperty.ordinal : -1;
    }

    public AbstractDaoSession getSession() {
        return session;
    }

    public String getTablename() {
        return config.tablename;
    }

    public Property[] getProperties() {
        return config.properties;
    }

    public Property getPkProperty() {
        return config.pkProperty;
    }

    public String[] getAllColumns() {
        return config.allColumns;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Loads the entity with the given key, or null if there is none. */
    public T load(K key) {
        if (key == null) {
            return null;
        }
        if (identityScope != null) {
            T entity = identityScope.get(key);
            if (entity != null) {
                return entity;
            }
        }
        Cursor cursor = db.rawQuery(statements.getSelectByKey(), new String[]{key.toString()});
        return loadUniqueAndCloseCursor(cursor);
    }

    public List<T> loadAll() {
        Cursor cursor = db.rawQuery(statements.getSelectAll(), null);
        return loadAllAndCloseCursor(cursor);
    }

    /** Inserts the entity and sets its key if the table makes it; returns the row id. */
    public long insert(T entity) {
        return executeInsert(entity, statements.getInsertStatement());
    }

    /** Inserts the entity, replacing a row with the same key; returns the row id. */
    public long insertOrReplace(T entity) {
        return executeInsert(entity, statements.getInsertOrReplaceStatement());
    }

    public void insertInTx(Iterable<T> entities) {
        executeInsertInTx(statements.getInsertStatement(), entities);
    }

    public void insertInTx(T... entities) {
        insertInTx(Arrays.asList(entities));
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        executeInsertInTx(statements.getInsertOrReplaceStatement(), entities);
    }

    public void insertOrReplaceInTx(T... entities) {
        insertOrReplaceInTx(Arrays.asList(entities));
    }

    private long executeInsert(T entity, SQLiteStatement stmt) {
        long rowId;
        synchronized (stmt) {
            stmt.clearBindings();
            bindValues(stmt, entity);
            rowId = stmt.executeInsert();
        }
        updateKeyAfterInsertAndAttach(entity, rowId);
        return rowId;
    }

    private void executeInsertInTx(SQLiteStatement stmt, Iterable<T> entities) {
        db.beginTransaction();
        try {
            synchronized (stmt) {
                for (T entity : entities) {
                    stmt.clearBindings();
                    bindValues(stmt, entity);
                    long rowId = stmt.executeInsert();
                    updateKeyAfterInsertAndAttach(entity, rowId);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    protected void updateKeyAfterInsertAndAttach(T entity, long rowId) {
        if (rowId != -1) {
            K key = updateKeyAfterInsert(entity, rowId);
            attachEntity(key, entity);
        }
    }

    /** Writes all columns of the entity to the row with its key. */
    public void update(T entity) {
        K key = getKeyVerified(entity);
        SQLiteStatement stmt = statements.getUpdateStatement();
        synchronized (stmt) {
            executeUpdate(stmt, entity, key);
        }
        attachEntity(key, entity);
    }

    public void updateInTx(Iterable<T> entities) {
        SQLiteStatement stmt = statements.getUpdateStatement();
        db.beginTransaction();
        try {
            synchronized (stmt) {
                for (T entity : entities) {
                    K key = getKeyVerified(entity);
                    executeUpdate(stmt, entity, key);
                    attachEntity(key, entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void executeUpdate(SQLiteStatement stmt, T entity, K key) {
        stmt.clearBindings();
        bindValues(stmt, entity);
        bindKey(stmt, config.allColumns.length + 1, key);
        stmt.executeUpdateDelete();
    }

    public void delete(T entity) {
        deleteByKey(getKeyVerified(entity));
    }

    public void deleteByKey(K key) {
        if (key == null) {
            throw new DaoException("Cannot delete without a key");
        }
        SQLiteStatement stmt = statements.getDeleteStatement();
        synchronized (stmt) {
            stmt.clearBindings();
            bindKey(stmt, 1, key);
            stmt.executeUpdateDelete();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    public void deleteInTx(Iterable<T> entities) {
        List<K> keys = new ArrayList<K>();
        for (T entity : entities) {
            keys.add(getKeyVerified(entity));
        }
        deleteByKeyInTx(keys);
    }

    public void deleteByKeyInTx(Iterable<K> keys) {
        SQLiteStatement stmt = statements.getDeleteStatement();
        db.beginTransaction();
        try {
            synchronized (stmt) {
                for (K key : keys) {
                    if (key == null) {
                        throw new DaoException("Cannot delete without a key");
                    }
                    stmt.clearBindings();
                    bindKey(stmt, 1, key);
                    stmt.executeUpdateDelete();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (identityScope != null) {
            identityScope.remove(keys);
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public long count() {
        SQLiteStatement stmt = statements.getCountStatement();
        synchronized (stmt) {
            return stmt.simpleQueryForLong();
        }
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<T>(this);
    }

    /** Reads every row of the cursor into entities and closes it. */
    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        try {
            List<T> list = new ArrayList<T>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    list.add(loadCurrent(cursor, 0));
                } while (cursor.moveToNext());
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** Reads the only row of the cursor and closes it: null without rows, DaoException with more than one. */
    public T loadUniqueAndCloseCursor(Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new DaoException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, 0);
        } finally {
            cursor.close();
        }
    }

    /** Reads the entity at the cursor position; within an identity scope a known key gives the known entity. */
    protected T loadCurrent(Cursor cursor, int offset) {
        if (identityScope != null && pkOrdinal >= 0 && !cursor.isNull(offset + pkOrdinal)) {
            K key = readKey(cursor, offset);
            T entity = identityScope.get(key);
            if (entity != null) {
                return entity;
            }
            entity = readEntity(cursor, offset);
            attachEntity(key, entity);
            return entity;
        }
        return readEntity(cursor, offset);
    }

    protected void attachEntity(K key, T entity) {
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
    }

    protected K getKeyVerified(T entity) {
        if (entity == null) {
            throw new NullPointerException("Entity may not be null");
        }
        K key = getKey(entity);
        if (key == null) {
            throw new DaoException("Entity has no key");
        }
        return key;
    }

    private void bindKey(SQLiteStatement stmt, int index, K key) {
        if (key instanceof Long || key instanceof Integer || key instanceof Short) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    /** Reads the key from the cursor; columns start at offset. */
    protected abstract K readKey(Cursor cursor, int offset);

    /** Reads an entity from the cursor; columns start at offset. */
    protected abstract T readEntity(Cursor cursor, int offset);

    /** Binds all columns of the entity (index 1 is ordinal 0) to a cleared statement. */
    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    /** Sets the key made by the insert (for an autoincrement key) and returns the entity's key. */
    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    /** The entity's key, or null if it has none yet. */
    protected abstract K getKey(T entity);
}
