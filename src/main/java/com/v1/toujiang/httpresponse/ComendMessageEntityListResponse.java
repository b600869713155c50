/*
 * Fixes AbsBaseReponse's type argument to ComendMessageEntityList and adds no further members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ComendMessageEntityList;

public class ComendMessageEntityListResponse extends AbsBaseReponse<ComendMessageEntityList> {
}
