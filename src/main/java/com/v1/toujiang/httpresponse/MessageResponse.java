package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.MessageEntity;

/**
 * Description： 我的消息列表
 */
public class MessageResponse extends AbsBaseReponse<MessageEntity>{
}
