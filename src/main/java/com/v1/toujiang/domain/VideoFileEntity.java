/*
 * Models a nested reply whose body leads, level by level, from data to videofile to infos to an
 * mp4 entry that holds mainUrl.
 */
package com.v1.toujiang.domain;

public class VideoFileEntity extends BaseEntity<VideoFileEntity.VideoFileBody> {
	public static class VideoFileBody extends TouJiangBean {
		/**
		 * Reaching the URL takes a chain of getters from getData through getMainUrl. Any level
		 * left unset is null, so each step needs a null check.
		 */
		private VideoFileData data;

		public VideoFileData getData() {
			return data;
		}

		public void setData(VideoFileData data) {
			this.data = data;
		}
	}

	public static class VideoFileData extends TouJiangBean {
		private VideoFile videofile;

		public VideoFile getVideofile() {
			return videofile;
		}

		public void setVideofile(VideoFile videofile) {
			this.videofile = videofile;
		}
	}

	public static class VideoFile extends TouJiangBean {
		private VideoFileInfos infos;

		public VideoFileInfos getInfos() {
			return infos;
		}

		public void setInfos(VideoFileInfos infos) {
			this.infos = infos;
		}
	}

	public static class VideoFileInfos extends TouJiangBean {
		/**
		 * Only an mp4 entry is modelled; infos holds just that one VideoFileUrl.
		 */
		private VideoFileUrl mp4;

		public VideoFileUrl getMp4() {
			return mp4;
		}

		public void setMp4(VideoFileUrl mp4) {
			this.mp4 = mp4;
		}
	}

	public static class VideoFileUrl extends TouJiangBean {
		private String mainUrl;

		public String getMainUrl() {
			return mainUrl;
		}

		public void setMainUrl(String mainUrl) {
			this.mainUrl = mainUrl;
		}
	}
}
