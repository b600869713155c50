package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.BuddhismThemeInfoData;

/**
 *@Description: 佛学专辑
 */
public class BuddhismThemeInfoResponse extends AbsBaseReponse<BuddhismThemeInfoData> {
}
