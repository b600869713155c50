/*
 * Binds AbsBaseReponse to StringData; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.StringData;

public class StringDataResponse extends AbsBaseReponse<StringData> {
}
