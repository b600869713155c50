/*
 * Payload for the album-choosing page, holding an official-album section and a user-album section
 * side by side. Either section stays null until its setter is called.
 */
package com.v1.toujiang.domain;

/**
 * 选择查看专辑界面信息obj
 */
public class ChooseAlbumPageObj {

	private ChooseAlbumPageOffical officialAlbum;
	private ChooseAlbumPageUser userAlbum;
	
	public ChooseAlbumPageOffical getOfficialAlbum() {
		return officialAlbum;
	}
	
	public void setOfficialAlbum(ChooseAlbumPageOffical officialAlbum) {
		this.officialAlbum = officialAlbum;
	}
	
	public ChooseAlbumPageUser getUserAlbum() {
		return userAlbum;
	}
	
	public void setUserAlbum(ChooseAlbumPageUser userAlbum) {
		this.userAlbum = userAlbum;
	}
	
}
