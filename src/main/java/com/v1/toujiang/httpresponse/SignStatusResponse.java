package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.SignStatus;

/**
 *@Description: 签到状态
 */
public class SignStatusResponse extends AbsBaseReponse<SignStatus> {
}
