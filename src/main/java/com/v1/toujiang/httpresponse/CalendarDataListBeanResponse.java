package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.CalendarDataListBean;

/**
 *@Description: 投彩日历
 */
public class CalendarDataListBeanResponse extends AbsBaseReponse<CalendarDataListBean> {
}
