/*
 * Binds AbsBaseReponse to PayUrlData; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.PayUrlData;

public class PayUrlResponse extends AbsBaseReponse<PayUrlData> {
}
