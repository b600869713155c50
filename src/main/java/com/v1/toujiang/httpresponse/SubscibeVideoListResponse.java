/*
 * Fixes the payload type of the shared AbsBaseReponse base to SubscibeVideoEntityList, adding no
 * members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.SubscibeVideoEntityList;

public class SubscibeVideoListResponse extends AbsBaseReponse<SubscibeVideoEntityList>{
}
