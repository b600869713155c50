/*
 * Fixes the AbsBaseReponse payload type to VideoSendCommentData, adding no members of its own.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoSendCommentData;

public class VideoSendCommentResponse extends AbsBaseReponse<VideoSendCommentData> {
}
