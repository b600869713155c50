package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ModulelDataListBean;

/**
 * Description：首页的滚动和非滚动组件
 */
public class ModuleDataResponse extends AbsBaseReponse<ModulelDataListBean> {
}
