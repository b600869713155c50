package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * Section of a channel page (ChannelDataListBean.secondList); no caller reads its fields.
 */
public class SecondItemList extends CommonBaseBean {
}
