package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.MessageQuanziListBean;

/**
 *@Description: 首页圈子
 */
public class MessageQuanziListBeanResponse extends AbsBaseReponse<MessageQuanziListBean> {
}
