package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * Section of a channel page (ChannelDataListBean.guessList, videoList); no caller reads its fields.
 */
public class VideoItemList extends CommonBaseBean {
}
