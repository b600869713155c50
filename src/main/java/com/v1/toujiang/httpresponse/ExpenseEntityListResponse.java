/*
 * Fixes AbsBaseReponse's type argument to ExpenseEntity and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.ExpenseEntity;

public class ExpenseEntityListResponse extends AbsBaseReponse<ExpenseEntity> {
}
