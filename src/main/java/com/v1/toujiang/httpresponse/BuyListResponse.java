package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.BuyListBean;

/**
 *@Description: 买入答案列表
 */
public class BuyListResponse extends AbsBaseReponse<BuyListBean> {
}
