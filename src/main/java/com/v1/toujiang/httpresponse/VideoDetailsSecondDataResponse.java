/*
 * Fixes the AbsBaseReponse payload type to VideoDetailsSecondData, adding no members of its own.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoDetailsSecondData;

public class VideoDetailsSecondDataResponse extends AbsBaseReponse<VideoDetailsSecondData>{
}
