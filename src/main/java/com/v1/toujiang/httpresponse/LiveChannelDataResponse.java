package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.LiveChannelDataBean;

/**
 *@Description: 直播频道的response
 */
public class LiveChannelDataResponse extends AbsBaseReponse<LiveChannelDataBean> {
}
