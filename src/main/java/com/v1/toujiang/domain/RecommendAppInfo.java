/*
 * A downloadable app record that is stored in a database table through BaseBean. The @TableColumn
 * fields are written by beanToValues and read back by cursorToBean under the same column names. A
 * record can also be built from a RecommendInfoApp, which copies most of those fields. The
 * download thread, handler and current byte count are kept only in memory.
 */
package com.v1.toujiang.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;
import com.v1.toujiang.option.util.DownloadAppUtil;

import org.json.JSONObject;

public class RecommendAppInfo extends BaseBean<RecommendAppInfo> {
	private static final long serialVersionUID = 1L;
	/**
	 * The STATUS_ constants run from 1 to 7 and are values for the status field. The default
	 * status of 0 matches none of them, so a new bean has no download state until setStatus is
	 * called or a row is loaded.
	 */
	public static final int STATUS_DOWNNING = 1;// 下载中
	public static final int STATUS_STOP = 2; // 下载暂停
	public static final int STATUS_DOWNED = 3; // 下载完成
	public static final int STATUS_FAILED = 4; // 失败
	public static final int STATUS_DELETE = 5; // 删除 包括数据和文件 都删除
	public static final int STATUS_GO_DOWN = 6; // 准备 或正在下载 （ 此状态用于客户端管理调用） //IsDownloading
	public static final int STATUS_GO_START = 7; // （用于Intent传递下载状态）
	
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appName = ""; // APP 应用的名字
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appDetail = ""; // APP 应用的描述
	@TableColumn(type = TableColumn.Types.TEXT)
	public String imgUrl = ""; // 文件的分享图地址
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appUrl = ""; // 文件的下载地址
	@TableColumn(type = TableColumn.Types.TEXT)
	public String packageName = ""; // 文件下载解析出的包名
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appType = ""; // APP 应用的类型
	@TableColumn(type = TableColumn.Types.TEXT)
	public String create_date = ""; // 创建日期
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appSize = ""; // 文件的大小
	@TableColumn(type = TableColumn.Types.TEXT)
	public String saveFilePath = ""; // 文件下载本地路径
	@TableColumn(type = TableColumn.Types.TEXT)
	public String appTitle = ""; // APP 应用的标题
	/**
	 * Stored as an int and an INTEGER column, so it can hold byte counts up to 2,147,483,647.
	 */
	@TableColumn(type = TableColumn.Types.INTEGER)
	public int totalSize = 0; // APP 应用的字节的大小
	@TableColumn(type = TableColumn.Types.TEXT)
	public String classMain = ""; // 包名+类名称
	/**
	 * state and status are separate columns. The constructor copies both from RecommendInfoApp,
	 * and both are saved and loaded independently.
	 */
	@TableColumn(type = TableColumn.Types.INTEGER)
	public int state = 0; // 应用的状态
	@TableColumn(type = TableColumn.Types.INTEGER)
	public int status = 0; // 下载的状态
	/**
	 * progress is not copied by the RecommendInfoApp constructor. A bean built that way starts at
	 * 0 until progress is set or a row is loaded.
	 */
	@TableColumn(type = TableColumn.Types.INTEGER)
	public int progress = 0; // 进度百分比
	public DownloadAppUtil.DownAppRunnable runnable ;// 下载的线程
	public Handler mHandler ;
	public long currSize = 0;
	
	public RecommendAppInfo() {
		super();
	}
	
	/**
	 * 利用 RecommendInfoApp 构造RecommendAppInfo 
	 * @param appinfo
	 */
	public RecommendAppInfo(RecommendInfoApp appinfo){
		// Every value is copied by plain assignment from appinfo's getters, so a null string from
		// appinfo replaces the empty-string default here. progress, runnable, mHandler and
		// currSize are not set.
		this.appDetail = appinfo.getAppDetail();
		this.appName  = appinfo.getAppName();
		this.appSize = appinfo.getAppSize();
		this.imgUrl = appinfo.getImgUrl();
		this.appUrl = appinfo.getAppUrl();
		this.appTitle = appinfo.getAppTitle();
		this.appType = appinfo.getAppType();
		this.packageName = appinfo.getPackageName();
		this.create_date = appinfo.getCreate_date();
		this.saveFilePath = appinfo.getSaveFilePath();
		this.totalSize = appinfo.getTotalSize();
		this.classMain = appinfo.getClassMain();
		this.status = appinfo.getStatus();
		this.state = appinfo.getState();
	}
	
	/**
	 * Reads the cursor's current row into this same instance and returns it, so the caller must
	 * position the cursor first. Each column is looked up by name, and every name must match a key
	 * written by beanToValues.
	 */
	@Override
	public RecommendAppInfo cursorToBean(Cursor cursor) {
		this.appName = cursor.getString(cursor.getColumnIndex("appName"));
		this.appDetail = cursor.getString(cursor.getColumnIndex("appDetail"));
		this.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
		this.appUrl = cursor.getString(cursor.getColumnIndex("appUrl"));
		this.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
		this.appType = cursor.getString(cursor.getColumnIndex("appType"));
		this.create_date = cursor.getString(cursor.getColumnIndex("create_date"));
		this.appSize = cursor.getString(cursor.getColumnIndex("appSize"));
		this.saveFilePath = cursor.getString(cursor.getColumnIndex("saveFilePath"));
		this.status = cursor.getInt(cursor.getColumnIndex("status"));
		this.appTitle = cursor.getString(cursor.getColumnIndex("appTitle"));
		this.totalSize = cursor.getInt(cursor.getColumnIndex("totalSize"));
		this.classMain = cursor.getString(cursor.getColumnIndex("classMain"));
		this.state = cursor.getInt(cursor.getColumnIndex("state"));
		this.progress = cursor.getInt(cursor.getColumnIndex("progress"));
		return this;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public RecommendAppInfo parseJSON(JSONObject jsonObj) {
		return null;
	}

	/**
	 * Puts the same 15 keys that cursorToBean reads. A field renamed here must be renamed there
	 * too, or a saved value will not be read back.
	 */
	@Override
	public ContentValues beanToValues() {
		ContentValues values = new ContentValues();
		values.put("appName", appName);
		values.put("appDetail", appDetail);
		values.put("imgUrl", imgUrl);
		values.put("appUrl", appUrl);
		values.put("packageName", packageName);
		values.put("appType", appType);
		values.put("appSize", appSize);
		values.put("create_date", create_date);
		values.put("saveFilePath", saveFilePath);
		values.put("status", status);
		values.put("appTitle", appTitle);
		values.put("totalSize", totalSize);
		values.put("classMain", classMain);
		values.put("state", state);
		values.put("progress", progress);
		return values;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppSize() {
		return appSize;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	public String getAppDetail() {
		return appDetail;
	}
	public void setAppDetail(String appDetail) {
		this.appDetail = appDetail;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	
	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public String getClassMain() {
		return classMain;
	}

	public void setClassMain(String classMain) {
		this.classMain = classMain;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
