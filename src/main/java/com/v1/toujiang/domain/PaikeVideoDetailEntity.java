/*
 * Wraps video detail page data for BaseEntity; its payload type adds nothing to
 * PaikeVideoDetailPageInfo4.
 */
package com.v1.toujiang.domain;

/**
 * Function:视频详情主页，获取视频相关的信息 
 * 
 */
public class PaikeVideoDetailEntity extends BaseEntity<PaikeVideoDetailEntity.PaikeVideoDetailData> {
	
	public class PaikeVideoDetailData extends PaikeVideoDetailPageInfo4 {
		
	}
}
