/*
 * Fixes the AbsBaseReponse payload type to V1VideoBaseBean, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.V1VideoBaseBean;

public class V1VideoBaseResponse extends AbsBaseReponse<V1VideoBaseBean>{
}
