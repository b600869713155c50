/*
 * Typed response whose BaseEntity payload is CibnVideoDetailInfo, pairing a CibnVideoEntity held
 * as des with a CibnEntity.CibnEntityLst held as rem. CibnVideoDetailInfo is a non-static inner
 * class, so creating one needs an enclosing CibnVideoDetailEntity instance.
 */
package com.v1.toujiang.domain;

public class CibnVideoDetailEntity extends BaseEntity<CibnVideoDetailEntity.CibnVideoDetailInfo> {
    public class CibnVideoDetailInfo {
        private CibnVideoEntity des;
        private CibnEntity.CibnEntityLst rem;

        public CibnVideoEntity getDes() {
            return des;
        }

        public void setDes(CibnVideoEntity des) {
            this.des = des;
        }

        public CibnEntity.CibnEntityLst getRem() {
            return rem;
        }

        public void setRem(CibnEntity.CibnEntityLst rem) {
            this.rem = rem;
        }
    }
}
