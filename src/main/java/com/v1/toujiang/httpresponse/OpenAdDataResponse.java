package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.OpenAdDataBean;

/**
 *@Description: 开屏广告对象
 */
public class OpenAdDataResponse extends AbsBaseReponse<OpenAdDataBean> {
}
