/*
 * Flat account record of thirteen String fields with plain getters and setters. Nothing is parsed,
 * checked or derived, so each value comes back exactly as it was set, or null.
 */
package com.v1.toujiang.domain;

public class UserInfo4_4 extends TouJiangBean {
	/**
	 * uid and old_uid are separate fields; setting one never updates the other, so callers choose
	 * which identifier they need.
	 */
	private String uid;
	private String username;
	private String nickname;
	private String picture;
	private String signature;
	/**
	 * gender is kept as text, so any comparison is a String comparison and must handle null.
	 */
	private String gender;
	private String address;
	private String status;
	private String bgpic;
	private String old_uid;
	/**
	 * isauth and auth_keyword are stored independently, with no link enforced between them.
	 */
	private String isauth;
	private String auth_keyword;
	/**
	 * tick is read and written like the other fields; TickEntity has a field of the same name, but
	 * nothing here connects the two.
	 */
	private String tick;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}

	public String getOld_uid() {
		return old_uid;
	}

	public void setOld_uid(String old_uid) {
		this.old_uid = old_uid;
	}

	public String getIsauth() {
		return isauth;
	}

	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}

	public String getAuth_keyword() {
		return auth_keyword;
	}

	public void setAuth_keyword(String auth_keyword) {
		this.auth_keyword = auth_keyword;
	}

	public String getTick() {
		return tick;
	}

	public void setTick(String tick) {
		this.tick = tick;
	}
}
