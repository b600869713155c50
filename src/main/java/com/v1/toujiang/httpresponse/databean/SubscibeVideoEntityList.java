/*
 * Wraps a SubscibeVideoEntity under data, which holds two separate lists of VideoBean named list
 * and video_list.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class SubscibeVideoEntityList extends CommonBaseBean {

    private SubscibeVideoEntity data;

    public SubscibeVideoEntity getData() {
        return data;
    }

    public void setData(SubscibeVideoEntity data) {
        this.data = data;
    }

    public static class SubscibeVideoEntity extends CommonBaseBean {

        private List<VideoBean> list;
        /**
         * The two lists are independent; filling one leaves the other null, so a reader must
         * null-check whichever list it uses before iterating.
         */
        private List<VideoBean> video_list;

        public List<VideoBean> getList() {
            return list;
        }

        public void setList(List<VideoBean> list) {
            this.list = list;
        }

        public List<VideoBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoBean> video_list) {
            this.video_list = video_list;
        }
    }
}
