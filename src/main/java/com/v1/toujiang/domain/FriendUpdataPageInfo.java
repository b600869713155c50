/*
 * Pairs a ResultInfo with a ColNumber code string. ColNumber starts as an empty string while
 * result starts null.
 */
package com.v1.toujiang.domain;

public class FriendUpdataPageInfo {


    private ResultInfo result;
    private String ColNumber="";//0:点赞    1：分享    2：头像

    public ResultInfo getResult() {

        return result;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public String getColNumber() {
        return ColNumber;
    }

    /**
     * The field name is capitalized, so the setter assigns ColNumber without a this. prefix; its
     * parameter differs from the field only in case.
     */
    public void setColNumber(String colNumber) {
        ColNumber = colNumber;
    }
}
