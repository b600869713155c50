/*
 * Fixes the AbsBaseReponse payload type to VideoShareData, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoShareData;

public class VideoShareDataResponse extends AbsBaseReponse<VideoShareData> {
}
