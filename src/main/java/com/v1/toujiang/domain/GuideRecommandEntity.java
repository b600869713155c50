/*
 * Typed response whose BaseEntity payload wraps a list of GuideRecommandInfo. ChannelList is a
 * non-static inner class, so creating one needs an enclosing instance.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class GuideRecommandEntity extends BaseEntity<GuideRecommandEntity.ChannelList>{

    public class ChannelList {
        private List<GuideRecommandInfo> data;

        public List<GuideRecommandInfo> getData() {
            return data;
        }

        public void setData(List<GuideRecommandInfo> data) {
            this.data = data;
        }
    }

}
