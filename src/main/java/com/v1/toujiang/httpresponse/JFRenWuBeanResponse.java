/*
 * Binds AbsBaseReponse to JiFenRenWuListBean, declaring nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.JiFenRenWuListBean;

public class JFRenWuBeanResponse extends AbsBaseReponse<JiFenRenWuListBean> {
}
