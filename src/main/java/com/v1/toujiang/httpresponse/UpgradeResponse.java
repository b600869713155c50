/*
 * Fixes the AbsBaseReponse payload type to UpgradeEntry, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.UpgradeEntry;

public class UpgradeResponse extends AbsBaseReponse<UpgradeEntry>{
}
