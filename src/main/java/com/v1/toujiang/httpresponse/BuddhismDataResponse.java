package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.BuddhismDataBean;

/**
 *@Description: 佛学首页
 */
public class BuddhismDataResponse extends AbsBaseReponse<BuddhismDataBean> {
}
