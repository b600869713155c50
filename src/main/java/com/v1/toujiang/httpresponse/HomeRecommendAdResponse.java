package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.HomeRecommendAdData;

/**
 * Description：首页推荐图片
 */
public class HomeRecommendAdResponse extends AbsBaseReponse<HomeRecommendAdData>{

}
