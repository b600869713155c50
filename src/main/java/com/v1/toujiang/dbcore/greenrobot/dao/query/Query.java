package com.v1.toujiang.dbcore.greenrobot.dao.query;

import android.database.Cursor;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;

import java.util.List;

/**
 * A built query: its SQL and parameters, run against the DAO's database on each call.
 *
 * @param <T> entity type
 */
public class Query<T> {
    private final AbstractDao<T, ?> dao;
    private final String sql;
    private final String[] parameters;

    Query(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
    }

    public List<T> list() {
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return dao.loadAllAndCloseCursor(cursor);
    }

    /** The only matching entity, or null; DaoException when more than one row matches. */
    public T unique() {
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return dao.loadUniqueAndCloseCursor(cursor);
    }
}
