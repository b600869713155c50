/*
 * Holds a list of CollectBean items, each with five string fields plus a select flag; the outer
 * getter and setter pass the list reference through unchanged.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class CollectEntityList extends CommonBaseBean {

    private List<CollectBean> data;

    public List<CollectBean> getData() {
        return data;
    }

    public void setData(List<CollectBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances exist without an outer CollectEntityList and can be built on
     * their own.
     */
    public static class CollectBean extends CommonBaseBean {

        private String vid;
        private String title;
        private String pic;
        private String url;
        private String duration;
        /**
         * select lives only on this object: it starts false, changes only through setSelect, and
         * nothing here ties it to the other fields.
         */
        private boolean select;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
