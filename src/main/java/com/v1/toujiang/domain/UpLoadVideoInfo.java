/*
 * Tracks one video upload: its metadata, file path and byte progress. All values are set together
 * through the only constructor and then updated through setters.
 */
package com.v1.toujiang.domain;

public class UpLoadVideoInfo extends TouJiangBean {
	private String videoCover;
	private String videoId;
	private String title;
	/**
	 * duration is a long whose unit this class does not fix.
	 */
	private long duration;
	/**
	 * Both sizes are plain longs, with no check that currentSize stays within fileLength or that
	 * fileLength is above zero. A ratio such as 5242880 of 10485760, which is half, must be
	 * computed and guarded by the caller.
	 */
	private long currentSize;
	private long fileLength;
	/**
	 * state is an int whose values this class neither defines nor checks.
	 */
	private int state;
	/**
	 * cid and cname are independent Strings; nothing ties the name to the id.
	 */
	private String cid;
	private String cname;
	private String filePath;

	/**
	 * Assigns each argument to its field, without copying or validating. Because this is the only
	 * constructor, Java provides no no-argument one, so every caller must supply all ten values.
	 */
	public UpLoadVideoInfo(String videoCover, String videoId, String title, long duration, long currentSize, long fileLength, int state, String cid, String cname, String filePath) {
		this.videoCover = videoCover;
		this.videoId = videoId;
		this.title = title;
		this.duration = duration;
		this.currentSize = currentSize;
		this.fileLength = fileLength;
		this.state = state;
		this.cid = cid;
		this.cname = cname;
		this.filePath = filePath;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
