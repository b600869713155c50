/*
 * Groups a list of ModuleBean items under a name, type, el_id and link, all with pass-through
 * accessors.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ModuleItemBean extends CommonBaseBean {

    private String name;
    private String type;
    private String el_id;
    private String link;
    /**
     * The list reference is stored and returned as is, so changes made through getList are seen by
     * every holder of this bean; it is null until setList is called.
     */
    private List<ModuleBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEl_id() {
        return el_id;
    }

    public void setEl_id(String el_id) {
        this.el_id = el_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ModuleBean> getList() {
        return list;
    }

    public void setList(List<ModuleBean> list) {
        this.list = list;
    }
}
