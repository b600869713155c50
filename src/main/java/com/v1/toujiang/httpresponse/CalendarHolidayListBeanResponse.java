/*
 * Fixes AbsBaseReponse's type argument to CalendarHolidayListBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.CalendarHolidayListBean;

public class CalendarHolidayListBeanResponse extends AbsBaseReponse<CalendarHolidayListBean> {}
