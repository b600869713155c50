package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.BarrageBeanData;

/**
 *@Description: 弹幕获取
 */
public class BarrageBeanResponse extends AbsBaseReponse<BarrageBeanData> {
}
