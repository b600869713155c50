/*
 * Data bean for one channel, holding cid and cname strings plus a select flag; it has getters and
 * setters only.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class ChannelBean extends CommonBaseBean {

    private String cid;
    private String cname;
    /**
     * False until setSelect is called, and it changes only on this object.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
