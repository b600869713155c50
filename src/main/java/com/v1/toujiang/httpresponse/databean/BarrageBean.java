/*
 * Data bean for one item, holding an id, a vid, the poster's nickname and picture, the text
 * content, a creation time and a support count; it has getters and setters only. The getter and
 * setter names keep the underscore form of the fields, such as getBarrage_id.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class BarrageBean extends CommonBaseBean {

    private String barrage_id;
    private String vid;
    private String nickname;
    private String user_pic;
    private String content;
    /**
     * The creation time is kept as text; no date parsing happens here.
     */
    private String create_time;
    /**
     * An int, so it reads 0 when never set.
     */
    private int support_num;

    public String getBarrage_id() {
        return barrage_id;
    }

    public void setBarrage_id(String barrage_id) {
        this.barrage_id = barrage_id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }
}
