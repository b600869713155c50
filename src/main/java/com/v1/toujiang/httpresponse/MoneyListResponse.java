package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.MoneyListData;

/**
 *@Description: 金币明细
 */
public class MoneyListResponse extends AbsBaseReponse<MoneyListData> {
}
