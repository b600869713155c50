package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.PublicFocusDataBean;

/**
 *@Description: 公众号关注
 */
public class PublicFocusResponse extends AbsBaseReponse<PublicFocusDataBean> {
}
