/*
 * Routes insert, insertOrReplace, update and delete of any entity to the DAO registered for the
 * entity's exact runtime class, so subclasses must register each DAO before those calls.
 */
package com.v1.toujiang.dbcore.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one DAO per entity class and passes entity operations to the DAO of the entity's class.
 */
public abstract class AbstractDaoSession {
    private final SQLiteDatabase db;
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao;

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
        this.entityToDao = new HashMap<Class<?>, AbstractDao<?, ?>>();
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        // A second registration for the same entity class replaces the first DAO.
        entityToDao.put(entityClass, dao);
    }

    public <T> long insert(T entity) {
        return daoOf(entity).insert(entity);
    }

    public <T> long insertOrReplace(T entity) {
        return daoOf(entity).insertOrReplace(entity);
    }

    public <T> void update(T entity) {
        daoOf(entity).update(entity);
    }

    public <T> void delete(T entity) {
        daoOf(entity).delete(entity);
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, ?> daoOf(T entity) {
        // Lookup uses getClass(), so a subclass of a registered entity class finds no DAO, and a
        // null entity throws NullPointerException here.
        return (AbstractDao<T, ?>) getDao(entity.getClass());
    }

    public AbstractDao<?, ?> getDao(Class<?> entityClass) {
        AbstractDao<?, ?> dao = entityToDao.get(entityClass);
        // An unregistered class fails with DaoException instead of returning null.
        if (dao == null) {
            throw new DaoException("No DAO registered for " + entityClass);
        }
        return dao;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
