/*
 * Fixes the AbsBaseReponse payload type to UrlData, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.UrlData;

public class UrlResponse extends AbsBaseReponse<UrlData>{
}
