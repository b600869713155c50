/*
 * Wraps a flat list of VideoInfo4 items as the entity payload; the list is null until setData is
 * called.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class SubscribeSelectionEntity extends BaseEntity<SubscribeSelectionEntity.SubscribeSelectionData> {

    public class SubscribeSelectionData {

        private List<VideoInfo4> data;

        public List<VideoInfo4> getData() {
            return data;
        }

        public void setData(List<VideoInfo4> data) {
            this.data = data;
        }
    }
}
