package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.CommentDataBean;

/**
 *@Description: 评论首页
 */
public class CommentDataResponse extends AbsBaseReponse<CommentDataBean> {
}
