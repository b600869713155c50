/*
 * Keeps per-user SQLite records of uploads and of friend entries through one lazily built shared
 * instance. getInstance builds the instance on first use, and its constructor opens a database
 * file named after the user id and creates both tables. The static insert, delete, update and
 * query helpers all go through getInstance, so they reopen the file after db_close has cleared it.
 * Inserts read every existing row first and switch to a state-only update when the key already
 * exists. Values are bound as text, so ids round-trip as strings.
 */
package com.v1.toujiang.option.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.domain.Header;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;

public class PersonalCenterUploadDB {
    private static final String TAG = "PersonalCenterUploadDB";
    /**
     * Shared instance; reset to null by db_close so the next getInstance opens the database again,
     * possibly for a different user.
     */
    private static PersonalCenterUploadDB myDBInstance = null;
    /**
     * 数据库对象
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * 数据库文件名
     */
    private String mDBFilename = "ppload";

    /**
     * 单例模式
     */
    public static PersonalCenterUploadDB getInstance(Context con) {
        // Builds the instance only when none exists; later calls ignore the Context they are
        // given.
        if (myDBInstance == null) {
            myDBInstance = new PersonalCenterUploadDB(con);
        }

        return myDBInstance;
    }

    /**
     * 构造函数
     */
    private PersonalCenterUploadDB(Context con) {
        // Opens the database right away, so a built instance already has its tables created unless
        // the open failed.
        this.db_open(con);
    }

    /**
     * 打开数据库
     */
    public int db_open(Context con) {
        // Returns 1 for a missing context or a failed open and 0 once the tables exist.
        if (con == null) {
            return 1;
        }
        // Prefers the old user id when it is non-empty and otherwise falls back to the current id;
        // for an id of 123 the file becomes ppload123.db.
        String userid = "";
        if (LoginInfo.getInstance().getUserIdOld() != null && LoginInfo.getInstance().getUserIdOld().length() > 0) {
            userid = LoginInfo.getInstance().getUserIdOld();
        } else {
            userid = LoginInfo.getInstance().getUserId();
        }
        Logger.i(TAG, "userid==" + userid);
        Logger.i(TAG, "mDBFilename+userid+.db=" + mDBFilename + userid + ".db");
        // 打开数据库
        mDatabase = con.openOrCreateDatabase(mDBFilename + userid + ".db",
                Context.MODE_PRIVATE, null);
        // Table creation runs only after a successful open, because create dereferences mDatabase
        // directly.
        if (mDatabase == null) {
            return 1;
        }
        create();
        return 0;
    }

    public void db_close() {
        if (mDatabase != null) {
            mDatabase.close();
        }

        // Clearing both the handle and the singleton forces the next getInstance call to construct
        // and open a fresh instance.
        mDatabase = null;
        myDBInstance = null;
    }

    public void create() {
        String sql = "create table if not exists personUpload("
                + "sourceid varchar(256) primary key,"
                + "user_Id varchar(256)," + "keyType varchar(256),"
                + "related_Video_Id varchar(256)," + "title varchar(256),"
                + "detail varchar(256)," + "address varchar(256),"
                + "scenario varchar(256)," + "duration varchar(256),"
                + "Content_Length varchar(256)," + "filename varchar(256),"
                + "ssotype varchar(256)," + "comments varchar(256),"
                + "state varchar(256)," + "filePath varchar(256)" + ");";
        // The friends table name appends getUserId() even when db_open built the file name from
        // the old id, so the table suffix and the file suffix can differ.
        String sql2 = "create table if not exists sinaV1Friends"
                + LoginInfo.getInstance().getUserId()
                + "(userId varchar(256),userSex varchar(256),userImg varchar(256),"
                + "userName varchar(256),"
                + "nickName varchar(256),"
                + "sinaName varchar(256),"
                + "sinaId varchar(256),"
                + "sinaImg varchar(256),detail varchar(256),"
                + "address varchar(256)," + "state varchar(256),"
                + "type varchar(256)," + "style varchar(256));";
        mDatabase.execSQL(sql);
        mDatabase.execSQL(sql2);
    }

    /**
     * Returns false on any exception after logging the statement, so callers learn of failure only
     * through the boolean.
     */
    public boolean execSQL(String sql) {
        try {
            mDatabase.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.v("error", sql);
            // Errors are swallowed here; the stack trace and the SQL text are the only record of
            // what failed.
            return false;
        }
        return true;
    }

    /**
     * 以绑定参数执行sql,参数统一按文本绑定
     */
    public boolean execSQL(String sql, Object... bindArgs) {
        // Each argument is bound as String.valueOf(arg). Numbers are stored as text, and a null
        // stays SQL NULL.
        Object[] args = new Object[bindArgs.length];
        for (int i = 0; i < bindArgs.length; i++) {
            args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
        }
        try {
            mDatabase.execSQL(sql, args);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.v("error", sql);
            return false;
        }
        return true;
    }

    /**
     * The caller owns the returned Cursor and must close it; the two readers below do so on every
     * path.
     */
    public Cursor query(String sql) {
        return mDatabase.rawQuery(sql, null);
    }

    /**
     * 插入上传信息
     */
    public static int insertUploadInfo(Header info, Context context) {
        // Returns 1 when a row was inserted or updated and -1 for null info or a failed statement.
        if (info != null) {
            String sql = "insert into personUpload(sourceid,user_Id,keyType,related_Video_Id,title,detail,address,scenario," +
                    "duration,Content_Length,filename,ssotype,comments,state,filePath) values(?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?)";
            Object[] args = new Object[]{
                    info.sourceid, info.user_Id, info.keyType,
                    info.related_Video_Id, info.title, info.detail,
                    info.address, info.scenario, info.duration,
                    info.Content_Length, info.filename, info.ssotype,
                    info.comments, info.state, info.filePath};
            Logger.i(TAG, "\u63d2\u5165sql==" + sql);
            // Loads every row just to look for a duplicate sourceid, so the cost grows with table
            // size.
            ArrayList<Header> infoList = getUploadInfos(context);
            if (infoList != null && infoList.size() > 0) {
                boolean boo = false;
                for (int i = 0; i < infoList.size(); i++) {
                    Header bean = infoList.get(i);
                    if (bean.sourceid.equals(info.sourceid)) {
                        boo = true;
                        break;
                    }
                }
                // When a matching sourceid is found, the existing row only has its state changed;
                // its other columns keep their old values.
                if (!boo) {
                    if (!PersonalCenterUploadDB.getInstance(context).execSQL(
                            sql, args)) {
                        return -1;
                    }
                    return 1;
                } else {
                    // 有重复的数据,执行更新操作
                    return updataUploadInfo(info, context) ? 1 : -1;
                }
            }
            // Reached when the table is empty, because getUploadInfos returns null rather than an
            // empty list for no rows.
            if (PersonalCenterUploadDB.getInstance(context).execSQL(sql, args)) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * 删除上传信息
     */
    public static boolean deleteUploadInfo(Header info, Context context) {
        // Deletes by sourceid only; the other fields of info are ignored.
        String sql = "delete from personUpload where sourceid=? ";
        return PersonalCenterUploadDB.getInstance(context).execSQL(sql, info.sourceid);
    }

    /**
     * 更新上传信息
     */
    public static boolean updataUploadInfo(Header info, Context context) {
        // Only the state column is written, which is all the duplicate path of insertUploadInfo
        // relies on.
        String sql = "update personUpload set state = ? where sourceid=?";
        Logger.i(TAG, "\u66f4\u65b0sql==" + sql);
        return PersonalCenterUploadDB.getInstance(context).execSQL(sql, info.state, info.sourceid);
    }

    public static ArrayList<Header> getUploadInfos(Context context) {
        String sql = "select * from personUpload";
        ArrayList<Header> infoList = new ArrayList<Header>();
        Cursor c = null;
        try {
            c = PersonalCenterUploadDB.getInstance(context).query(sql);
            // An empty result returns null, not an empty list, so callers must check for null
            // before using the list.
            if (!c.moveToFirst()) {
                c.close();
                return null;
            } else {
                do {
                    Header info = new Header();
                    info.sourceid = c.getString(c.getColumnIndex("sourceid"));
                    info.user_Id = c.getString(c.getColumnIndex("user_Id"));
                    info.address = c.getString(c.getColumnIndex("address"));
                    info.comments = c.getString(c.getColumnIndex("comments"));
                    info.Content_Length = c.getString(c
                            .getColumnIndex("Content_Length"));
                    info.detail = c.getString(c.getColumnIndex("detail"));
                    info.duration = c.getString(c.getColumnIndex("duration"));
                    info.filename = c.getString(c.getColumnIndex("filename"));
                    info.keyType = c.getString(c.getColumnIndex("keyType"));
                    info.related_Video_Id = c.getString(c
                            .getColumnIndex("related_Video_Id"));
                    info.scenario = c.getString(c.getColumnIndex("scenario"));
                    info.ssotype = c.getString(c.getColumnIndex("ssotype"));
                    info.title = c.getString(c.getColumnIndex("title"));
                    info.state = c.getString(c.getColumnIndex("state"));
                    info.filePath = c.getString(c.getColumnIndex("filePath"));
                    infoList.add(info);
                } while (c.moveToNext());
                c.close();
            }

        } catch (Exception e) {
            // An exception while reading returns the rows collected so far instead of null.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return infoList;

    }

    /**
     * 插入新浪v1好友数据
     */
    public static int insertV1SinaInfo(PlayerInfo bean, Context context) {
        if (bean != null) {
            String sql = "insert into sinaV1Friends" + LoginInfo.getInstance().getUserId() +
                    "(userId,userSex,userImg,userName,sinaName,detail,address,state,type,style) values(?,?,?," +
                    "?,?,?,?,?,?,?)";
            // The Long user id goes through the bound execSQL, which stores it as text such as
            // "123". Type and style are fixed to "0", and nickName, sinaId and sinaImg are left
            // unset.
            Object[] args = new Object[]{Long.valueOf(bean.getUserId()),
                    bean.getSex(), bean.getUserImg(), bean.getUserName(), bean.getSinaName(),
                    bean.getDetail(), bean.getRegion(), bean.getState(), "0", "0"};
            Logger.i(TAG, "插入sql==" + sql);
            // As with uploads, every friend row is read to find a duplicate, and an empty table
            // yields null and falls through to a plain insert.
            ArrayList<PlayerInfo> infoList = getV1SinaInfo(context);
            if (infoList != null && infoList.size() > 0) {
                boolean boo = false;
                for (int i = 0; i < infoList.size(); i++) {
                    PlayerInfo bean2 = infoList.get(i);
                    // A matching user id sends the call to updataV1SinaInfo, which changes only
                    // the state column.
                    if (bean2.getUserId() == (bean.getUserId())) {
                        boo = true;
                        break;
                    }
                }
                if (!boo) {
                    if (!PersonalCenterUploadDB.getInstance(context).execSQL(sql, args)) {
                        return -1;
                    }
                    return 1;
                } else {
                    // 有重复的数据,执行更新操作
                    return updataV1SinaInfo(bean, context) ? 1 : -1;
                }
            }
            if (PersonalCenterUploadDB.getInstance(context).execSQL(sql, args)) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * 删除新浪v1好友数据
     */
    public static boolean deleteV1SinaInfo(PlayerInfo bean, Context context) {
        String sql = "delete from sinaV1Friends" + LoginInfo.getInstance().getUserId() + " where userId=? ";
        // Appending "" turns the id into text such as "123", which matches the text form written
        // by insertV1SinaInfo.
        return PersonalCenterUploadDB.getInstance(context).execSQL(sql, bean.getUserId() + "");
    }

    /**
     * 更新新浪v1好友数据
     */
    public static boolean updataV1SinaInfo(PlayerInfo bean, Context context) {
        // Updates the state of every row in the current user's friends table whose userId matches.
        String sql = "update sinaV1Friends" + LoginInfo.getInstance().getUserId() + " set state = ? where userId=?";
        Logger.i(TAG, "\u66f4\u65b0sql==" + sql);
        return PersonalCenterUploadDB.getInstance(context).execSQL(sql, bean.getState(), bean.getUserId() + "");
    }

    /**
     * 查询新浪v1好友数据
     */
    public static ArrayList<PlayerInfo> getV1SinaInfo(Context context) {
        String sql = "select * from sinaV1Friends" + LoginInfo.getInstance().getUserId();
        ArrayList<PlayerInfo> infoList = new ArrayList<PlayerInfo>();
        Cursor c = null;
        try {
            c = PersonalCenterUploadDB.getInstance(context).query(sql);
            if (!c.moveToFirst()) {
                c.close();
                return null;
            } else {
                do {
                    PlayerInfo info = new PlayerInfo();
                    // The stored text is parsed back to a long; a value that does not parse throws
                    // and lands in the catch below. Only userId, sex, image, user name, sina name,
                    // detail and state are copied back.
                    info.setUserId(Long.parseLong(c.getString(c.getColumnIndex("userId"))));
                    info.setSex(c.getString(c.getColumnIndex("userSex")));
                    info.setUserImg(c.getString(c.getColumnIndex("userImg")));
                    info.setUserName(c.getString(c.getColumnIndex("userName")));
                    info.setSinaName(c.getString(c.getColumnIndex("sinaName")));
                    info.setDetail(c.getString(c.getColumnIndex("detail")));
                    info.setState(c.getString(c.getColumnIndex("state")));
                    infoList.add(info);
                } while (c.moveToNext());
                c.close();
            }

        } catch (Exception e) {
            // As in getUploadInfos, a failure part-way returns the rows read before it rather than
            // null.
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        }
        return infoList;

    }


}
