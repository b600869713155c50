/*
 * Fixes AbsBaseReponse's type argument to ClassifyChannelDataListBean, with no added members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ClassifyChannelDataListBean;

public class ClassifyChannelDataResponse extends AbsBaseReponse<ClassifyChannelDataListBean> {
}
