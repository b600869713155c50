/*
 * Binds BaseEntity's type parameter to an inner subclass of VPaikeCommentListInfo that adds
 * nothing.
 */
package com.v1.toujiang.domain;

public class VPaikeCommentListInfoEntity  extends BaseEntity<VPaikeCommentListInfoEntity.VPaikeCommentListInfoData>{
    public class VPaikeCommentListInfoData extends VPaikeCommentListInfo{

    }

}
