/*
 * Fixes AbsBaseReponse's type argument to PersonPageEntityList and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.PersonPageEntityList;

public class PersonVideoListResponse extends AbsBaseReponse<PersonPageEntityList>{
}
