/*
 * Builds the app's backend HTTP calls and sends them through OkHttpRequest. Most instance methods
 * put their arguments into a string-to-string map and pass it, with one of the endpoint URL
 * constants, to OkHttpRequest's get, post or upload helper. They return the RequestCall that
 * helper gives back, and the caller's Callback handles the reply. Each endpoint constant is
 * Constant.SERVER_IP_USER_BUILD plus a path. A lazily created shared instance is reached through
 * getInstance. The only mutable field is that instance, so calls need no set order, though a few
 * read the current token from LoginInfo or rows from StatisticsDB. Static methods at the end
 * return URL strings, most of them query strings appended to Constant.SERVER_IP_USER with the
 * product code and version.
 */
package com.v1.toujiang.httpApi;

import android.text.TextUtils;

import com.common.core.okHttpRequest.OkHttpRequest;
import com.common.core.utils.DeviceTool;
import com.common.http.basecore.callback.Callback;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.Constant;
import com.v1.toujiang.db.dao.StatisticsTB;
import com.v1.toujiang.db.service.StatisticsDB;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.V1VideoBaseResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Singleton request builder. Because the constructor is private, getInstance is the only way to
 * obtain an instance, and every caller shares the same one.
 */
public class V1VideoHttpApi {
	/**
	 * Holds the shared instance. It stays null until the first getInstance call and is assigned
	 * only once after that.
	 */
	private static V1VideoHttpApi mInstance = null;
    
    /**
     * Each endpoint below is concatenated once, when the class is initialised. A later change to
     * Constant.SERVER_IP_USER_BUILD therefore does not reach these URLs for the rest of the
     * process. This one is chosen by sendCollectVideoRequest when toCollect is true.
     */
    private static final String GET_COLLECT_VIDE_DATA = Constant.SERVER_IP_USER_BUILD+"/Collection/setCollectVideo"; //点击视频视频收藏接口

    /**
     * Chosen by sendCollectVideoRequest when toCollect is false. It receives the same vid and
     * token parameters as the collect endpoint.
     */
    private static final String GET_UNCOLLECT_VIDE_DATA = Constant.SERVER_IP_USER_BUILD+"/Collection/unSetcollectVideo"; //取消收藏视频接口

    /**
     * Read by getSecondList, which sends only the page number as a query parameter.
     */
    private static final String GET_SECOND_LIST_DATA = Constant.SERVER_IP_USER_BUILD+"/second/getList";//秒拍列表
    
    /**
     * Target of setDanMuSupport. That request carries bid, vid and type but no token.
     */
    private static final String SET_BARRAGE_SUPPORT = Constant.SERVER_IP_USER_BUILD+"/barrage/support";//弹幕support
    
    /**
     * Queried by getDanMuDataList with the video id and a type string.
     */
    private static final String GET_DANMU_LIST_DATA = Constant.SERVER_IP_USER_BUILD+"/barrage/getList";//弹幕请求
    
    /**
     * Target of setSecondFlowerOrShit. The eid, token and type are sent as query parameters.
     */
    private static final String GET_SECOND_BEHAVIOR_DATA = Constant.SERVER_IP_USER_BUILD+"/second/behavior";//获取秒拍行为数据
    
    /**
     * Posted to by sendPlayAdd, and indirectly by playNumAddRequest, with only the vid.
     */
    private static final String SET_PLAY_ADD = Constant.SERVER_IP_USER_BUILD+"/play/add";//视频播放添加
    
    /**
     * Target of secondVoteRequest. The token is added only when LoginInfo reports a logged-in
     * user.
     */
    private static final String GET_SECOND_VOTE_DATA = Constant.SERVER_IP_USER_BUILD+"/second/vote";//获取秒拍投票数
    
    /**
     * Posted to by sendCommentsRequest with all six comment fields.
     */
    private static final String SEND_COMMENTS_DATA = Constant.SERVER_IP_USER_BUILD+"/comment/addComment";//发送评论

    private static final String GET_BUDDHISM_THEME_VIDEO_LIST = Constant.SERVER_IP_USER_BUILD+"/buddhism/getThemeVideoList";//佛教文章详情

    private static final String GET_BUDDHISM_THEME_LIST = Constant.SERVER_IP_USER_BUILD+"/buddhism/getThemeList";//佛教文章首页

    private static final String GET_SECOND_VIDEO_DETAIL_INFO = Constant.SERVER_IP_USER_BUILD+"/second/get";//获取秒拍视频详情

    private static final String GET_PLAYVIDEO_DETAIL_INFO = Constant.SERVER_IP_USER_BUILD+"/play/getInfo";//获取视频详情

    private static final String GET_PLAYVIDEO_COMMENTS_INFO = Constant.SERVER_IP_USER_BUILD+"/comment/getList";//获取视频详情评论信息

    /**
     * Queried by getChannelData. For one specific cid that method also appends a guessid list
     * built from the local statistics table.
     */
    private static final String GET_CHANNEL_DATA_LIST = Constant.SERVER_IP_USER_BUILD+"/index/getListNew";//获取频道数据列表

    private static final String GET_LIVE_CHANNEL_LIST = Constant.SERVER_IP_USER_BUILD+"/live/getList";  //直播列表

    private static final String GET_CHANNEL_FOCUS_DATA = Constant.SERVER_IP_USER_BUILD+"/focus/getList";//获取频道轮播数据

    private static final String GET_RECOMMEND_CHANNEL_DATA_LIST = Constant.SERVER_IP_USER_BUILD+"/index/getCommendList";  // 根据标签获取推荐数据列表

    private static final String GET_CATEGORY_LIST = Constant.SERVER_IP_USER_BUILD+"/category/getList"; //获取更多标签的列表

    private static final String GET_ALL_BY_SEARCH = Constant.SERVER_IP_USER_BUILD+"/search/getList";  //根据搜索匹配关键字的数据

    /**
     * Posted to by getPhoneCode. The phone number travels under the key username.
     */
    private static final String GET_PHONE_CODE = Constant.SERVER_IP_USER_BUILD+"/user/sendMsg";  //根据输入的手机号获取验证码

    private static final String USER_REGISTER = Constant.SERVER_IP_USER_BUILD+"/user/register";  //用户注册

    private static final String USER_LOGIN = Constant.SERVER_IP_USER_BUILD+"/user/login";  //用户登陆

    private static final String COLLECT_LIST = Constant.SERVER_IP_USER_BUILD+"/Collection/getList";  //收藏列表

    /**
     * Shared by thirdLogin and thirdLoginNew. Both post to this URL, and which field set arrives
     * depends only on which method the caller uses.
     */
    private static final String THIRD_LOGIN = Constant.SERVER_IP_USER_BUILD+"/user/thirdLogin";  //第三方登录

    private static final String BATCH_DELETE_COLLECTION = Constant.SERVER_IP_USER_BUILD+"/Collection/batchUnsetCollection";  //批量删除收藏

    /**
     * Chosen by fansOrGuanzhuList whenever fragmentType is anything other than the exact string
     * "guanzhu".
     */
    private static final String FANS_LIST = Constant.SERVER_IP_USER_BUILD+"/FollowFans/myFans";  //粉丝列表

    /**
     * Chosen by fansOrGuanzhuList only when fragmentType equals "guanzhu" exactly.
     */
    private static final String GUANZHU_LIST = Constant.SERVER_IP_USER_BUILD+"/FollowFans/myFollow";  //关注列表

    private static final String CANCEL_GUANZHU = Constant.SERVER_IP_USER_BUILD+"/FollowFans/cancelSubscription";  //取消关注

    private static final String ADD_GUANZHU = Constant.SERVER_IP_USER_BUILD+"/FollowFans/addSubscription";  //添加关注

    private static final String COMMENT_UP_DOWN = Constant.SERVER_IP_USER_BUILD+"/comment/upDown";  //根据评论id做顶和踩操作

    /**
     * Reached by modifyUser in two ways: as a plain form post, or as a file upload when an
     * existing file is supplied.
     */
    private static final String MODIFY_USERINFO = Constant.SERVER_IP_USER_BUILD+"/user/editUserInfo";  //修改用户信息，包括用户头像，昵称，性别，生日，签名

    /**
     * Chosen by getPersonVideo only when a token is present and no tid is given. Every other
     * combination goes to OTHER_PERSON_VIDEO_LIST.
     */
    private static final String PERSON_VIDEO_LIST = Constant.SERVER_IP_USER_BUILD+"/user/perHeVideo";  // 个人视频列表

    private static final String OTHER_PERSON_VIDEO_LIST = Constant.SERVER_IP_USER_BUILD+"/user/otherHeVideo";  // 他人个人视频列表

    /**
     * Chosen by getPersonState under the same token-present, tid-empty rule that getPersonVideo
     * uses.
     */
    private static final String PERSON_STATE_LIST = Constant.SERVER_IP_USER_BUILD+"/comment/perHeComment";  //个人说说列表

    private static final String OTHER_PERSON_STATE_LIST = Constant.SERVER_IP_USER_BUILD+"/comment/otherHeComment";  //他人说说列表

    private static final String SUBSCUBE_VIDEO_LIST = Constant.SERVER_IP_USER_BUILD+"/commend/getVideoList";  //订阅视频列表

    private static final String SUBSCUBE_DISCOVER_LIST = Constant.SERVER_IP_USER_BUILD+"/commend/getPgcList";  //订阅频道（发现）列表

    private static final String MY_COMMEND_MESSAGE = Constant.SERVER_IP_USER_BUILD+"/comment/getCommentMessage";  //我的推荐列表

    /**
     * Shared by getForgetPwdPhonecode, which sends a key, and getForgetPwdPhonecodeNew, which
     * sends sign and t instead.
     */
    private static final String FORGET_PWD_PHONE_CODE = Constant.SERVER_IP_USER_BUILD+"/user/forgetPassSendCode";  //忘记密码获取验证码

    /**
     * Shared by verifyForgetPwdPhonecode and verifyForgetPwdPhonecodeNew. The New variant omits
     * the key parameter.
     */
    private static final String VERIFY_FORGET_PWD_PHONE_CODE = Constant.SERVER_IP_USER_BUILD+"/user/checkCode";  //验证验证码

    /**
     * Shared by modifyForgetPwd, which sends the password under "password" plus a cdkey, and
     * modifyForgetPwdNew, which sends it under "pwd" without cdkey.
     */
    private static final String MODIFY_FORGET_PWD = Constant.SERVER_IP_USER_BUILD+"/user/modifyPass";  //修改忘记的密码

    private static final String COMMEND_MESSAGE_REDPOINT = Constant.SERVER_IP_USER_BUILD+"/user/getMark";  // 推荐消息数红点

    private static final String SUGGEST_FEEDBACK = Constant.SERVER_IP_USER_BUILD+"/app/feedBack";  // 意见反馈

    /**
     * Posted to by appOpen with twelve device and app fields.
     */
    private static final String APP_OPEN = Constant.SERVER_IP_USER_BUILD+"/app/open";  // app 开机信息上报

    /**
     * Posted to by updateVersion with a null parameter map instead of an empty one.
     */
    private static final String APP_UPDATE = Constant.SERVER_IP_USER_BUILD+"/app/version";  // app 更新

    private static final String OPEN_VIP = Constant.SERVER_IP_USER_BUILD+"/pay/payOrder";  // 开通vip

    private static final String GET_COMMODITY_INFO = Constant.SERVER_IP_USER_BUILD+"/pay/idGetInfo";  // 获取商品信息

    private static final String EXPENSE_LIST = Constant.SERVER_IP_USER_BUILD+"/pay/payRecord";  // 消费记录

    private static final String GET_DISCOVERY_AD = Constant.SERVER_IP_USER_BUILD+"/commend/getDiscoveryAd";  // 发现里面的广告

    private static final String GET_VIP_INFO = Constant.SERVER_IP_USER_BUILD+"/user/getUserBaseInfo";  // 获取用户信息（包括vip）

    private static final String GET_OPEN_AD = Constant.SERVER_IP_USER_BUILD+"/app/getOpenAd";  //获取开屏广告

    private static final String GET_MODULE_LIST = Constant.SERVER_IP_USER_BUILD+"/module/getList";  //获取模块列表

    private static final String GET_MODULE_AD = Constant.SERVER_IP_USER_BUILD+"/module/getAd";  //获取模块广告

    private static final String LOCAL_CITY = Constant.SERVER_IP_USER_BUILD+"/city/get";  //获取当前城市

    private static final String GET_CITY_LIST = Constant.SERVER_IP_USER_BUILD+"/city/getList";  //获取城市列表

    /**
     * Upload target of saveVideoCover, which always goes through OkHttpRequest.uploadFile.
     */
    private static final String SAVE_VIDEO_COVER = Constant.SERVER_IP_USER_BUILD+"/upload/upPic";  //保存视频封面

    /**
     * Queried by applyVideoId through the four-argument getRequest overload.
     */
    private static final String APPLY_VIDEO_ID = Constant.SERVER_IP_USER_BUILD+"/upload/applyVideoId";  //申请视频id

    /**
     * Posted to by saveVideoInfo through the four-argument postRequest overload.
     */
    private static final String SAVE_VIDEO_INFO = Constant.SERVER_IP_USER_BUILD+"/upload/updateVideo";  //保存视频信息

    /**
     * Posted to by videoDetailGuanzhu with pgcid, vid and token.
     */
    private static final String VIDEO_DETAIL_GUANZHU = Constant.SERVER_IP_USER_BUILD+"/guessLike/gatherInfo";  //获取订阅信息

    private static final String UPLOAD_VIDEO_LIST = Constant.SERVER_IP_USER_BUILD+"/collection/getVideoList";  //上传视频列表

    private static final String DELETE_UPLOAD_VIDEO = Constant.SERVER_IP_USER_BUILD+"/collection/delteVideo";  //删除上传的视频

    private static final String TONGJI_SHARE = Constant.SERVER_IP_USER_BUILD+"/share/stats";  //统计分享

    private static final String GET_GUESS_AD = Constant.SERVER_IP_USER_BUILD+"/guessLike/getAd";  //获取猜你喜欢广告

    /**
     * Queried by applyStsToken with the user token through the four-argument getRequest overload.
     */
    private static final String APPLY_STS_TOKEN = Constant.SERVER_IP_USER_BUILD+"/upload/getStsToken";  //获取视频token

	/**
	 * Private, so the class cannot be built from outside and getInstance stays the single entry
	 * point.
	 */
	private V1VideoHttpApi(){
		
	}
	
    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, done under the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static V1VideoHttpApi getInstance(){
        if (mInstance == null) {
            synchronized (V1VideoHttpApi.class) {
                if (mInstance == null) {
                    mInstance = new V1VideoHttpApi();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * 秒拍播放次数添加
     * @param vid
     */
    public void playNumAddRequest(String vid){
    	// Fires the play-count post and ignores the outcome. The RequestCall returned by
    	// sendPlayAdd is dropped, and the typed callback does nothing, so the caller cannot learn
    	// whether the count was recorded.
    	getInstance().sendPlayAdd(vid, new GenericsCallback<V1VideoBaseResponse>(new JsonGenericsSerializator()) {
			// A failed request is swallowed here with no retry and no report.
			@Override
			public void onError(Call call, Exception e, int id) {
				
			}

			// The parsed V1VideoBaseResponse is discarded, so server-side rejections also go
			// unnoticed.
			@Override
			public void onResponse(V1VideoBaseResponse response, int id) {
				
			}
		});
    }
    
    /**
     * 发布评论
     * @param token
     * @param object_type
     * @param content
     * @param parent_id
     * @param object_id
     * @param object_title
     * @param callback
     * @return
     */
    public RequestCall sendCommentsRequest(String token, String object_type, String content, String parent_id, String object_id, String object_title, Callback callback) {
        // All six values are stored unconditionally. HashMap accepts null values, so a null
        // argument reaches OkHttpRequest as a null entry rather than being left out. The request
        // is a POST, unlike most of the read methods below.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("object_type", object_type);
        params.put("content", content);
        params.put("parent_id", parent_id);
        params.put("object_id", object_id);
        params.put("object_title", object_title);
        return OkHttpRequest.postRequest(SEND_COMMENTS_DATA, params, callback);
    }
    
    /**
     * 获取佛教文章列表
     * @param tid
     * @param callback
     * @return
     */
    public RequestCall getBuddhismThemeVideoList(String tid, String page, Callback callback) {
        // Builds a GET with the theme id and page. Both are taken as strings, so the caller does
        // any numeric formatting.
        Map<String, String> params = new HashMap<>();
        params.put("tid", tid);
        params.put("page", page);
        return OkHttpRequest.getRequest(GET_BUDDHISM_THEME_VIDEO_LIST, params, callback);
    }
    
    /**
     * 佛教文章分类
     * @param cid
     * @param type
     * @param callback
     * @return
     */
    public RequestCall getBuddhismThemeList(String cid, String type, Callback callback) {
        // Sends cid and type as query parameters. Neither is checked or defaulted.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("type", type);
        return OkHttpRequest.getRequest(GET_BUDDHISM_THEME_LIST, params, callback);
    }
    
    /**
     * 秒拍视频行为（送花或扔屎）
     * @param eid
     * @param token
     * @param type
     * @param callback
     * @return
     */
    public RequestCall setSecondFlowerOrShit(String eid, String token, String type, Callback callback) {
        // This action is sent as a GET query, carrying the caller-supplied token instead of
        // reading it from LoginInfo.
        Map<String, String> params = new HashMap<>();
        params.put("eid", eid);
        params.put("token", token);
        params.put("type", type);
        return OkHttpRequest.getRequest(GET_SECOND_BEHAVIOR_DATA, params, callback);
    }

    /**
     * 获取弹幕数据
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall getDanMuDataList(String vid, String type, Callback callback) {
        // Both vid and type are always sent, even when null or empty.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("type", type);
        return OkHttpRequest.getRequest(GET_DANMU_LIST_DATA, params, callback);
    }

    /**
     * 弹幕赞处理
     * @param bid
     * @param vid
     * @param type
     * @param callback
     * @return
     */
    public RequestCall setDanMuSupport(String bid, String vid, String type, Callback callback) {
        // Sends the barrage id, video id and type as a GET. No token is attached, so the request
        // is not tied to a logged-in user by this code.
        Map<String, String> params = new HashMap<>();
        params.put("bid", bid);
        params.put("vid", vid);
        params.put("type", type);
        return OkHttpRequest.getRequest(SET_BARRAGE_SUPPORT, params, callback);
    }

    /**
     * 顶和踩
     * @return
     */
    public RequestCall requestUpAndDown(String type_id, String token, String comment_id, Callback callback) {
        // Posts the vote along with device details gathered from DeviceTool at call time.
        Map<String, String> params = new HashMap<>();
        params.put("type_id", type_id);
        params.put("token", token);
        params.put("comment_id", comment_id);
        // Prefixes the manufacturer with "android_". For example, a manufacturer string "xyz" is
        // sent as "android_xyz".
        params.put("phone_sys", "android_"+DeviceTool.getDevManuFacturer());
        params.put("phone_model", DeviceTool.getDevModel());
        return OkHttpRequest.postRequest(COMMENT_UP_DOWN, params, callback);
    }
    
    /**
     * 添加或删除收藏视频
     * @param toCollect
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall sendCollectVideoRequest(boolean toCollect, String vid, Callback callback) {
        // Unlike most methods, the token is not a parameter but is read from the LoginInfo
        // singleton at call time. The request therefore carries whatever token the current session
        // holds.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("token", LoginInfo.getInstance().getToken());
        // The flag selects only the URL. Collect and uncollect receive the identical vid and token
        // map.
        return OkHttpRequest.postRequest(toCollect ? GET_COLLECT_VIDE_DATA : GET_UNCOLLECT_VIDE_DATA, params, callback);
    }

    /**
     * 添加播放次数
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall sendPlayAdd(String vid, Callback callback) {
        // Only the vid is sent. No token or device information is attached to the play count.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        return OkHttpRequest.postRequest(SET_PLAY_ADD, params, callback);
    }

    /**
     * 获取视频评论列表
     * @param vid
     * @param last_id
     * @param type
     * @param callback
     * @return
     */
    public RequestCall getVideoDetailsCommentList(String vid, String last_id, String type, String token, Callback callback) {
        // The paging cursor last_id and type are always sent. The token is optional.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("last_id", last_id);
        params.put("type", type);
        // TextUtils.isEmpty is true for both null and "", so an anonymous caller can pass either
        // and the token key is then left out entirely.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return OkHttpRequest.getRequest(GET_PLAYVIDEO_COMMENTS_INFO, params, callback);
    }

    /**
     * 获取秒拍视频详情
     * @param second_id
     * @param callback
     * @return
     */
    public RequestCall getSecondVideoDetailsData(String second_id, String token, Callback callback) {
        // The token is added only when non-empty, which lets the same call serve logged-out
        // viewers.
        Map<String, String> params = new HashMap<>();
        params.put("second_id", second_id);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return OkHttpRequest.getRequest(GET_SECOND_VIDEO_DETAIL_INFO, params, callback);
    }

    /**
     * 获取视频详情
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall getVideoDetailsData(String vid, String token, Callback callback) {
        // Same optional-token pattern as the other detail and comment fetches.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return OkHttpRequest.getRequest(GET_PLAYVIDEO_DETAIL_INFO, params, callback);
    }

    /**
     * 获取频道轮播数据
     * @param type
     * @param callback
     * @return
     */
    public RequestCall getChannelFocusData(String type, Callback callback) {
        // A single type parameter selects which carousel data is requested.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return OkHttpRequest.getRequest(GET_CHANNEL_FOCUS_DATA, params, callback);
    }

    /**
     * 获取频道数据列表
     * @param cid
     * @param type
     * @param lastid
     * @param maxid
     * @param callback
     * @return
     */
    public RequestCall getChannelData(String cid, int type, String lastid, String maxid, Callback callback) {
        // The int type is turned into a string by concatenation; for example 2 becomes "2". The
        // lastid and maxid values are sent as given, including null.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("type", type+"");
        params.put("lastid", lastid);
        params.put("maxid", maxid);
        // cid must be non-null, since calling equals on null throws NullPointerException. Only the
        // literal id "53" triggers the guessid lookup; every other channel sends just the four
        // basic parameters.
        if (cid.equals("53")) {
            // Starts empty and accumulates the cid of every StatisticsDB row in query order,
            // separated by commas.
            String guessid = "";
            List<StatisticsTB> mStatisticsLst = StatisticsDB.getInstance().queryData();
            for (int i=0; i<mStatisticsLst.size(); i++) {
                // The first value is written bare and later ones are prefixed with a comma. Rows
                // with cids "7", "12", "30" yield "7,12,30". Because the test re-checks emptiness,
                // leading empty cids are skipped. An empty cid after a real one adds a trailing
                // comma: "7" then "" yields "7,".
                if (TextUtils.isEmpty(guessid)) {
                    guessid = mStatisticsLst.get(i).getCid();
                } else {
                    guessid += ("," + mStatisticsLst.get(i).getCid());
                }
            }
            LogInfo.log("guessid", guessid);
            // guessid is put even when the table has no rows, so the server then receives an empty
            // guessid rather than no key.
            params.put("guessid", guessid);
        }
        return OkHttpRequest.getRequest(GET_CHANNEL_DATA_LIST, params, callback);
    }

    /**
     * 获取直播列表
     * @param cid
     * @param lastid
     * @param callback
     * @return
     */
    public RequestCall getLiveChannelData(String cid, String lastid, Callback callback) {
        // Sends cid and lastid as a GET. lastid acts as the paging cursor, and a null value is
        // stored as-is.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("lastid", lastid);
        return OkHttpRequest.getRequest(GET_LIVE_CHANNEL_LIST, params, callback);
    }
		
	/**
     * 根据标签获取推荐频道数据数据列表
     * @param cid
     * @param type
     * @param slastid
     * @param smaxid
     * @param vlastid
     * @param vmaxid
     * @param callback
     * @return
     */
    public RequestCall getRecommendChannelData(String cid, String type, String slastid, String smaxid, String vlastid, String vmaxid, String guessid, String guessLastid, Callback callback) {
        // cid and type are always sent. Each of the six paging and guess values is added only when
        // non-empty, so a first-page request can pass nulls or empty strings for all of them.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("type", type);
        if (!TextUtils.isEmpty(slastid)) {
        	params.put("slastid", slastid);
        }
        if (!TextUtils.isEmpty(smaxid)) {
        	params.put("smaxid", smaxid);
        }
        if (!TextUtils.isEmpty(vlastid)) {
        	params.put("vlastid", vlastid);
        }
        if (!TextUtils.isEmpty(vmaxid)) {
        	params.put("vmaxid", vmaxid);
        }
        if (!TextUtils.isEmpty(guessid)) {
            params.put("guessid", guessid);
        }
        // The guessLastid argument is sent under the shorter key glastid, not under its parameter
        // name.
        if (!TextUtils.isEmpty(guessLastid)) {
            params.put("glastid", guessLastid);
        }
        return OkHttpRequest.getRequest(GET_RECOMMEND_CHANNEL_DATA_LIST, params, callback);
    }
    
    /**
     * 获取频道更多
     * @param callback
     * @return
     */
    public RequestCall getCatagoryList(Callback callback) {
        // Uses a raw-typed empty HashMap, so the request carries no query parameters at all.
        return OkHttpRequest.getRequest(GET_CATEGORY_LIST, new HashMap(), callback);
    }
    
    /**
     * 根据条件获取搜索到的数据
     * @param keyword
     * @param page
     * @param callback
     * @return
     */
    public RequestCall getSearchData(String keyword, int page, Callback callback) {
        // The int page is converted with page+"", so for example 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", page+"");
        // The token is read from LoginInfo and stored whether or not a user is logged in, unlike
        // secondVoteRequest, which checks isLogin first.
        params.put("token", LoginInfo.getInstance().getToken());
        return OkHttpRequest.getRequest(GET_ALL_BY_SEARCH, params, callback);
    }

    /**
     * 秒拍投票
     * @param sid
     * @param type
     * @param callback
     * @return
     */
    public RequestCall secondVoteRequest(String sid, int type, Callback callback) {
        // Prefixing with "" turns a null sid into the four-character string "null" instead of a
        // null map entry, and turns the int type into its decimal text.
        Map<String, String> params = new HashMap<>();
        params.put("sid", ""+sid);
        params.put("type", ""+type);
        // The token is attached only for a logged-in session, so anonymous votes go out without a
        // token key.
        if (LoginInfo.getInstance().isLogin())
            params.put("token", LoginInfo.getInstance().getToken());
        return OkHttpRequest.getRequest(GET_SECOND_VOTE_DATA, params, callback);
    }

    /**
     * 获取秒拍列表
     * @param page
     * @param callback
     * @return
     */
    public RequestCall getSecondList(int page, Callback callback) {
        // The page number is the only parameter. The int is sent as its decimal string.
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        return OkHttpRequest.getRequest(GET_SECOND_LIST_DATA, params, callback);
    }

    /**
     * 根据输入的手机号获取短信验证码
     * @param sign
     * @param t
     * @param phonenum
     * @param callback
     * @return
     */
    public RequestCall getPhoneCode(String sign, String t, String phonenum, Callback callback) {
        // The phone number travels under the key username. sign and t are passed through
        // unchanged, so the caller must produce them.
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("t", t);
        params.put("username", phonenum);
        return OkHttpRequest.postRequest(GET_PHONE_CODE, params, callback);
    }

    /**
     * 用户注册
     * @param phonenum
     * @param code
     * @param pwd
     * @param callback
     * @return
     */
    public RequestCall userRegister(String phonenum, String code, String pwd, Callback callback) {
        // Posts username, code and pwd exactly as given. No trimming or validation happens here.
        Map<String, String> params = new HashMap<>();
        params.put("username", phonenum);
        params.put("code", code);
        params.put("pwd", pwd);
        return OkHttpRequest.postRequest(USER_REGISTER, params, callback);
    }

    /**
     * 用户登陆
     * @param name
     * @param pwd
     * @param callback
     * @return
     */
    public RequestCall userLogin(String name, String pwd, Callback callback) {
        // Posts the login credentials as a form. The response, including any token, is left to the
        // callback.
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("pwd", pwd);
        return OkHttpRequest.postRequest(USER_LOGIN, params, callback);
    }

    /**
     * 获取收藏列表
     * @param token
     * @param page
     * @param count
     * @param callback
     * @return
     */
    public RequestCall getCollectList(String token, String page, String count, Callback callback) {
        // The page and page size go out under the short keys p and s, not page and count.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("p", page);
        params.put("s", count);
        return OkHttpRequest.postRequest(COLLECT_LIST, params, callback);
    }

    /**
     * 第三方登录
     * @param oauth_id
     * @param access_token
     * @param openid
     * @param nickname
     * @param gender
     * @param province
     * @param city
     * @param country
     * @param picture
     * @param key
     * @param callback
     * @return
     */
    public RequestCall thirdLogin(String oauth_id, String access_token, String openid, String nickname,
                                  String gender, String province, String city, String country,
                                  String picture, String key, Callback callback) {
        // All ten third-party profile fields are posted unconditionally, including empty or null
        // ones.
        Map<String, String> params = new HashMap<>();
        params.put("oauth_id", oauth_id);
        params.put("access_token", access_token);
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("province", province);
        params.put("city", city);
        params.put("country", country);
        params.put("picture", picture);
        params.put("key", key);
        return OkHttpRequest.postRequest(THIRD_LOGIN, params, callback);
    }

    /**
     * 第三方登录
     * @param type
     * @param token_expiretime
     * @param token
     * @param openid
     * @param nickname
     * @param avatar
     * @param callback
     * @return
     */
    public RequestCall thirdLoginNew(String type, String token_expiretime, String token, String openid, String nickname,
                                  String avatar, Callback callback) {
        // Posts to the same THIRD_LOGIN URL as thirdLogin but with a different, smaller key set
        // (type, token_expiretime, token, openid, nickname, avatar).
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("token_expiretime", token_expiretime);
        params.put("token", token);
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        return OkHttpRequest.postRequest(THIRD_LOGIN, params, callback);
    }

    /**
     * 批量删除收藏
     * @param token
     * @param vids
     * @param callback
     * @return
     */
    public RequestCall batchDeleteCollection(String token, String vids, Callback callback) {
        // vids is passed as one string, so the caller decides how several ids are joined.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("vids", vids);
        return OkHttpRequest.postRequest(BATCH_DELETE_COLLECTION, params, callback);
    }

    /**
     * 获取粉丝列表或者关注列表
     * @param token
     * @param p
     * @param fragmentType
     * @param callback
     * @return
     */
    public RequestCall fansOrGuanzhuList(String token, String p, String fragmentType, Callback callback) {
        // Both list requests share the same token and page map. Only the URL differs.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("p", p);
        // The comparison is exact and case-sensitive, so "Guanzhu" or any other value falls to
        // FANS_LIST. A null fragmentType throws NullPointerException before any request is built.
        return fragmentType.equals("guanzhu") ? OkHttpRequest.postRequest(GUANZHU_LIST, params, callback)
                : OkHttpRequest.postRequest(FANS_LIST, params, callback);
    }

    /**
     * 取消关注
     * @param token
     * @param uid
     * @param callback
     * @return
     */
    public RequestCall cancelGuanzhu(String token, String uid, Callback callback) {
        // The target user id is sent under the key tuid.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("tuid", uid);
        return OkHttpRequest.postRequest(CANCEL_GUANZHU, params, callback);
    }

    /**
     * 添加关注
     * @param token
     * @param uid
     * @param callback
     * @return
     */
    public RequestCall addGuanzhu(String token, String uid, Callback callback) {
        // Mirror of cancelGuanzhu: same token and tuid map, posted to ADD_GUANZHU.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("tuid", uid);
        return OkHttpRequest.postRequest(ADD_GUANZHU, params, callback);
    }

    /**
     * 修改用户信息，可以只修改头像或者只修改nickname
     * @param token
     * @param file
     * @param nickname
     * @param gender
     * @param birthday
     * @param signature
     * @param callback
     * @return
     */
    public RequestCall modifyUser(String token, File file, String nickname,
                                  String gender, String birthday, String signature, Callback callback) {
        // The token is always sent. Each profile field is added only when non-empty, so a caller
        // can change just one field, such as the nickname, by passing null or "" for the rest.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put("signature", signature);
        }

        // A null or non-existent file makes this a plain form post. An existing file is uploaded
        // together with the same parameter map, with null as the fourth argument to uploadFile.
        return (null == file || !file.exists()) ? OkHttpRequest.postRequest(MODIFY_USERINFO, params, callback) :
                OkHttpRequest.uploadFile(file, MODIFY_USERINFO, params, null, callback);
    }

    /**
     * 获取个人视频列表
     * @param token
     * @param tid
     * @param p
     * @param s
     * @param callback
     * @return
     */
    public RequestCall getPersonVideo(String token, String tid, String p, String s, Callback callback) {
        // tid is added only when non-empty, while token, p and s are always present.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
        }
        params.put("p", p);
        params.put("s", s);
        // For example, token "abc" with tid "" selects PERSON_VIDEO_LIST. Any non-empty tid, or an
        // empty token, selects OTHER_PERSON_VIDEO_LIST.
        return (!TextUtils.isEmpty(token) && TextUtils.isEmpty(tid)) ? OkHttpRequest.postRequest(PERSON_VIDEO_LIST, params, callback) :
                OkHttpRequest.postRequest(OTHER_PERSON_VIDEO_LIST, params, callback);
    }

    /**
     * Uses the same endpoint rule as getPersonVideo: own list only when a token is present and tid
     * is empty. Paging here uses page_size and last_id instead of p and s.
     */
    public RequestCall getPersonState(String token, String tid, String sys_type, String page_size, String last_id, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
        }
        params.put("sys_type", sys_type);
        params.put("page_size", page_size);
        params.put("last_id", last_id);
        return (!TextUtils.isEmpty(token) && TextUtils.isEmpty(tid)) ? OkHttpRequest.postRequest(PERSON_STATE_LIST, params, callback) :
                OkHttpRequest.postRequest(OTHER_PERSON_STATE_LIST, params, callback);
    }

    /**
     * 获取订阅视频列表
     * @param token
     * @param page
     * @param callback
     * @return
     */
    public RequestCall getSubscibeVideoList(String token, String page, Callback callback) {
        // Sends token and page as a GET. Both are strings passed unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page);
        return OkHttpRequest.getRequest(SUBSCUBE_VIDEO_LIST, params, callback);
    }

    /**
     * 获取订阅频道（发现）列表
     * @param token
     * @param page
     * @param type      1:订阅  2：灵感  3：订阅及灵感
     * @param callback
     * @return
     */
    public RequestCall getSubscibeDiscoverList(String token, String page, String type, Callback callback) {
        // Adds the type selector to the token and page query, all sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page);
        params.put("type", type);
        return OkHttpRequest.getRequest(SUBSCUBE_DISCOVER_LIST, params, callback);
    }

    /**
     * 获取推荐消息列表
     * @param token
     * @param sys_type
     *              返回的消息格式类型
     * @param page_size
     * @param last_id
     * @param callback
     * @return
     */
    public RequestCall getCommendMessage(String token, String sys_type, String page_size, String last_id, Callback callback) {
        // Cursor-based paging: page_size sets the batch size and last_id marks where the previous
        // batch ended.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("sys_type", sys_type);
        params.put("page_size", page_size);
        params.put("last_id", last_id);
        return OkHttpRequest.postRequest(MY_COMMEND_MESSAGE, params, callback);
    }

    /**
     * 忘记密码获取手机验证码
     * @param username
     * @param key
     * @param callback
     * @return
     */
    public RequestCall getForgetPwdPhonecode(String username, String key, Callback callback) {
        // The older variant of the forgot-password code request, sending username and key.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("key", key);
        return OkHttpRequest.postRequest(FORGET_PWD_PHONE_CODE, params, callback);
    }

    /**
     * 验证验证码是否正确
     * @param username
     * @param code
     * @param key
     * @param callback
     * @return
     */
    public RequestCall verifyForgetPwdPhonecode(String username, String code, String key, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        params.put("key", key);
        return OkHttpRequest.postRequest(VERIFY_FORGET_PWD_PHONE_CODE, params, callback);
    }

    /**
     * 忘记密码获取手机验证码
     * @param sign
     * @param t
     * @param phonenum
     * @param callback
     * @return
     */
    public RequestCall getForgetPwdPhonecodeNew(String sign, String t, String phonenum, Callback callback) {
        // Posts to the same URL as getForgetPwdPhonecode, but authenticates with sign and t
        // instead of key, matching getPhoneCode's field set.
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("t", t);
        params.put("username", phonenum);
        return OkHttpRequest.postRequest(FORGET_PWD_PHONE_CODE, params, callback);
    }

    /**
     * 验证验证码是否正确
     * @param username
     * @param code
     * @param callback
     * @return
     */
    public RequestCall verifyForgetPwdPhonecodeNew(String username, String code, Callback callback) {
        // Same URL as verifyForgetPwdPhonecode, but without the key parameter.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        return OkHttpRequest.postRequest(VERIFY_FORGET_PWD_PHONE_CODE, params, callback);
    }

    /**
     * 修改忘记的密码
     * @param username
     * @param password
     * @param cdkey     渠道号
     * @param key
     * @param callback
     * @return
     */
    public RequestCall modifyForgetPwd(String username, String password, String cdkey, String key, Callback callback) {
        // Sends the new password under the key "password" and also includes cdkey.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("cdkey", cdkey);
        params.put("key", key);
        return OkHttpRequest.postRequest(MODIFY_FORGET_PWD, params, callback);
    }

    /**
     * 修改忘记的密码
     * @param username
     * @param password
     * @param key
     * @param callback
     * @return
     */
    public RequestCall modifyForgetPwdNew(String username, String password, String key, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The new password goes out under "pwd" here, not "password" as in modifyForgetPwd. No
        // cdkey is sent.
        params.put("pwd", password);
        params.put("key", key);
        return OkHttpRequest.postRequest(MODIFY_FORGET_PWD, params, callback);
    }

    /**
     * 获取推荐消息红点
     * @param callback
     * @return
     */
    public RequestCall updateRedpoint(String token, Callback callback) {
        // Only the token is posted. The callback receives the server's mark data.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return OkHttpRequest.postRequest(COMMEND_MESSAGE_REDPOINT, params, callback);
    }

    /**
     * 意见反馈
     * @param content
     * @param contact
     * @param mobile
     * @param callback
     * @return
     */
    public RequestCall suggestFeedback(String content, String contact, String mobile, Callback callback) {
        // No token is attached, so feedback can be sent without a login.
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        params.put("mobile", mobile);
        return OkHttpRequest.postRequest(SUGGEST_FEEDBACK, params, callback);
    }

    /**
     * app 开机信息上报
     * @param name
     * @param mac
     * @param idfa
     * @param openudid
     * @param brand
     * @param model
     * @param operation
     * @param resolution
     * @param accesstype
     * @param osversion
     * @param os
     * @param sign
     * @param callback
     * @return
     */
    public RequestCall appOpen(String name, String mac, String idfa, String openudid,
                               String brand, String model, String operation, String resolution,
                               String accesstype, String osversion, String os, String sign, Callback callback) {
        // All twelve device and app fields are posted unconditionally. sign is taken as supplied,
        // so any signing is done by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mac", mac);
        params.put("idfa", idfa);
        params.put("openudid", openudid);
        params.put("brand", brand);
        params.put("model", model);
        params.put("operation", operation);
        params.put("resolution", resolution);
        params.put("accesstype", accesstype);
        params.put("osversion", osversion);
        params.put("os", os);
        params.put("sign", sign);
        return OkHttpRequest.postRequest(APP_OPEN, params, callback);
    }

    /**
     * 检查版本更新
     * @param callback
     * @return
     */
    public RequestCall updateVersion(Callback callback) {
        // Passes null as the parameter map, unlike getCatagoryList and getCityList, which pass an
        // empty map.
        return OkHttpRequest.postRequest(APP_UPDATE, null, callback);
    }

    /**
     * 开通vip
     * @param uid
     * @param token
     * @param commodityid
     * @param commodityNum
     * @param commodityType
     * @param serviceCode
     * @param key
     * @param callback
     * @return
     */
    public RequestCall openVip(String uid, String token, String commodityid, String commodityNum,
                               String commodityType, String serviceCode, String key, Callback callback) {
        // All seven order fields, including uid and key, are posted as given.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("commodityid", commodityid);
        params.put("commodityNum", commodityNum);
        params.put("commodityType", commodityType);
        params.put("serviceCode", serviceCode);
        params.put("key", key);
        return OkHttpRequest.postRequest(OPEN_VIP, params, callback);
    }

    /**
     * 获取商品信息
     * @param token
     * @param commodityid
     * @param callback
     * @return
     */
    public RequestCall getCommodityInfo(String token, String commodityid, Callback callback) {
        // Posts the token and commodity id to look up a single item.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("commodityid", commodityid);
        return OkHttpRequest.postRequest(GET_COMMODITY_INFO, params, callback);
    }

    /**
     * 消费记录
     * @param token
     * @param callback
     * @return
     */
    public RequestCall getExpenseList(String token, Callback callback) {
        // Only the token is sent, so this request has no paging.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return OkHttpRequest.postRequest(EXPENSE_LIST, params, callback);
    }

    /**
     * 发现里面的广告
     * @param callback
     * @return
     */
    public RequestCall getDiscoveryAd(Callback callback) {
        // A GET with a null parameter map.
        return OkHttpRequest.getRequest(GET_DISCOVERY_AD, null, callback);
    }

    /**
     * 获取用户信息（包括vip信息）
     * @param token
     * @param callback
     * @return
     */
    public RequestCall getVipInfo(String token, Callback callback) {
        // Posts the token alone. The user and vip details come back through the callback.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return OkHttpRequest.postRequest(GET_VIP_INFO, params, callback);
    }

    /**
     * 获取开屏广告
     * @param callback
     * @return
     */
    public RequestCall getOpenAd(Callback callback) {
        // Parameterless GET, with null passed as the map.
        return OkHttpRequest.getRequest(GET_OPEN_AD, null, callback);
    }

    /**
     * 获取模块列表
     * @param callback
     * @return
     */
    public RequestCall getModuleList(Callback callback) {
        // Parameterless GET, with null passed as the map.
        return OkHttpRequest.getRequest(GET_MODULE_LIST, null, callback);
    }

    /**
     * 获取模块广告
     * @param callback
     * @return
     */
    public RequestCall getModuleAd(Callback callback) {
        // Parameterless GET, with null passed as the map.
        return OkHttpRequest.getRequest(GET_MODULE_AD, null, callback);
    }

    /**
     * 获取当前城市
     * @param lng
     * @param lat
     * @param init  初始化，0 - 否  1 - 是
     * @param callback
     * @return
     */
    public RequestCall localCity(String lng, String lat, String init, Callback callback) {
        // Coordinates are sent as strings exactly as supplied, with no formatting or range check.
        Map<String, String> params = new HashMap<>();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("init", init);
        return OkHttpRequest.getRequest(LOCAL_CITY, params, callback);
    }

    /**
     * 获取城市列表
     * @param callback
     * @return
     */
    public RequestCall getCityList(Callback callback) {
        // An empty map is passed, so this is a GET with no parameters.
        Map<String, String> params = new HashMap<>();
        return OkHttpRequest.getRequest(GET_CITY_LIST, params, callback);
    }

    /**
     * 保存视频封面
     * @param token
     * @param file
     * @param callback
     * @return
     */
    public RequestCall saveVideoCover(String token, File file, Callback callback) {
        // Always goes through uploadFile, with no null or exists check on the file, unlike
        // modifyUser.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return OkHttpRequest.uploadFile(file, SAVE_VIDEO_COVER, params, null, callback);
    }

    /**
     * 保存视频封面并且申请视频id
     * @param token
     * @param callback
     * @return
     */
    public RequestCall applyVideoId(String token, String videoCover, Callback callback) {
        // picpath is added only when videoCover is non-empty, so a video id can be requested
        // without a cover path.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!TextUtils.isEmpty(videoCover))
            params.put("picpath", videoCover);
        // Uses the four-argument getRequest overload, with null in the third position.
        return OkHttpRequest.getRequest(APPLY_VIDEO_ID, params, null, callback);
    }

    /**
     * 保存视频信息
     * @param token
     * @param namecn
     * @param category
     * @param filepath
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall saveVideoInfo(String token, String namecn, String category, String filepath, String vid, Callback callback) {
        // All five fields are sent unconditionally through the four-argument postRequest overload,
        // with null as its third argument.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("namecn", namecn);
        params.put("category", category);
        params.put("filepath", filepath);
        params.put("vid", vid);
        return OkHttpRequest.postRequest(SAVE_VIDEO_INFO, params, null, callback);
    }

    /**
     * 详情中的我要猜
     * @param pgcid
     * @param vid
     * @param callback
     * @return
     */
    public RequestCall videoDetailGuanzhu(String pgcid, String vid, String token, Callback callback){
        // The token is put even when null or empty, unlike the detail fetches, which drop an empty
        // token.
        Map<String, String> params = new HashMap<>();
        params.put("pgcid", pgcid);
        params.put("vid", vid);
        params.put("token", token);
        return OkHttpRequest.postRequest(VIDEO_DETAIL_GUANZHU, params, null, callback);
    }

    /**
     * 获取上传视频列表
     * @param token
     * @param p
     * @param callback
     * @return
     */
    public RequestCall getUploadVideoList(String token, int p, Callback callback){
        // The int page is converted to its decimal string under the key p.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("p", p+"");
        return OkHttpRequest.postRequest(UPLOAD_VIDEO_LIST, params, null, callback);
    }

    /**
     * 删除上传的视频
     * @param token
     * @param vid
     * @param tm
     * @param key
     * @param callback
     * @return
     */
    public RequestCall deleteUploadVideo(String token, String vid, String tm, String key, Callback callback){
        // tm and key are passed through unchanged, so the caller must supply them.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("vid", vid);
        params.put("tm", tm);
        params.put("key", key);
        return OkHttpRequest.postRequest(DELETE_UPLOAD_VIDEO, params, null, callback);
    }

    /**
     * 统计分享
     * @param token
     * @param vid
     * @param title
     * @param callback
     * @return
     */
    public RequestCall tongjiShare(String token, String vid, String title, Callback callback){
        // Posts token, vid and title unconditionally through the four-argument postRequest
        // overload.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("vid", vid);
        params.put("title", title);
        return OkHttpRequest.postRequest(TONGJI_SHARE, params, null, callback);
    }

    /**
     * 获取猜你喜欢广告
     * @param callback
     * @return
     */
    public RequestCall getGuessAd(Callback callback){
        // Both the parameter map and the third argument are null.
        return OkHttpRequest.getRequest(GET_GUESS_AD, null, null, callback);
    }

    /**
     * 获取视频token
     * @param token
     * @param callback
     * @return
     */
    public RequestCall applyStsToken(String token, Callback callback){
        // Sends the token as a GET through the four-argument overload, with null as its third
        // argument.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return OkHttpRequest.getRequest(APPLY_STS_TOKEN, params, null, callback);
    }

    /**
     *  订阅个人主页
     */
    public static String GET_SUBSCRIBE_MY_2 (){
        // Returns a path only, with no host. It is rebuilt on each call from the current Constant
        // values. With PRODUCT_CODE "p1" and PRODUCT_VERSION "3" it yields
        // "/pcode/p1/version/3.mindex.html", the version joined to "mindex" by a dot.
        return "/pcode/"+Constant.PRODUCT_CODE+"/version/"+Constant.PRODUCT_VERSION+".mindex.html";
    }

    /**
     * 获取热门导视中数据到服务器接口
     */
    public static String GET_RECOMMAND_OF_GUIDE(){
        return "";
    }

    /**
     * 获取热门主播中数据到服务器接口
     */
    public static String GET_RECOMMAND_DATA_TO_SERVER(){
        return "";
    }

    /**
     * 根据输入的手机号获取短信验证码
     */
    public static String GET_VCODE_FROM_REGISTER(){
        // The query text is concatenated directly onto Constant.SERVER_IP_USER, so any separator
        // before mod= must already be part of that base. This URL carries no plat parameter,
        // unlike most of the builders below.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=sendMsg";
    }

    /**
     * 用户注册，填写账号用户名密码等信息
     */
    public static String GET_INFO_TO_REGIST(){
        // Same base and product fields as the send-code URL, with plat=1001 and act=addUser.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=addUser";
    }

    /**
     * 用户登陆，根据手机号密码进行登陆
     */
    public static String GET_INFO_TO_LOGIN(){
        // Uses ctl=user2 instead of ctl=user, with act=login.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user2&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=login";
    }

    /**
     * 第三方登陆
     */
    public static String GET_INFO_TO_LOGIN_SSO(){
        // Uses ctl=thirdLogin2 with act=login.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=thirdLogin2&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=login";
    }

    /**
     * 修改用户信息
     */
    public static String GET_EDIT_USER_INFO(){
        // Standard user query with act=editUserInfoByTk, rebuilt on each call.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=editUserInfoByTk";
    }

    /**
     * 修改用户头像
     */
    public static String GET_EDIT_USER_HEAD(){
        // Same as GET_EDIT_USER_INFO except for act=editUserHeadimg.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=editUserHeadimg";
    }

    /**
     * 忘记密码重新获取验证码
     */
    public static String GET_VCODE_OF_FORGET(){
        // Here act comes before pcode and version. The parameter set matches the other user
        // builders, but the order differs.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&act=forgetpass"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 验证用户输入的验证码
     */
    public static String GET_VCODE_OF_CHECK(){
        // Same layout as GET_VCODE_OF_FORGET, with act=checkSmsCode.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&act=checkSmsCode"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 忘记密码修改密码
     */
    public static String GET_MODIFY_OF_PWD_FORGET(){
        // Same layout, with act=modifyPass.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&act=modifyPass"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 安全设置中修改密码
     */
    public static String GET_MODIFY_OF_PWD_SAFE(){
        // Same layout, with act=changePassword.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&act=changePassword"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 获取他人信息
     */
    public static String GET_USER_INFO_OF_OTHER(){
        // Same layout, with act=getUserInfoByUid. The uid itself is not part of this string.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&act=getUserInfoByUid"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 定时校验用户信息
     */
    public static String GET_CHECK_USER_STATE(){
        // Standard user query ending with act=checkTicket.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user&plat=1001&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&act=checkTicket";
    }

    /**
     * 采集用户信息到服务器接口
     */
    public static String GET_STAR_USER_INFO_TO_SERVER(){
        // Carries only mod, ctl=report, act and version. There is no pcode or plat.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=report&act=setukey"+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 采集用户信息到服务器接口
     */
    public static String GET_STAR_TICK_OF_USER(){
        // Uses ctl=user2 and act=gettick with the version only, and no pcode or plat.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=user2&act=gettick"+"&version="+Constant.PRODUCT_VERSION;
    }

    /**
     * 获取VR直播中女优直播列表到服务器接口
     */
    public static String GET_INFO_FOR_VR_LIVE_OF_NUYOU(){
        return "";
    }

    /**
     * 女优信息中视频打赏到服务器接口
     */
    public static String GET_MONEY_FOR_VR_LIVE_OF_NVYOU(){
        return "";
    }

    public static String VR_VIDEOFILE(){
        return "";
    }

    public static String CAROUSEL_LIST(){
        return "";
    }

    /**
     * 向服务器上报设备信息
     */
    public static String REPORT_DEVICE(){
        // The result ends in "&devid=%s", a String.format placeholder. The caller must format it,
        // for example String.format(REPORT_DEVICE(), "d1") ending in "&devid=d1". Otherwise the
        // literal %s is sent.
        return Constant.SERVER_IP_USER+"mod=mob&ctl=open_report&act=index"+"&pcode="+Constant.PRODUCT_CODE+"&version="+Constant.PRODUCT_VERSION+"&devid=%s";
    }

    /**
     * Interface fields are implicitly public static final, so these are shared key constants. They
     * match key names written literally in the builders above (mod, ctl, act, pcode, version,
     * devid), and osv appears in none of them. Because the builders use string literals, changing
     * a constant here does not change those URLs.
     */
    public interface PUBLIC_PARAMETERS_KEYS{
        String MOD_KEY="mod";
        String CTL_KEY="ctl";
        String ACT_KEY="act";
        String OSV_KEY="osv";
        String PCODE_KEY ="pcode";
        String VERSION_KEY ="version";
        String DEVID_KEY="devid";
    }

    /**
     * MOB_VAL matches the literal mod=mob in the builders above, but is not referenced by them.
     */
    public interface PUBLIC_PARAMETERS_VALUES {
        String MOB_VAL="mob";
    }	
}
