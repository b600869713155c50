package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.OpenAdEntity;

/**
 * Description：开屏广告
 */
public class OpenAdResponse extends AbsBaseReponse<OpenAdEntity> {
}
