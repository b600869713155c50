/*
 * Holds one user offered for following: id, name, avatar, a descriptive message, follow type, a
 * video id and sex, all stored as strings, plus a boolean selection flag. Every field is read and
 * written through plain accessors with no checks or conversions.
 */
package com.v1.toujiang.domain;

public class VPaikeRecommendInfo {
	
	private String focusUserId;
	private String focusUserName;
	private String focusUserImg;
	private String OtherMsg;
    private String focusOntype;    //用户关注类型
    private String videos;         //用户关注视频的视频ID
    private String focusSex;        //用户性别

    /**
     * Defaults to false; the accessors drop the is prefix, so it is read with isSelected() and
     * written with setSelected().
     */
    private boolean isSelected; //是否选中
    
    /**用户ID*/
    public String getFocusUserId() {
		return focusUserId;
	}

	public void setFocusUserId(String focusUserId) {
		this.focusUserId = focusUserId;
	}

	/**用户名*/
	public String getFocusUserName() {
		return focusUserName;
	}

	public void setFocusUserName(String focusUserName) {
		this.focusUserName = focusUserName;
	}

	/**用户头像*/
	public String getFocusUserImg() {
		return focusUserImg;
	}

	public void setFocusUserImg(String focusUserImg) {
		this.focusUserImg = focusUserImg;
	}

	/**用户关注描述*/
	public String getOtherMsg() {
		return OtherMsg;
	}

	/**
	 * The parameter and the field differ only in the capital O, so the field can be assigned
	 * without a this qualifier.
	 */
	public void setOtherMsg(String otherMsg) {
		OtherMsg = otherMsg;
	}

    public String getFocusOntype() {
        return focusOntype;
    }

    public void setFocusOntype(String focusOntype) {
        this.focusOntype = focusOntype;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getFocusSex() {
        return focusSex;
    }

    public void setFocusSex(String focusSex) {
        this.focusSex = focusSex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
