/*
 * Fixes AbsBaseReponse's type argument to CityListBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.CityListBean;

public class CityListEntityRsponse extends AbsBaseReponse<CityListBean> {
}
