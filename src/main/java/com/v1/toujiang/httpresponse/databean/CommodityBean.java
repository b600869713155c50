/*
 * Describes one purchasable item by five string fields, read and written through pass-through
 * accessors.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class CommodityBean extends CommonBaseBean {

    private String id;
    private String title;
    private String type;
    /**
     * price stays a string, so any sum or comparison needs parsing by the caller, which must also
     * handle null or non-numeric text; comparing as strings would rank "9.9" above "10".
     */
    private String price;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
