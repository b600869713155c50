/*
 * Wraps the cache table's DAO in a lazily created singleton that stores string key/value pairs.
 * Single and batch inserts, updates and deletes pass straight to the DAO. getLoadCache reads every
 * row into a MemoryCache, and updateInTx(MemoryCache) writes one back through the list of rows it
 * converts to.
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.CacheTB;
import com.v1.toujiang.db.dao.CacheTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;
import com.v1.toujiang.httpmanager.MemoryCache;

import java.util.List;

public class CacheDB {
    private static CacheDB mInstance;
    private CacheTBDao mCacheTBDao;

    /**
     * The application's session must exist before the first getInstance call, because the DAO is
     * fetched here once and kept.
     */
    private CacheDB() {
        mCacheTBDao = AppContext.getDaoSession().getCacheTBDao();
    }

    public static CacheDB getInstance() {
        // The instance is created on the first call and reused by every later one.
        if (null == mInstance) {
            mInstance = new CacheDB();
        }
        return mInstance;
    }

    /**
     * 插入一条记录
     */
    public void insert(CacheTB entity) {
        mCacheTBDao.insert(entity);
    }

    /**
     * 插入一条记录 KV
     */
    public void insert(String key, String value) {
        // The row is built from the key and value alone, and its other fields keep their defaults.
        CacheTB cacheTB = new CacheTB();
        cacheTB.setCkey(key);
        cacheTB.setCvalue(value);
        mCacheTBDao.insert(cacheTB);
    }

    /**
     * 向DB存入所有数据
     */
    public void insertInTx(List<CacheTB> entities) {
        mCacheTBDao.insertInTx(entities);
    }

    /**
     * 插入或更新数据
     */
    public void insertOrReplace(String key, String value) {
        CacheTB cacheTB = new CacheTB();
        cacheTB.setCkey(key);
        cacheTB.setCvalue(value);
        mCacheTBDao.insertOrReplace(cacheTB);
    }

    public void insertOrReplace(CacheTB entity) {
        mCacheTBDao.insertOrReplace(entity);
    }

    /**
     * 插入或更新数据
     */
    public void insertOrReplaceTx(List<CacheTB> entities) {
        mCacheTBDao.insertOrReplaceInTx(entities);
    }

    /**
     * 更新单条记录
     */
    public void update(CacheTB entity) {
        mCacheTBDao.update(entity);
    }

    /**
     * 更新单条记录
     */
    public void update(String key, String value) {
        CacheTB cacheTB = new CacheTB();
        cacheTB.setCkey(key);
        cacheTB.setCvalue(value);
        mCacheTBDao.update(cacheTB);
    }

    /**
     * 更新多条记录
     */
    public void updateInTx(MemoryCache mMemeryCache) {
        // Converts the whole memory cache to rows and updates them in one batch.
        List<CacheTB> mLst = mMemeryCache.memoryToCacheTB();
        mCacheTBDao.updateInTx(mLst);
    }

    /**
     * 更新多条记录
     */
    public void updateInTx(List<CacheTB> entities) {
        mCacheTBDao.updateInTx(entities);
    }

    /**
     * 删除单条记录
     */
    public void delete(CacheTB entity) {
        mCacheTBDao.delete(entity);
    }

    /**
     * 删除多条记录
     */
    public void deleteInTx(List<CacheTB> entities) {
        mCacheTBDao.deleteInTx(entities);
    }

    /**
     * 查询所有数据
     */
    public List<CacheTB> getCacheData() {
        // A new unfiltered query is built on each call, so the list holds every row currently in
        // the table.
        QueryBuilder<CacheTB> query = mCacheTBDao.queryBuilder();
        return query.build().list();
    }

    /**
     * 读取所有的缓存数据
     */
    public MemoryCache getLoadCache() {
        MemoryCache retTable = new MemoryCache();
        QueryBuilder<CacheTB> query = mCacheTBDao.queryBuilder();
        List<CacheTB> mLists = query.build().list();
        // A null or empty result yields an empty MemoryCache rather than null.
        if (mLists != null && mLists.size() > 0) {
            for (CacheTB list : mLists) {
                retTable.put(list.getCkey(), list.getCvalue());
            }
        }
        return retTable;
    }

}
