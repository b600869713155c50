/*
 * Fixes AbsBaseReponse's type argument to SecondEntityList and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.SecondEntityList;

public class SecondListResponse extends AbsBaseReponse<SecondEntityList> {
}
