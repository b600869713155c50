/*
 * A singleton over two tables, the user's themes and the videos filed under them, which are linked
 * by ThemeID. It writes rows in batches and reads all rows of either table. It also fetches one
 * theme, or that theme's videos, by ThemeID, and deletes single themes or batches of videos.
 */
package com.v1.toujiang.db.service;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.MyThemeTB;
import com.v1.toujiang.db.dao.MyThemeTBDao;
import com.v1.toujiang.db.dao.MyThemeVideoTB;
import com.v1.toujiang.db.dao.MyThemeVideoTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ThemeMyThemeDB {
    private static ThemeMyThemeDB mInstance;
    private MyThemeTBDao mThemeMyTBDao;
    private MyThemeVideoTBDao mThemeMyVideoTBDao;

    private ThemeMyThemeDB() {
        mThemeMyTBDao = AppContext.getDaoSession().getMyThemeTBDao();
        mThemeMyVideoTBDao = AppContext.getDaoSession().getMyThemeVideoTBDao();
    }

    public static ThemeMyThemeDB getInstance() {
        if (null == mInstance) {
            mInstance = new ThemeMyThemeDB();
        }
        return mInstance;
    }

    public void insertOrReplaceMyTheme(MyThemeTB entities) {
        // In this method and the next two write methods, exceptions are caught and discarded, so
        // the caller gets no sign of a failed write.
        try {
            mThemeMyTBDao.insertOrReplaceInTx(entities);
        } catch (Exception ex) {
        }
    }

    public void insertOrReplaceMyTheme(List<MyThemeTB> entities) {
        try {
            mThemeMyTBDao.insertOrReplaceInTx(entities);
        } catch (Exception ex) {
        }
    }

    public void insertOrReplaceMyThemeVideo(List<MyThemeVideoTB> entities) {
        try {
            mThemeMyVideoTBDao.insertOrReplaceInTx(entities);
        } catch (Exception ex) {
        }
    }

    public void insertMyThemeVideo(List<MyThemeVideoTB> entities) {
        // This is a plain insert, not an insert-or-replace, and a failure here is printed instead
        // of being dropped silently.
        try {
            mThemeMyVideoTBDao.insertInTx(entities);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<MyThemeTB> getAllMyThemeData() {
        QueryBuilder<MyThemeTB> query = mThemeMyTBDao.queryBuilder();
        return query.build().list();
    }

    public List<MyThemeVideoTB> getAllMyThemeVideoData() {
        QueryBuilder<MyThemeVideoTB> query = mThemeMyVideoTBDao.queryBuilder();
        return query.build().list();
    }

    public MyThemeTB getSingMyThemeData(String themeId) {
        // unique() returns one entity instead of a list, so each ThemeID should match at most one
        // theme row; when nothing matches, the result is null.
        QueryBuilder<MyThemeTB> query = mThemeMyTBDao.queryBuilder().where(MyThemeTBDao.Properties.ThemeID.eq
                        (themeId));
        return query.unique();
    }

    public List<MyThemeVideoTB> getMyThemdVideoFromMyTheme(String themeId) {
        // Selects the video rows whose ThemeID equals the given id, in the query's default order.
        QueryBuilder<MyThemeVideoTB> query = mThemeMyVideoTBDao.queryBuilder().where(MyThemeVideoTBDao.Properties
                .ThemeID.eq(themeId));
        return query.build().list();
    }

    public boolean deleteTheTheme(String themeId) {
        return false;
    }

    public void delete(MyThemeTB entity) {
        mThemeMyTBDao.delete(entity);
    }

    public void deleteInTx(List<MyThemeVideoTB> entities) {
        mThemeMyVideoTBDao.deleteInTx(entities);
    }

}
