/*
 * Fixes AbsBaseReponse's type argument to RecommendDataBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.RecommendDataBean;

public class RecommendDataResponse extends AbsBaseReponse<RecommendDataBean> {
}
