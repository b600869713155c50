/*
 * Models one post in a feed: the poster (uid, nickname, headpic, isauth flag and authkeyword),
 * whether the viewer follows or supports it, view, comment and support counts, a content_url, and
 * a nested QuanZiContent body. The body has slots for text, a URL, a list of
 * DynamicInfoBean.ImageBean images and a QuanZiVideo holding vpic and vurl. Reading the video link
 * takes getContent().getVideo().getVurl(), and both content and video may be null, so each level
 * needs a check.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;
import com.v1.toujiang.domain.DynamicInfoBean;

import java.util.List;

public class QuanZiContentBean extends CommonBaseBean {

    private String id;
    private String uid;
    private String type;
    private String nickname;
    private String headpic;
    private String isauth;
    private String authkeyword;
    /**
     * isFollowed and isSupported are strings rather than booleans, so an unset value reads as null
     * and any test has to compare text.
     */
    private String isFollowed;
    private String isSupported;
    private String addtime;
    /**
     * The three counts are held as text; raising one, for example supportCount "12" after a like,
     * means parsing to 12, adding 1 and storing "13", and Integer.parseInt would throw on null or
     * non-numeric text.
     */
    private String viewCount;
    private String commentCount;
    private String supportCount;
    private String content_url;
    /**
     * content is a nested object, not a string; content_url is a separate top-level link, and
     * nothing here ties it to content.getUrl().
     */
    private QuanZiContent content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getAuthkeyword() {
        return authkeyword;
    }

    public void setAuthkeyword(String authkeyword) {
        this.authkeyword = authkeyword;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(String isSupported) {
        this.isSupported = isSupported;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public QuanZiContent getContent() {
        return content;
    }

    public void setContent(QuanZiContent content) {
        this.content = content;
    }

    /**
     * Static nested, so it is built without an outer QuanZiContentBean; it reuses the image type
     * from DynamicInfoBean rather than declaring its own.
     */
    public static class QuanZiContent extends CommonBaseBean {

        private String text;
        private String url;
        /**
         * imglist stays null until set; no empty list is created by default, so iterating it needs
         * a null check.
         */
        private List<DynamicInfoBean.ImageBean> imglist;
        private QuanZiVideo video;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<DynamicInfoBean.ImageBean> getImglist() {
            return imglist;
        }

        public void setImglist(List<DynamicInfoBean.ImageBean> imglist) {
            this.imglist = imglist;
        }

        public QuanZiVideo getVideo() {
            return video;
        }

        public void setVideo(QuanZiVideo video) {
            this.video = video;
        }

        /**
         * Video part of a post: vpic and vurl are plain strings with separate setters and no
         * checks, so one can be set while the other stays null.
         */
        public static class QuanZiVideo extends CommonBaseBean {

            private String vpic;
            private String vurl;

            public String getVpic() {
                return vpic;
            }

            public void setVpic(String vpic) {
                this.vpic = vpic;
            }

            public String getVurl() {
                return vurl;
            }

            public void setVurl(String vurl) {
                this.vurl = vurl;
            }
        }
    }
}
