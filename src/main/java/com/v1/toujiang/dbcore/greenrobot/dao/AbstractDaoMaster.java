/*
 * Keeps the open database, the schema version and a DaoConfig per registered DAO class, which
 * concrete subclasses register and then use to build sessions through newSession.
 */
package com.v1.toujiang.dbcore.greenrobot.dao;

import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScopeType;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the database, its schema version and one DaoConfig per registered DAO class; makes sessions.
 */
public abstract class AbstractDaoMaster {
    protected final SQLiteDatabase db;
    protected final int schemaVersion;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
    }

    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        // Each call builds a new DaoConfig for db; registering the same class twice replaces the
        // earlier config in the map.
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The overload without an IdentityScopeType leaves the choice of scope to the subclass.
     */
    public abstract AbstractDaoSession newSession();

    public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
