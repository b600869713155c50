package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ProductionData;

/**
 * Description：我的作品
 */
public class ProductionDataResponse extends AbsBaseReponse<ProductionData> {
}
