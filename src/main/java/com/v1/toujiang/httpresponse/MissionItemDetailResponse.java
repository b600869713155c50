package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.MissionItemDetail;

/**
 *@Description: 任务具体详情
 */
public class MissionItemDetailResponse extends AbsBaseReponse<MissionItemDetail> {
}
