package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ContentData;

/**
 * Description：投资问答首页
 */
public class ContentDataResponse extends AbsBaseReponse<ContentData> {
}
