package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

/**
 * Body of the register, password-reset and favorite replies; callers read only the header.
 */
public class RegisterEntity extends CommonBaseBean {
}
