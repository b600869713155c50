/*
 * Stores keyed string content, a mark id and a long Ctime as a LitePal table row. Static helpers
 * upsert, delete and look up rows by cKey. saveData updates by key first and inserts only when
 * nothing matched, so writes through it replace earlier content for a key instead of adding rows.
 */
package com.v1.toujiang.httpresponse.databean;

import android.content.ContentValues;

import com.common.http.basecore.utils.LogInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalCacheBean extends DataSupport implements Serializable {

    private String cKey;
    private String markId;
    private long Ctime;
    private String CContent;

    public String getcKey() {
        return cKey;
    }

    public void setcKey(String cKey) {
        this.cKey = cKey;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public long getCtime() {
        return Ctime;
    }

    public void setCtime(long ctime) {
        Ctime = ctime;
    }

    public String getCContent() {
        return CContent;
    }

    public void setCContent(String CContent) {
        this.CContent = CContent;
    }

    public static boolean saveData(LocalCacheBean mBean) {
        ContentValues values = new ContentValues();
        values.put("cKey", mBean.getcKey());
        values.put("Ctime", mBean.getCtime());
        values.put("markId", mBean.getMarkId());
        values.put("CContent", mBean.getCContent());
        // Overwrites every row whose cKey matches. For example, an existing key gives updateNum 1
        // and no insert, while a new key gives 0 and falls through to save().
        int updateNum = DataSupport.updateAll(LocalCacheBean.class, values, "cKey = ?", mBean.getcKey());
        if (updateNum <= 0) {
            mBean.save();
        }
        LogInfo.log("saveData","updateNum="+updateNum+"---LocalCacheBean to string ="+mBean.toString());

        // Returns true on both paths, so the value does not show whether the update or save
        // changed anything.
        return true;
    }

    public static void deleteData(String cKey){
        DataSupport.deleteAll(LocalCacheBean.class, "cKey = ?", cKey);
    }

    public static List<LocalCacheBean> findDataByKey(String cKey) {
        List<LocalCacheBean> newsList = DataSupport.where("cKey = ?", cKey).find(LocalCacheBean.class);
        // An empty result is turned into null, so callers must test for null rather than for an
        // empty list.
        if (newsList == null || newsList.size() <= 0) {
            newsList = null;
        }
        return newsList;
    }



}
