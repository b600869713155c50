package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.NewsFlashDataBean;

/**
 *@Description: 热点快讯
 */
public class NewsFlashDataResponse extends AbsBaseReponse<NewsFlashDataBean> {
}
