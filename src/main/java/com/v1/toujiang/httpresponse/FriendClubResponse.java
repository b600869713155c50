/*
 * Binds AbsBaseReponse to FriendClubBean; the subclass declares nothing else.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.domain.FriendClubBean;

public class FriendClubResponse extends AbsBaseReponse<FriendClubBean> {
}
