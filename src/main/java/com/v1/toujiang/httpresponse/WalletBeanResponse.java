/*
 * Fixes the AbsBaseReponse payload type to WalletDataBean from the domain package.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.WalletDataBean;

public class WalletBeanResponse extends AbsBaseReponse<WalletDataBean>{
}
