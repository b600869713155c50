package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.SignData;

/**
 *@Description: 签到
 */
public class SignResponse extends AbsBaseReponse<SignData> {
}
