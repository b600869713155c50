package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.OrderCreateData;

/**
 * Description：购买直播返回数据
 */
public class OrderCreateResponse extends AbsBaseReponse<OrderCreateData> {
}
