/*
 * Fixes AbsBaseReponse's type argument to RechargeListBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.RechargeListBean;

public class RechargeListBeanResponse extends AbsBaseReponse<RechargeListBean> {
}
