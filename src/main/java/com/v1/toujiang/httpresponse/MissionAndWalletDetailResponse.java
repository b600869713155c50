/*
 * Fixes AbsBaseReponse's type argument to MissionAndWalletDetails and adds no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.MissionAndWalletDetails;

public class MissionAndWalletDetailResponse extends AbsBaseReponse<MissionAndWalletDetails> {
}
