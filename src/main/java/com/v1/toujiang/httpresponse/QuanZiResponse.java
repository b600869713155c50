/*
 * Fixes AbsBaseReponse's type argument to QuanZiContentData and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.QuanZiContentData;

public class QuanZiResponse extends AbsBaseReponse<QuanZiContentData> {
}
