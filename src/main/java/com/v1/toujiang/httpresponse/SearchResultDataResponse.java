package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.SearchResultDataBean;

/**
 *@Description: 搜索
 */
public class SearchResultDataResponse extends AbsBaseReponse<SearchResultDataBean> {
}
