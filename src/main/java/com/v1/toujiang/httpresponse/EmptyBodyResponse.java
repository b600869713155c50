/*
 * Extends AbsBaseReponse as a raw type, with no type argument.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;

public class EmptyBodyResponse extends AbsBaseReponse {
}
