/*
 * Defines the database schema for ten tables and hands out sessions over it. The static create and
 * drop helpers call each table DAO in the same fixed order. OpenHelper runs the create path when
 * Android builds a fresh database at SCHEMA_VERSION, and DevOpenHelper runs the upgrade path when
 * the stored version is older. The constructor registers the same ten DAO classes, which fills the
 * inherited daoConfigMap that both newSession overloads pass on to DaoSession. A table added to
 * the schema therefore has to appear in each of these lists.
 */
package com.v1.toujiang.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDaoMaster;
import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 数据库操作对应着数据库，而架构对应着数据库的版本。
 * 类似AbstractDaoSession,DaoMaster也有内部内类DevOpenHelper和OpenHelper
 * DaoMaster：Greendao的入口点，管理数据库和DAO类的版本
 */
public class DaoMaster extends AbstractDaoMaster {

        /**
         * SQLiteOpenHelper compares this number with the version stored in the database file, and
         * raising it makes the next open call onUpgrade with the old and new numbers.
         */
        public static final int SCHEMA_VERSION = 7;

        /**
         * 创建表
         *
         * @param db
         * @param ifNotExists
         */
        public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
                CacheTBDao.createTable(db, ifNotExists);
                VideoTBDao.createTable(db, ifNotExists);
                RecommendTBDao.createTable(db, ifNotExists);
                StatisticsTBDao.createTable(db, ifNotExists);
                OperateTBDao.createTable(db, ifNotExists);
                NewRecordTBDao.createTable(db, ifNotExists);
                ThemeTBDao.createTable(db, ifNotExists);
                MyThemeTBDao.createTable(db, ifNotExists);
                ThemeVideoTBDao.createTable(db, ifNotExists);
                MyThemeVideoTBDao.createTable(db, ifNotExists);
        }

        /**
         * 删除表
         *
         * @param db
         * @param ifExists
         */
        public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
                CacheTBDao.dropTable(db, ifExists);
                VideoTBDao.dropTable(db, ifExists);
                RecommendTBDao.dropTable(db, ifExists);
                StatisticsTBDao.dropTable(db, ifExists);
                OperateTBDao.dropTable(db, ifExists);
                NewRecordTBDao.dropTable(db, ifExists);
                ThemeTBDao.dropTable(db, ifExists);
                MyThemeTBDao.dropTable(db, ifExists);
                ThemeVideoTBDao.dropTable(db, ifExists);
                MyThemeVideoTBDao.dropTable(db, ifExists);
        }

        /**
         * 继承SQLiteOpenHelper，创建数据库时建立所有表
         */
        public static abstract class OpenHelper extends SQLiteOpenHelper {

                public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
                        super(context, name, factory, SCHEMA_VERSION);
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                        Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
                        // A freshly created file has no tables yet, so the tables are created
                        // without the existence check.
                        createAllTables(db, false);
                }
        }

        /**
         * 继承OpenHelper，升级时补建新增的表并迁移已有数据
         */
        public static class DevOpenHelper extends OpenHelper {

                public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
                        super(context, name, factory);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
                        // The version gates are cumulative. Upgrading from 1 creates the record
                        // table and the four theme tables, upgrading from 3 creates only the four
                        // theme tables, and upgrading from 4 or later creates none, before
                        // migration runs in every case.
                        if (oldVersion < 2) {
                                NewRecordTBDao.createTable(db, false);
                        }
                        if (oldVersion < 4) {
                                ThemeTBDao.createTable(db, false);
                                MyThemeTBDao.createTable(db, false);
                                ThemeVideoTBDao.createTable(db, false);
                                MyThemeVideoTBDao.createTable(db, false);
                        }

                        // Migration runs only after any missing tables exist. It is given all ten
                        // DAO classes, in the same order as createAllTables, whatever the old
                        // version was.
                        MigrationHelper.getInstance().migrate(db, CacheTBDao.class, VideoTBDao.class, RecommendTBDao.class,
                                StatisticsTBDao.class, OperateTBDao.class, NewRecordTBDao.class, ThemeTBDao.class,
                                MyThemeTBDao.class, ThemeVideoTBDao.class, MyThemeVideoTBDao.class);
                }
        }

        public DaoMaster(SQLiteDatabase db) {// DaoMaster管理一个SQLite数据库和一个模式版本
                super(db, SCHEMA_VERSION);
                // Registration builds the config entries that newSession later clones, so a DAO
                // left out here has no entry in daoConfigMap.
                registerDaoClass(CacheTBDao.class);
                registerDaoClass(VideoTBDao.class);
                registerDaoClass(RecommendTBDao.class);
                registerDaoClass(StatisticsTBDao.class);
                registerDaoClass(OperateTBDao.class);
                registerDaoClass(NewRecordTBDao.class);
                registerDaoClass(ThemeTBDao.class);
                registerDaoClass(MyThemeTBDao.class);
                registerDaoClass(ThemeVideoTBDao.class);
                registerDaoClass(MyThemeVideoTBDao.class);
        }

        /**
         * 创建会话，使用Session作用域
         *
         * @return DaoSession
         */
        @Override
        public DaoSession newSession() {
                // Session is the default identity scope, and the overload below lets callers pick
                // the scope instead.
                return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }

        /**
         * @param type
         * @return DaoSession
         */
        @Override
        public DaoSession newSession(IdentityScopeType type) {
                return new DaoSession(db, type, daoConfigMap);
        }
}
