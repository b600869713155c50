/*
 * Fixes AbsBaseReponse's type argument to PersonalInfoDataBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.PersonalInfoDataBean;

public class PersonalInfoDataResponse extends AbsBaseReponse<PersonalInfoDataBean> {
}
