/*
 * Fixes AbsBaseReponse's type argument to StsTokenEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.StsTokenEntity;

public class StsTokenResponse extends AbsBaseReponse<StsTokenEntity> {
}
