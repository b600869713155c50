/*
 * Keeps a short list of recently recorded vids in a singleton over the record table. Recording a
 * vid inserts or replaces its row and then trims the table to the newest rows by id, and queryData
 * reads up to ten rows back.
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.NewRecordTB;
import com.v1.toujiang.db.dao.NewRecordTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NewRecordDB {
    private static NewRecordDB mInstance;
    private NewRecordTBDao mNewRecordTBDao;

    private NewRecordDB() {
        mNewRecordTBDao = AppContext.getDaoSession().getNewRecordTBDao();
    }

    public static NewRecordDB getInstance() {
        if (null == mInstance) {
            mInstance = new NewRecordDB();
        }
        return mInstance;
    }

    public void insertOrReplace(NewRecordTB entity) {
        mNewRecordTBDao.insertOrReplace(entity);
    }

    public void insertOrReplace(String vid) {
        NewRecordTB entity = new NewRecordTB();
        entity.setVid(vid);
        insertOrReplace(entity);
        deleteData();
    }

    public List<NewRecordTB> queryData() {
        // No order is set, so these are the first ten rows in the query's default order.
        QueryBuilder<NewRecordTB> query = mNewRecordTBDao.queryBuilder().offset(0).limit(10);
        return query.build().list();
    }

    // 只保留最新的10条记录
    private void deleteData() {
        // Deletes each row whose vid is not among the vids of the ten highest ids. For example,
        // with ids 1 to 11 and distinct vids, only the row with id 1 is deleted.
        String sql = "delete from NEW_RECORD_TB where " + NewRecordTBDao.Properties.Vid.columnName + " not in(select "
                + NewRecordTBDao.Properties.Vid.columnName + " from NEW_RECORD_TB order by " + NewRecordTBDao
                .Properties.Id.columnName + " desc limit 0,10)";
        AppContext.getDaoMaster().getDatabase().execSQL(sql);
    }
}
