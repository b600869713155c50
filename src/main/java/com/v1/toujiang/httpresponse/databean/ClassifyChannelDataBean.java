package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * Payload of ClassifyChannelDataListBean; no caller reads its fields.
 */
public class ClassifyChannelDataBean extends CommonBaseBean {
}
