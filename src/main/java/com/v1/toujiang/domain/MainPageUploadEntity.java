/*
 * Types a server response whose payload is MainPageUploadData. That payload groups an API status,
 * a live flag, a boot image, an advert, a game, an activity, an upgrade check, a buddhist notice
 * and a list of tag titles into one object. The nested types are inner, non-static classes, so
 * each instance is bound to an enclosing MainPageUploadEntity.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class MainPageUploadEntity extends BaseEntity<MainPageUploadEntity.MainPageUploadData>{
	
	public class MainPageUploadData {
		private MaiPaigeApiInfo apiinfo;
		/**
		 * The field name starts with a capital I. Any name-based JSON mapping must use that exact
		 * spelling.
		 */
		private MaiPaigeLiveInfo Islive;
		private MaiPaigeLoadinImage bootimg;
		private MaiPaigeAD ad;
		private MaiPaigeGame game;
		private MaiPaigeActivityInfo activity;
		private VersionCheckPageInfo2 upgrade;
		private BuddhistInfo buddhist;
		/**
		 * Null until set; no default list is created.
		 */
		private List<String> tag_titles;
		
		public VersionCheckPageInfo2 getUpgrade() {
			return upgrade;
		}

		public void setUpgrade(VersionCheckPageInfo2 upgrade) {
			this.upgrade = upgrade;
		}

		public MaiPaigeApiInfo getApiinfo() {
			return apiinfo;
		}

		public void setApiinfo(MaiPaigeApiInfo apiinfo) {
			this.apiinfo = apiinfo;
		}

		public MaiPaigeLiveInfo getIslive() {
			return Islive;
		}

		public void setIslive(MaiPaigeLiveInfo Islive) {
			this.Islive = Islive;
		}

		public MaiPaigeLoadinImage getBootimg() {
			return bootimg;
		}

		public void setBootimg(MaiPaigeLoadinImage bootimg) {
			this.bootimg = bootimg;
		}

		public MaiPaigeAD getAd() {
			return ad;
		}

		public void setAd(MaiPaigeAD ad) {
			this.ad = ad;
		}

		public MaiPaigeGame getGame() {
			return game;
		}

		public void setGame(MaiPaigeGame game) {
			this.game = game;
		}

		public MaiPaigeActivityInfo getActivity() {
			return activity;
		}

		public void setActivity(MaiPaigeActivityInfo activity) {
			this.activity = activity;
		}

		public BuddhistInfo getBuddhist() {
			return buddhist;
		}

		public void setBuddhist(BuddhistInfo buddhist) {
			this.buddhist = buddhist;
		}

		public List<String> getTag_titles() {
			return tag_titles;
		}

		public void setTag_titles(List<String> tag_titles) {
			this.tag_titles = tag_titles;
		}
		
	}
	
	/**
	 * A status and message pair carried as the buddhist member of MainPageUploadData; both values
	 * are null until set.
	 */
	public class BuddhistInfo{
		
		private String status;
		private String msg;
		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}	
		
	}
}
