/*
 * Binds AbsBaseReponse to the shared CommonBaseBean, declaring nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.core.base.CommonBaseBean;
import com.common.http.basecore.bean.response.AbsBaseReponse;

public class CommonResponse extends AbsBaseReponse<CommonBaseBean> {

}
