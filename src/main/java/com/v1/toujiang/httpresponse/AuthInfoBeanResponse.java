package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.AuthInfoDataBean;

/**
 *@Description: 达人专区
 */
public class AuthInfoBeanResponse extends AbsBaseReponse<AuthInfoDataBean> {
}
