/*
 * Fixes AbsBaseReponse's type argument to PayOrderInfo and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.PayOrderInfo;

public class PayOrderInfoResponse extends AbsBaseReponse<PayOrderInfo> {

}
