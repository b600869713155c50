/*
 * Describes one recommended app using public fields and getters only. There are no setters, so
 * code fills it by assigning the public fields directly.
 */
package com.v1.toujiang.domain;

public class RecommendInfoApp extends TouJiangBean {
	/**
	 * Every String field starts as an empty string instead of null, so getters return an empty
	 * string when nothing was assigned, though direct assignment can still store null.
	 */
	public String appName = "";
	public String appDetail = "";
	public String imgUrl = "";
	public String appUrl = "";
	public String packageName = "";
	public String appType = "";
	public String create_date = "";
	public String appSize = "";
	public String saveFilePath = "";
	public String appTitle = "";
	/**
	 * totalSize, state and status are ints starting at 0; state and status are distinct fields,
	 * and nothing links them.
	 */
	public int totalSize = 0;
	public String classMain = "";
	public int state = 0;
	public int status = 0;

	public String getAppName() {
		return appName;
	}

	public String getAppDetail() {
		return appDetail;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppType() {
		return appType;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public String getClassMain() {
		return classMain;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}
}
