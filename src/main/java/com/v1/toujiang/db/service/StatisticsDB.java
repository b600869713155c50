/*
 * Counts how often each cid is used, in a singleton over the statistics table. insertInTx seeds a
 * row with count 0 for each channel bean. insertOrUpdate adds one to a cid's count, or starts the
 * count at 1 for a new cid. queryData() returns the four highest counts and leaves out cid "0".
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.StatisticsTB;
import com.v1.toujiang.db.dao.StatisticsTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;
import com.v1.toujiang.httpresponse.databean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDB {
    private static StatisticsDB mInstance;
    private StatisticsTBDao mStatisticsTBDao;

    private StatisticsDB() {
        mStatisticsTBDao = AppContext.getDaoSession().getStatisticsTBDao();
    }

    public static StatisticsDB getInstance() {
        if (null == mInstance) {
            mInstance = new StatisticsDB();
        }
        return mInstance;
    }

    public void insert(StatisticsTB entity) {
        mStatisticsTBDao.insert(entity);
    }

    public void update(StatisticsTB entity) {
        mStatisticsTBDao.update(entity);
    }

    public void insertOrUpdate(String cid) {
        // Only the first matching row is incremented, so if a cid has duplicate rows the others
        // stay as they were. A cid seen for the first time gets a new row with count 1.
        List<StatisticsTB> lst = queryData(cid);
        if (lst != null && lst.size() > 0) {
            StatisticsTB statistic = lst.get(0);
            statistic.setCount(statistic.getCount() + 1);
            update(statistic);
        } else {
            StatisticsTB statistic = new StatisticsTB();
            statistic.setCid(cid);
            statistic.setCount(1);
            insert(statistic);
        }
    }

    public void insertInTx(List<ChannelBean> entities) {
        if (entities != null && entities.size() > 0) {
            List<StatisticsTB> mLst = new ArrayList<StatisticsTB>();
            for (int i = 0; i < entities.size(); i++) {
                StatisticsTB statistic = new StatisticsTB();
                statistic.setCid(entities.get(i).getCid());
                statistic.setCount(0);
                mLst.add(statistic);
            }
            if (mLst.size() > 0) {
                // Any exception from the batch insert is caught and dropped, so callers get no
                // sign of a failure.
                try {
                    mStatisticsTBDao.insertInTx(mLst);
                } catch (Exception ex) {
                }
            }
        }
    }

    private List<StatisticsTB> queryData(String cid) {
        QueryBuilder<StatisticsTB> query = mStatisticsTBDao.queryBuilder().where(StatisticsTBDao.Properties.Cid.eq
                (cid));
        return query.build().list();
    }

    public List<StatisticsTB> queryData() {
        // Rows that tie on count come back in no set order, and fewer than four rows are returned
        // when the table holds fewer.
        QueryBuilder<StatisticsTB> query = mStatisticsTBDao.queryBuilder().where(StatisticsTBDao.Properties.Cid
                .notEq("0"))
                .orderDesc(StatisticsTBDao.Properties.Count).offset(0).limit(4);
        return query.build().list();
    }
}
