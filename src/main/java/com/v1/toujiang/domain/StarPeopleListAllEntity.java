/*
 * Wraps a list of StarPeopleDetailEntity.StarCard profiles in StarDetailInfo, reusing the detail
 * page's card type instead of declaring its own.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * 明星个人--列表数据
 */
public class StarPeopleListAllEntity extends BaseEntity<StarPeopleListAllEntity.StarDetailInfo> {
    public class StarDetailInfo {
        private List<StarPeopleDetailEntity.StarCard> data;

        public List<StarPeopleDetailEntity.StarCard> getData() {
            return data;
        }

        public void setData(List<StarPeopleDetailEntity.StarCard> data) {
            this.data = data;
        }
    }

}
