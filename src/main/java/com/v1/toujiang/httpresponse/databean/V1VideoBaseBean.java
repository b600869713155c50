package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * Body of fire-and-forget calls (play count, votes); callers read nothing from it.
 */
public class V1VideoBaseBean extends CommonBaseBean {
}
