/*
 * Binds AbsBaseReponse to CityDataBean; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.CityDataBean;

public class CityEntityRsponse extends AbsBaseReponse<CityDataBean>{
}
