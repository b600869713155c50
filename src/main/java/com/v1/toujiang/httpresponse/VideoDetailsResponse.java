/*
 * Fixes the AbsBaseReponse payload type to VideoDetailsData, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoDetailsData;

public class VideoDetailsResponse extends AbsBaseReponse<VideoDetailsData> {
}
