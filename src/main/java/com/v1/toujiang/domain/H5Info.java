/*
 * Bundles six strings, isLogin, userId, userName, pCode, version and deviceId, into one object
 * with paired getters and setters.
 */
package com.v1.toujiang.domain;

public class H5Info extends TouJiangBean {
	/**
	 * isLogin is text rather than a boolean, so it holds whatever string the caller stores.
	 */
	private String isLogin;
	private String userId;
	private String userName;
	private String pCode;
	private String version;
	private String deviceId;

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The accessor names keep pCode's lowercase p, giving getpCode and setpCode.
	 */
	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
