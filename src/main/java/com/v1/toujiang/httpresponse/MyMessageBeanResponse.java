package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.MyMessageDataBean;

/**
 *@Description: 我的消息列表
 */
public class MyMessageBeanResponse extends AbsBaseReponse<MyMessageDataBean> {
}
