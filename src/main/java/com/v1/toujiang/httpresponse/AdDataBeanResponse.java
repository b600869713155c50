package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.AdDataBean;

/**
 *@Description: 广告response
 */
public class AdDataBeanResponse extends AbsBaseReponse<AdDataBean> {
}
