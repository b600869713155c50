/*
 * Fixes AbsBaseReponse's type argument to DiscoveryAdEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.DiscoveryAdEntity;

public class DiscoveryAdResponse extends AbsBaseReponse<DiscoveryAdEntity> {
}
