/*
 * Holds a comment list reply: a total held as text, a ResultInfo, and a list of VPaikeCommentInfo
 * entries, each read and written through plain getters and setters.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class VPaikeCommentListInfo {
    /**
     * Defaults to empty text rather than null, so getTotal never returns null until a setter
     * stores one.
     */
    private String total = "";
    private ResultInfo result;
    private List<VPaikeCommentInfo> Comments_list;

    public ResultInfo getResult() {
        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public List<VPaikeCommentInfo> getComments_list() {
        return Comments_list;
    }

    public void setComments_list(List<VPaikeCommentInfo> Comments_list) {
        this.Comments_list = Comments_list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
