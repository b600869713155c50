/*
 * Fixes AbsBaseReponse's type argument to ClassifyDateBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ClassifyDateBean;

public class ClassifyDataResponse extends AbsBaseReponse<ClassifyDateBean> {
}
