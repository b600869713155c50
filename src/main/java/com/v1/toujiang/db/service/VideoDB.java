/*
 * Reads and writes video rows in the local database through the video DAO from the app's DAO
 * session. One instance is created lazily and reused, and the session in AppContext must exist
 * before the first getInstance call. Its methods bulk-insert, list everything, read one page for a
 * cid, or delete all rows. Paging comes in two forms. One uses the query builder over the video
 * table alone. The other runs raw SQL that left-joins the operation table on both vid and cid, so
 * each row also carries that table's flag, and copies cursor columns into new entities by hand.
 */
package com.v1.toujiang.db.service;

import android.database.Cursor;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.db.dao.OperateTBDao;
import com.v1.toujiang.db.dao.VideoTB;
import com.v1.toujiang.db.dao.VideoTBDao;
import com.v1.toujiang.dbcore.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class VideoDB {
    /**
     * Built on the first getInstance call and returned unchanged after that.
     */
    private static VideoDB mInstance;
    private VideoTBDao mVideoTBDao;

    private VideoDB() {
        // The DAO is fetched once here, so this object keeps the video DAO of the session that
        // existed at first use.
        mVideoTBDao = AppContext.getDaoSession().getVideoTBDao();
    }

    public static VideoDB getInstance(){
        if(mInstance == null){
            mInstance =new VideoDB();
        }

        return mInstance;
    }

    /**
     * The whole list is handed to the DAO's insertInTx, which inserts it as one transaction.
     */
    public void insertInTx(List<VideoTB> VideoTBs){
        mVideoTBDao.insertInTx(VideoTBs);
    }

    public List<VideoTB> getAllData(){
        QueryBuilder<VideoTB> qb = mVideoTBDao.queryBuilder();
        return qb.build().list();
    }

    /**
     * Pages start at zero and the offset is currentPage times pageSize: page 2 with size 10 skips
     * 20 rows and returns the next 10, highest id first.
     */
    public  List<VideoTB> getSingleData(String cid, int currentPage, int pageSize) {
        QueryBuilder<VideoTB> qb = mVideoTBDao.queryBuilder();
        qb.where(VideoTBDao.Properties.Cid.eq(cid)).orderDesc(VideoTBDao.Properties.Id).limit(pageSize).offset(currentPage * pageSize);
        return qb.build().list();
    }

    /**
     * Fills the same kind of page as getSingleData, adding the flag column from the operation
     * table. Returns null, not an empty list, when nothing matches, so callers must check for
     * null.
     */
    public  List<VideoTB> getSingleQuery(String cid, int currentPage, int pageSize){
        // SQLite's "limit a,b" means offset a, count b, so currentPage 1 with pageSize 20 gives
        // "limit 20,20". Both numbers are written into the SQL text, while cid is passed as a
        // bound argument.
        String SQLValue = "select v." + VideoTBDao.Properties.Id.columnName
                + ",v." + VideoTBDao.Properties.Vid.columnName
                + ",v." + VideoTBDao.Properties.Cid.columnName
                + ",v." + VideoTBDao.Properties.Title.columnName
                + ",v." + VideoTBDao.Properties.Pic.columnName
                + ",v." + VideoTBDao.Properties.Duration.columnName
                + ",o." + OperateTBDao.Properties.Flag.columnName
                + ",v." + VideoTBDao.Properties.Name.columnName
                + ",v." + VideoTBDao.Properties.VideoUrl.columnName
                + ",v." + VideoTBDao.Properties.At.columnName
                + ",v." + VideoTBDao.Properties.PlayNum.columnName
                + ",v." + VideoTBDao.Properties.ShareNum.columnName
                + ",v." + VideoTBDao.Properties.LikeNum.columnName
                + ",v." + VideoTBDao.Properties.Tid.columnName
                + ",v." + VideoTBDao.Properties.AdURL.columnName
                + ",v." + VideoTBDao.Properties.AdShow.columnName
                + " from VIDEO_TB as v left join OPERATE_TB as o on v." + VideoTBDao.Properties.Vid.columnName + "= o." + OperateTBDao.Properties.Vid.columnName
                + " and v." + VideoTBDao.Properties.Cid.columnName + " =o." + OperateTBDao.Properties.Cid.columnName
                + " where v." + VideoTBDao.Properties.Cid.columnName + "=?"
                + " order by v." + VideoTBDao.Properties.Id.columnName + " desc"
                + " limit " + currentPage * pageSize + "," + pageSize;

        // cid is bound as a parameter instead of being spliced into the SQL text
        Cursor cursor = AppContext.getDaoMaster().getDatabase().rawQuery(SQLValue, new String[]{String.valueOf(cid)});
        // Stays null when the cursor has no rows, and that null is what the method returns.
        List<VideoTB> VideoLst = null;
        try{
            if(cursor != null && cursor.getCount()>0){
                // The cursor moves to the first row before the do-while, so the body reads that
                // row before moveToNext is first called.
                cursor.moveToFirst();
                VideoLst = new ArrayList<VideoTB>();
                do{
                    VideoTB video = new VideoTB();
                    video.setId(cursor.getLong(cursor.getColumnIndex(VideoTBDao.Properties.Id.columnName)));
                    video.setVid(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Vid.columnName)));
                    video.setCid(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Cid.columnName)));
                    video.setTitle(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Title.columnName)));
                    video.setPic(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Pic.columnName)));
                    video.setDuration(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Duration.columnName)));
                    // Flag is the only value taken from the operation table. With no matching
                    // operation row for this vid and cid, the left join still returns the video
                    // and this column is null.
                    video.setFlag(cursor.getString(cursor.getColumnIndex(OperateTBDao.Properties.Flag.columnName)));
                    video.setName(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Name.columnName)));
                    video.setVideoUrl(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.VideoUrl.columnName)));
                    video.setAt(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.At.columnName)));
                    video.setPlayNum(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.PlayNum.columnName)));
                    video.setShareNum(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.ShareNum.columnName)));
                    video.setLikeNum(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.LikeNum.columnName)));
                    video.setTid(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.Tid.columnName)));
                    video.setAdURL(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.AdURL.columnName)));
                    video.setAdShow(cursor.getString(cursor.getColumnIndex(VideoTBDao.Properties.AdShow.columnName)));
                    VideoLst.add(video);
                }while(cursor.moveToNext());
            }
        }finally {
            // Closing in finally frees the cursor even when a column read throws partway through
            // the loop.
            cursor.close();
        }

        return VideoLst;
    }

    // 删除所有数据
    public void deleteAll() {
        // Runs on the video DAO only, so rows in the operation table that getSingleQuery joins
        // against are left as they are.
        mVideoTBDao.deleteAll();
    }
}
