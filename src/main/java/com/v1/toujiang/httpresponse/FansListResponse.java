/*
 * Fixes AbsBaseReponse's type argument to FansEntityList and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.FansEntityList;

public class FansListResponse extends AbsBaseReponse<FansEntityList> {
}
