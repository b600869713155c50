/*
 * Fixes AbsBaseReponse's type argument to SubscibeDiscoverEntityList, with no further members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverEntityList;

public class SubscibeDiscoverListResponse extends AbsBaseReponse<SubscibeDiscoverEntityList> {

}
