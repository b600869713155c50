/*
 * Fixes the AbsBaseReponse payload type to VideoUrlData, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoUrlData;

public class VideoUrlResponse extends AbsBaseReponse<VideoUrlData> {
}
