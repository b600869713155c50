/*
 * Fixes the AbsBaseReponse payload type to UserInfoEntity, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;

public class UserInfoResponse extends AbsBaseReponse<UserInfoEntity>{
}
