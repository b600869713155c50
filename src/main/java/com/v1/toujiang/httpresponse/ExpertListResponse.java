/*
 * Binds AbsBaseReponse to ExpertListBean; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.ExpertListBean;

public class ExpertListResponse extends AbsBaseReponse<ExpertListBean> {
}
