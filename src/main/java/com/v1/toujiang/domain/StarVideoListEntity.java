/*
 * Uses the list of VideoTB records from the dao package directly as the payload, instead of a
 * domain video type.
 */
package com.v1.toujiang.domain;

import com.v1.toujiang.db.dao.VideoTB;

import java.util.List;

/**
 * 明星个人--视频列表
 */
public class StarVideoListEntity extends BaseEntity<StarVideoListEntity.StarVideoListInfo> {

    public class StarVideoListInfo {
        private List<VideoTB> data;

        public List<VideoTB> getData() {
            return data;
        }

        public void setData(List<VideoTB> data) {
            this.data = data;
        }
    }
}
