/*
 * Wraps a ranked list of StarPeopleDetailEntity.StarCard profiles under the rank field of
 * StarDetailInfo.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * 投币排行.
 *
 */
public class StarRankEntity  extends BaseEntity<StarRankEntity.StarDetailInfo> {

    public class StarDetailInfo{
        private List<StarPeopleDetailEntity.StarCard> rank;

        public List<StarPeopleDetailEntity.StarCard> getRank() {
            return rank;
        }

        public void setRank(List<StarPeopleDetailEntity.StarCard> rank) {
            this.rank = rank;
        }
    }
}
