package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.LessonDetailBean;

/**
 *@Description: 课程详情
 */
public class LessonDetailResponse extends AbsBaseReponse<LessonDetailBean> {
}
