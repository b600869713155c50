/*
 * Builds one DAO object per table for a single session, each on its own copy of the schema config.
 * The constructor clones each config from the map DaoMaster supplies and sets the clone's identity
 * scope to the requested type. It then builds each DAO on its clone and registers the DAO under
 * its entity class with the base session. clear() empties those per-session identity scopes. The
 * getters hand the prebuilt DAOs to the service classes, which reach them through the
 * application's shared session.
 */
package com.v1.toujiang.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDaoSession;
import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScopeType;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库内容的获取、更新、插入或通知删除操作等操作于DaoSession
 * DaoSession内部有表对象，
 * DaoSession：会话层，会话对象管理一个特定数据库中的所有Dao对象，提供操作的方法
 */
public class DaoSession extends AbstractDaoSession {

        /**
         * These are the cloned configs built for this session, and their identity scopes are what
         * clear() empties.
         */
        private final DaoConfig cacheTBDaoConfig;
        private final DaoConfig videoTBDaoConfig;

        private final DaoConfig recommendTBDaoConfig;
        private final DaoConfig statisticsTBDaoConfig;
        private final DaoConfig operateTBDaoConfig;
        private final DaoConfig newRecordTBDaoConfig;
        private final DaoConfig themeTBDaoConfig;
        private final DaoConfig myThemeTBDaoConfig;
        private final DaoConfig themeVideoTBDaoConfig;
        private final DaoConfig myThemeVideoTBDaoConfig;

        /**
         * Each DAO is built once in the constructor and is shared by every caller of its getter
         * for the life of this session.
         */
        private final CacheTBDao cacheTBDao;
        private final VideoTBDao videoTBDao;

        private final RecommendTBDao recommendTBDao;
        private final StatisticsTBDao statisticsTBDao;
        private final OperateTBDao operateTBDao;
        private final NewRecordTBDao newRecordTBDao;
        private final ThemeTBDao themeTBDao;
        private final MyThemeTBDao myThemeTBDao;
        private final ThemeVideoTBDao themeVideoTBDao;
        private final MyThemeVideoTBDao myThemeVideoTBDao;

        /**
         * The one type applies to all ten configs alike, so a single session cannot mix scope
         * types across tables.
         */
        public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                daoConfigMap) {
                super(db);
                // Each config is cloned before its identity scope is set, so the scope is set on
                // the clone and not on the entry in DaoMaster's map. Every DAO class used here
                // must have been registered by DaoMaster; otherwise get returns null and the clone
                // call throws NullPointerException.
                cacheTBDaoConfig = daoConfigMap.get(CacheTBDao.class).clone();
                cacheTBDaoConfig.initIdentityScope(type);
                videoTBDaoConfig = daoConfigMap.get(VideoTBDao.class).clone();
                videoTBDaoConfig.initIdentityScope(type);
                recommendTBDaoConfig = daoConfigMap.get(RecommendTBDao.class).clone();
                recommendTBDaoConfig.initIdentityScope(type);
                statisticsTBDaoConfig = daoConfigMap.get(StatisticsTBDao.class).clone();
                statisticsTBDaoConfig.initIdentityScope(type);
                operateTBDaoConfig = daoConfigMap.get(OperateTBDao.class).clone();
                operateTBDaoConfig.initIdentityScope(type);
                newRecordTBDaoConfig = daoConfigMap.get(NewRecordTBDao.class).clone();
                newRecordTBDaoConfig.initIdentityScope(type);
                themeTBDaoConfig = daoConfigMap.get(ThemeTBDao.class).clone();
                themeTBDaoConfig.initIdentityScope(type);
                myThemeTBDaoConfig = daoConfigMap.get(MyThemeTBDao.class).clone();
                myThemeTBDaoConfig.initIdentityScope(type);
                themeVideoTBDaoConfig = daoConfigMap.get(ThemeVideoTBDao.class).clone();
                themeVideoTBDaoConfig.initIdentityScope(type);
                myThemeVideoTBDaoConfig = daoConfigMap.get(MyThemeVideoTBDao.class).clone();
                myThemeVideoTBDaoConfig.initIdentityScope(type);

                // DAOs are built only after every config has its identity scope, and each one
                // receives this session.
                cacheTBDao = new CacheTBDao(cacheTBDaoConfig, this);
                videoTBDao = new VideoTBDao(videoTBDaoConfig, this);

                recommendTBDao = new RecommendTBDao(recommendTBDaoConfig, this);
                statisticsTBDao = new StatisticsTBDao(statisticsTBDaoConfig, this);
                operateTBDao = new OperateTBDao(operateTBDaoConfig, this);
                newRecordTBDao = new NewRecordTBDao(newRecordTBDaoConfig, this);
                themeTBDao = new ThemeTBDao(themeTBDaoConfig, this);
                myThemeTBDao = new MyThemeTBDao(myThemeTBDaoConfig, this);
                themeVideoTBDao = new ThemeVideoTBDao(themeVideoTBDaoConfig, this);
                myThemeVideoTBDao = new MyThemeVideoTBDao(myThemeVideoTBDaoConfig, this);

                // Each DAO is registered with the base session under its entity class, for example
                // CacheTB with cacheTBDao.
                registerDao(CacheTB.class, cacheTBDao);
                registerDao(VideoTB.class, videoTBDao);

                registerDao(RecommendTB.class, recommendTBDao);
                registerDao(StatisticsTB.class, statisticsTBDao);
                registerDao(OperateTB.class, operateTBDao);
                registerDao(NewRecordTB.class, newRecordTBDao);
                registerDao(ThemeTB.class, themeTBDao);
                registerDao(MyThemeTB.class, myThemeTBDao);
                registerDao(ThemeVideoTB.class, themeVideoTBDao);
                registerDao(MyThemeVideoTB.class, myThemeVideoTBDao);
        }

        public void clear() {
                // Ten scopes are cleared, one per config, matching the configs built in the
                // constructor.
                cacheTBDaoConfig.getIdentityScope().clear();

                videoTBDaoConfig.getIdentityScope().clear();

                recommendTBDaoConfig.getIdentityScope().clear();
                statisticsTBDaoConfig.getIdentityScope().clear();
                operateTBDaoConfig.getIdentityScope().clear();
                newRecordTBDaoConfig.getIdentityScope().clear();
                themeTBDaoConfig.getIdentityScope().clear();
                myThemeTBDaoConfig.getIdentityScope().clear();
                themeVideoTBDaoConfig.getIdentityScope().clear();
                myThemeVideoTBDaoConfig.getIdentityScope().clear();
        }

        /**
         * Each getter returns the same instance on every call, and none of them builds a new DAO.
         */
        public CacheTBDao getCacheTBDao() {// 缓存表
                return cacheTBDao;
        }

        public VideoTBDao getVideoTBDao() {
                return videoTBDao;
        }

        public RecommendTBDao getRecommendTBDao() {
                return recommendTBDao;
        }

        public StatisticsTBDao getStatisticsTBDao() {
                return statisticsTBDao;
        }

        public OperateTBDao getOperateTBDao() {
                return operateTBDao;
        }

        public NewRecordTBDao getNewRecordTBDao() {
                return newRecordTBDao;
        }

        public ThemeTBDao getThemeTBDao() {
                return themeTBDao;
        }

        public MyThemeTBDao getMyThemeTBDao() {
                return myThemeTBDao;
        }

        public ThemeVideoTBDao getThemeVideoTBDao() {
                return themeVideoTBDao;
        }

        public MyThemeVideoTBDao getMyThemeVideoTBDao() {
                return myThemeVideoTBDao;
        }
}
