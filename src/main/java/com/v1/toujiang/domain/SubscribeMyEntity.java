/*
 * Wraps a list of SubscribeMyObj entries as the payload; each entry pairs one user with a list of
 * videos.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class SubscribeMyEntity extends BaseEntity<SubscribeMyEntity.SubscribeMyData>{

    public class SubscribeMyData{

        private List<SubscribeMyObj> data;

        public List<SubscribeMyObj> getData() {
            return data;
        }

        public void setData(List<SubscribeMyObj> data) {
            this.data = data;
        }
    }
}
