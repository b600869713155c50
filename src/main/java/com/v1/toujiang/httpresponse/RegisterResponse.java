/*
 * Fixes AbsBaseReponse's type argument to RegisterEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.RegisterEntity;

public class RegisterResponse extends AbsBaseReponse<RegisterEntity> {
}
