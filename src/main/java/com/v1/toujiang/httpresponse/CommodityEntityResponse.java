/*
 * Fixes AbsBaseReponse's type argument to CommodityEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.CommodityEntity;

public class CommodityEntityResponse extends AbsBaseReponse<CommodityEntity>{

}
