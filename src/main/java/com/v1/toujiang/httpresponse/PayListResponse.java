package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.PayListBean;

/**
 *@Description: 充值列表
 */
public class PayListResponse extends AbsBaseReponse<PayListBean> {
}
