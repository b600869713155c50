package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;

/**
 *@Description: 自动登录
 */
public class AutoLoginUrlGet extends AbsBaseReponse<AutoLoginBody> {
}
