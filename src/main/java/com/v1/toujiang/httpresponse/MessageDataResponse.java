package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.MessageData;

/**
 * Description： 我的消息
 */
public class MessageDataResponse extends AbsBaseReponse<MessageData> {
}
