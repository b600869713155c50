/*
 * Fixes the AbsBaseReponse payload type to VideoCommentList, adding no members.
 */
package com.v1.toujiang.httpresponse;

import com.common.http.basecore.bean.response.AbsBaseReponse;
import com.v1.toujiang.httpresponse.databean.VideoCommentList;

public class VideoCommentListResponse extends AbsBaseReponse<VideoCommentList> {
}
