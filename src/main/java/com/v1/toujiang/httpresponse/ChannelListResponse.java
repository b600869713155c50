package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ChannelListBean;

/**
 *Description: 处理返回客户端的数据
 */
public class ChannelListResponse extends AbsBaseReponse<ChannelListBean> {
}
