/*
 * Holds one offline video record that is stored as a database row. Fields marked @TableColumn are
 * table columns; the unmarked ones live only in memory. initData or the full constructor fill a
 * record for a download. cursorToBean and beanToValues copy the stored fields between a row and
 * the bean by matching column names, so the two must be kept in step.
 */
package com.v1.toujiang.headline.zerodelivery;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import org.json.JSONObject;

public class ZeroVideoInfo extends BaseBean<ZeroVideoInfo> {
    public static enum InfoState {
        normal, edit, delete
    }

    private static final long serialVersionUID = 1L;

    /**
     * The video id, stored as a not-null, indexed column; initData fills it from videoId.
     */
    @TableColumn(isNotNull = true, isIndex = true, type = TableColumn.Types.TEXT)
    public String aid = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String title = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String create_time = "";

    /**
     * Written by beanToValues as an int and read back with cursor.getInt.
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public int type = 1;

    public String thumburl = "";

    public String picpath = "";

    public String playurl = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String video = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String videoFilePath = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String videoName = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String videoExName = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public String duration = "";

    public String downLoadtime = "";

    /**
     * Not a column and not written by beanToValues, so download progress is not stored;
     * cursorToBean leaves it unchanged.
     */
    public long curSize = 0;

    /**
     * Stored in a TEXT column, so cursorToBean reads it as a string and parses it with
     * Long.parseLong; a null or non-numeric value there throws NumberFormatException.
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public long totalsize = 0;

    public String intro = "";

    public String href = "";

    @TableColumn(type = TableColumn.Types.TEXT)
    public int state = 0;// 当前视频是否已下载 0 1

    public String image = "";// 图片的网络地址

    public InfoState infoState = InfoState.normal;// 用来标记，当前选择状态（下载：正常、编辑、删除）

    public ZeroVideoInfo() {
    }

    /**
     * Forwards everything to initData; the size argument becomes curSize, not totalsize.
     */
    public ZeroVideoInfo(String videoId, String title, String publishtime, int type, String downurl,
                         String duration, String downLoadtime, long size, String videoName, String videoExName,
                         String videoFilePath, long totalsize) {
        initData(videoId, title, publishtime, type, downurl, duration, downLoadtime,
                size, videoName, videoExName, videoFilePath, totalsize);
    }

    /**
     * 初始化一个视频全部信息
     *
     * @param videoId 视频id
     * @param title 视频标题
     * @param publishtime 视频创建时间
     * @param type 视频类型
     * @param downurl 视频下载地址
     * @param duration 视频播放时间
     * @param downLoadtime 视频下载已耗费时间
     * @param curSize 视频当前下载长度
     * @param videoName 视频名称
     * @param videoExName 视频类型
     * @param videoFilePath 视频本地文件地址
     * @param totalsize 视频总大小
     *
     */
    public void initData(String videoId, String title, String publishtime, int type, String downurl,
                         String duration, String downLoadtime, long curSize, String videoName, String videoExName,
                         String videoFilePath, long totalsize) {
        // Name mapping: videoId goes to aid, publishtime to create_time and downurl to video.
        this.aid = videoId;
        this.title = title;
        this.create_time = publishtime;
        this.type = type;
        this.video = downurl;
        this.duration = duration;
        this.downLoadtime = downLoadtime;
        this.curSize = curSize;
        this.videoName = videoName;
        this.videoExName = videoExName;
        this.videoFilePath = videoFilePath;
        this.totalsize = totalsize;
    }

    @Override
    public ZeroVideoInfo parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ZeroVideoInfo cursorToBean(Cursor cursor) {
        // Overwrites this instance and returns it, so reading several rows needs a new bean for
        // each row. A column name missing from the cursor makes getColumnIndex return -1, and the
        // read then fails.
        this.aid = cursor.getString(cursor.getColumnIndex("aid"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.video = cursor.getString(cursor.getColumnIndex("video"));
        this.duration = cursor.getString(cursor.getColumnIndex("duration"));
        this.videoName = cursor.getString(cursor.getColumnIndex("videoName"));
        this.videoExName = cursor.getString(cursor.getColumnIndex("videoExName"));
        this.videoFilePath = cursor.getString(cursor.getColumnIndex("videoFilePath"));
        // state is loaded from the row, but initData never sets it, so a bean built through
        // initData keeps state 0 until it is set elsewhere.
        this.state = cursor.getInt(cursor.getColumnIndex("state"));
        this.totalsize = Long.parseLong(cursor.getString(cursor.getColumnIndex("totalsize")));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // Writes eleven columns, the same ones cursorToBean reads; curSize and downLoadtime are
        // left out.
        ContentValues cv = new ContentValues();
        cv.put("aid", aid);
        cv.put("title", title);
        cv.put("create_time", create_time);
        cv.put("type", type);
        cv.put("video", video);
        cv.put("duration", duration);
        cv.put("videoName", videoName);
        cv.put("videoExName", videoExName);
        cv.put("videoFilePath", videoFilePath);
        cv.put("totalsize", totalsize);
        cv.put("state", state);
        return cv;
    }

}
