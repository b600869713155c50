/*
 * Comment-count entry for one news item: a newsId, its discussion count and a status. All three
 * are kept as strings, so callers must parse disCussCount before doing any arithmetic on it.
 */
package com.v1.toujiang.domain;

/**
 * 根据newsIds获取评论数
 *
 */
public class CommentListCountInfo {

	private String newsId;
    private String disCussCount;

    private String status;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getDisCussCount() {
		return disCussCount;
	}

	public void setDisCussCount(String disCussCount) {
		this.disCussCount = disCussCount;
	}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
