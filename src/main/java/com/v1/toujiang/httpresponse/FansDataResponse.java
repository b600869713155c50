/*
 * Fixes AbsBaseReponse's type argument to FansDataEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.FansDataEntity;

public class FansDataResponse extends AbsBaseReponse<FansDataEntity> {
}
