/*
 * A singleton over the recommendation table that stores a batch of rows, reads them all or one
 * page at a time, and clears the table.
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.RecommendTB;
import com.v1.toujiang.db.dao.RecommendTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RecommendDB {
    private static RecommendDB mInstance;
    private RecommendTBDao mRecommendTBDao;

    private RecommendDB() {
        mRecommendTBDao = AppContext.getDaoSession().getRecommendTBDao();
    }

    public static RecommendDB getInstance() {
        if (null == mInstance) {
            mInstance = new RecommendDB();
        }
        return mInstance;
    }

    public void insertInTx(List<RecommendTB> entities) {
        mRecommendTBDao.insertInTx(entities);
    }

    public List<RecommendTB> getAllData() {
        QueryBuilder<RecommendTB> query = mRecommendTBDao.queryBuilder();
        return query.build().list();
    }

    public List<RecommendTB> getSingleData(int page, int rows) {
        // page is zero-based and rows is the page size. For example, page 2 with rows 10 skips 20
        // rows and returns the next 10 by ascending id. A negative or overflowing page*rows gives
        // an unusable offset.
        QueryBuilder<RecommendTB> query = mRecommendTBDao.queryBuilder().orderAsc(RecommendTBDao.Properties.Id).limit
                (rows).offset(page * rows);
        return query.build().list();
    }

    public void deleteAll() {
        mRecommendTBDao.deleteAll();
    }
}
