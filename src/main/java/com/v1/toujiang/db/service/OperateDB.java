/*
 * A singleton over the operation table that inserts and updates rows. The two-argument insert
 * builds a row for a vid and cid pair, sets its flag to "1", and returns whatever the DAO's insert
 * gives back.
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.OperateTB;
import com.v1.toujiang.db.dao.OperateTBDao;

public class OperateDB {
    private static OperateDB mInstance;
    private OperateTBDao mOperateTBDao;

    private OperateDB() {
        mOperateTBDao = AppContext.getDaoSession().getOperateTBDao();
    }

    public static OperateDB getInstance() {
        if (null == mInstance) {
            mInstance = new OperateDB();
        }
        return mInstance;
    }

    public void insert(OperateTB entity) {
        mOperateTBDao.insert(entity);
    }

    public long insert(String vid, String cid) {
        OperateTB entity = new OperateTB();
        entity.setVid(vid);
        entity.setCid(cid);
        entity.setFlag("1");
        return mOperateTBDao.insert(entity);
    }

    public void update(OperateTB entity) {
        mOperateTBDao.update(entity);
    }

}
