/*
 * Binds AbsBaseReponse to QuanziShareData; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.QuanziShareData;

public class QuanzhiShareDataResponse extends AbsBaseReponse<QuanziShareData> {
}
