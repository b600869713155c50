/*
 * Fixes AbsBaseReponse's type argument to ChannelDataBean and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ChannelDataBean;

public class ChannelDataResponse extends AbsBaseReponse<ChannelDataBean> {
}
