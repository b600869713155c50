package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.CalendarEventListBean;

/**
 *@Description: 投彩日历
 */
public class CalendarEventListBeanResponse extends AbsBaseReponse<CalendarEventListBean> {
}
