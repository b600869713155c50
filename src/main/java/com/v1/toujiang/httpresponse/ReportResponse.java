/*
 * Fixes AbsBaseReponse's type argument to ReportDataBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ReportDataBean;

public class ReportResponse extends AbsBaseReponse<ReportDataBean> {
}
