/*
 * Fixes AbsBaseReponse's type argument to CollectEntityList and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.CollectEntityList;

public class CollectListResponse extends AbsBaseReponse<CollectEntityList> {
}
