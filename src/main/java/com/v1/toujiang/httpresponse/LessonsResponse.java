package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.LessonsBean;

/**
 *@Description: 课程列表
 */
public class LessonsResponse extends AbsBaseReponse<LessonsBean> {
}
