/*
 * Maps VideoTB objects to the fifteen-column VIDEO_TB table for AbstractDao, which runs each
 * insert, update, delete and query and calls back into this class for the per-entity work.
 * bindValues copies fields into a cleared statement, readEntity and readKey rebuild an entity from
 * a cursor row, and updateKeyAfterInsert and getKey hand the primary key to the base class. Each
 * column keeps one position in all of them: Properties ordinal n is CREATE TABLE column n, bind
 * index n + 1 and cursor column offset + n. The entity's flag field has no column here.
 */
package com.v1.toujiang.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of table "VIDEO_TB": one row per {@link VideoTB}.
 */
public class VideoTBDao extends AbstractDao<VideoTB, Long> {

    public static final String TABLENAME = "VIDEO_TB";

    /**
     * Properties of entity VideoTB; the ordinals are the column order of bindValues and readEntity.
     */
    public static class Properties {
        /**
         * Only Id is marked primaryKey; its ordinal 0 is why readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Duration = new Property(5, String.class, "duration", false, "DURATION");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property VideoUrl = new Property(7, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property At = new Property(8, String.class, "at", false, "AT");
        public final static Property PlayNum = new Property(9, String.class, "playNum", false, "PLAY_NUM");
        public final static Property ShareNum = new Property(10, String.class, "shareNum", false, "SHARE_NUM");
        public final static Property LikeNum = new Property(11, String.class, "likeNum", false, "LIKE_NUM");
        public final static Property Tid = new Property(12, String.class, "tid", false, "TID");
        public final static Property AdURL = new Property(13, String.class, "adURL", false, "AD_URL");
        /**
         * AdShow has the last ordinal, 14; a new column would take 15 and must also be added to
         * createTable, bindValues and readEntity at that same position.
         */
        public final static Property AdShow = new Property(14, String.class, "adShow", false, "AD_SHOW");
    }

    public VideoTBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; ifNotExists adds IF NOT EXISTS. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists an existing VIDEO_TB is left unchanged even if its columns differ from
        // this list; without it the statement throws.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"VID\" TEXT ," +
                "\"CID\" TEXT ," +
                "\"TITLE\" TEXT ," +
                "\"PIC\" TEXT ," +
                "\"DURATION\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"VIDEO_URL\" TEXT ," +
                "\"AT\" TEXT ," +
                "\"PLAY_NUM\" TEXT ," +
                "\"SHARE_NUM\" TEXT ," +
                "\"LIKE_NUM\" TEXT ," +
                "\"TID\" TEXT ," +
                "\"AD_URL\" TEXT ," +
                "\"AD_SHOW\" TEXT);");
    }

    /** Drops the table; ifExists adds IF EXISTS. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists this throws if the table is missing; dropping removes every stored
        // video, and createTable must run before the DAO is used again.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoTB entity) {
        // Indexes are ordinal + 1 because SQLite parameters start at 1. A null id leaves index 1
        // unbound, so after AbstractDao's clearBindings it inserts as NULL and SQLite assigns _id;
        // on update AbstractDao binds the key after these columns, at allColumns.length + 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each null string is skipped the same way and stored as NULL, which readEntity turns back
        // into null rather than an empty string.
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(8, videoUrl);
        }

        String at = entity.getAt();
        if (at != null) {
            stmt.bindString(9, at);
        }

        String playNum = entity.getPlayNum();
        if (playNum != null) {
            stmt.bindString(10, playNum);
        }

        String shareNum = entity.getShareNum();
        if (shareNum != null) {
            stmt.bindString(11, shareNum);
        }

        String likeNum = entity.getLikeNum();
        if (likeNum != null) {
            stmt.bindString(12, likeNum);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(13, tid);
        }

        String adURL = entity.getAdURL();
        if (adURL != null) {
            stmt.bindString(14, adURL);
        }

        String adShow = entity.getAdShow();
        if (adShow != null) {
            // Example: adShow has ordinal 14, so it binds at index 15 and readEntity reads it from
            // offset + 14.
            stmt.bindString(15, adShow);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null; AbstractDao's loadCurrent checks that column for NULL before
        // calling this.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected VideoTB readEntity(Cursor cursor, int offset) {
        VideoTB entity = new VideoTB();
        // Each cursor column offset + n is taken to hold ordinal n; AbstractDao's loaders pass
        // offset 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLikeNum(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAdURL(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // flag is not read because no column holds it, so the returned entity has flag null.
        entity.setAdShow(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        return entity;
    }

    @Override
    protected Long updateKeyAfterInsert(VideoTB entity, long rowId) {
        // Only reached when the insert returned a row id other than -1; the key returned here is
        // what AbstractDao caches in its identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(VideoTB entity) {
        // Null for a null entity or one not yet inserted; AbstractDao's getKeyVerified turns that
        // null into a DaoException before update or delete.
        return entity != null ? entity.getId() : null;
    }
}
