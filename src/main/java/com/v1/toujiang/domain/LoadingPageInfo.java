/*
 * Holds one loading page record: a ResultInfo result, three background strings, a load id and url,
 * and a creation time. Unlike the ResultInfo2 subclasses, it embeds the result as a field rather
 * than extending it. Every field starts null and has a plain getter and setter.
 */
package com.v1.toujiang.domain;

/**
 * 加载页实体
 */
public class LoadingPageInfo {
    private ResultInfo result; //返回值
    /**
     * The three background fields are separate strings with no ordering or fallback logic between
     * them.
     */
    private String backgroundone;
    private String backgroundtwo;
    private String backgroundthere;
    private String loadid;
    private String loadurl;
    /**
     * Kept as an unparsed string.
     */
    private String create_time;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public String getLoadid() {
        return loadid;
    }

    public void setLoadid(String loadid) {
        this.loadid = loadid;
    }

    public String getLoadurl() {
        return loadurl;
    }

    public void setLoadurl(String loadurl) {
        this.loadurl = loadurl;
    }

    public String getBackgroundone() {
        return backgroundone;
    }

    public void setBackgroundone(String backgroundone) {
        this.backgroundone = backgroundone;
    }

    public String getBackgroundtwo() {
        return backgroundtwo;
    }

    public void setBackgroundtwo(String backgroundtwo) {
        this.backgroundtwo = backgroundtwo;
    }

    public String getBackgroundthere() {
        return backgroundthere;
    }

    public void setBackgroundthere(String backgroundthere) {
        this.backgroundthere = backgroundthere;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
