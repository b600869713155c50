/*
 * Fixes AbsBaseReponse's type argument to AuthLabelListDataBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.AuthLabelListDataBean;

public class AuthLabelListBeanResponse extends AbsBaseReponse<AuthLabelListDataBean> {
}
