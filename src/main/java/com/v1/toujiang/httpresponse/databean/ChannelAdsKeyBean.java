package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * One ad key entry of ChannelAdsBeanList; no caller reads its fields.
 */
public class ChannelAdsKeyBean extends CommonBaseBean {
}
