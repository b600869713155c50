package com.v1.toujiang.dbcore.greenrobot.dao;

import android.database.SQLException;

/**
 * Thrown by the DAOs when an entity or query cannot be handled, e.g. an entity without a key.
 */
public class DaoException extends SQLException {

    private static final long serialVersionUID = 1L;

    public DaoException() {
    }

    public DaoException(String error) {
        super(error);
    }

    public DaoException(String error, Throwable cause) {
        super(error, cause);
    }
}
