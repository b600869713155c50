package com.v1.toujiang.httpApi;

import android.text.TextUtils;

import com.common.core.okHttpRequest.OkHttpRequest;
import com.common.http.basecore.callback.Callback;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.Constant;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.SignResponse;
import com.v1.toujiang.httpresponse.SignStatusResponse;
import com.v1.toujiang.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one request per server call. Each method makes a fresh parameter map and hands it to
 * OkHttpRequest, which returns the RequestCall. URLs are joined with Constant.SERVER_IP_USER_BUILD
 * when the class is initialised, so the base address is fixed from then on.
 */
public class V1TouJiangHttpApi {

	/**
	 * Set once by getInstance().
	 */
	private static V1TouJiangHttpApi mInstance = null;

	// 用户注册
	private static final String USER_REGISTER =
			Constant.SERVER_IP_USER_BUILD + "/user/register";

	// 获取验证码
	private static final String GET_PHONE_CODE =
			Constant.SERVER_IP_USER_BUILD + "/user/sendMsg";

	// 用户登录
	private static final String USER_LOGIN =
			Constant.SERVER_IP_USER_BUILD + "/user/login";
	
	// 第三方登录
	private static final String THIRD_LOGIN =
			Constant.SERVER_IP_USER_BUILD + "/user/thirdLogin";
	
	// 修改忘记密码
	private static final String MODIFY_FORGET_PWD =
			Constant.SERVER_IP_USER_BUILD + "/user/modifyPass";
	
	// 获取忘记密码验证码
	private static final String FORGET_PWD_PHONE_CODE =
			Constant.SERVER_IP_USER_BUILD + "/user/forgetPassSendCode";
	
	//验证忘记的手机验证码
	private static final String VERIFY_FORGET_PWD_PHONE_CODE =
			Constant.SERVER_IP_USER_BUILD + "/user/checkCode";
	
	/**
	 * Used by getSignStatus.
	 */
	private static final String GET_STATUS =
			Constant.SERVER_IP_USER_BUILD + "/sign/getStatus";
	
	/**
	 * Used by requestSign.
	 */
	private static final String SIGN_POST =
			Constant.SERVER_IP_USER_BUILD + "/sign/set";

	// 获取用户信息
	private static final String USER_INFO =
			Constant.SERVER_IP_USER_BUILD + "/user/getInfo";

	// 修改用户信息
	private static final String MODIFY_USERINFO =
			Constant.SERVER_IP_USER_BUILD + "/user/editInfo";

	// 打开app
	private static final String APP_OPEN =
			Constant.SERVER_IP_USER_BUILD + "/app/open";

	// app版本更新
	private static final String APP_UPDATE =
			Constant.SERVER_IP_USER_BUILD + "/app/version";
	
	// 获取首页推荐频道列表
	private static final String GET_RECOMMEND_CHANNEL_DATA_LIST =
			Constant.SERVER_IP_USER_BUILD + "/index/index";
	
	// 获取分类列表
	private static final String GET_CLASSIFY_DATA_LIST =
			Constant.SERVER_IP_USER_BUILD + "/content/getList";

	// 获取研报列表
	private static final String GET_RESEARCH_LIST =
			Constant.SERVER_IP_USER_BUILD + "/content/getResearchReportList";

	// 获取资讯、视频评论列表
	private static final String GET_COMMENT_LIST =
			Constant.SERVER_IP_USER_BUILD + "/comment/get";

	// 获取钱包可用余额
	private static final String GET_WALLET_AVAIABLE =
			Constant.SERVER_IP_USER_BUILD + "/wallet/getUserBalance";

	// 获取钱包充值列表
	private static final String GET_RECHARGE_LIST =
			Constant.SERVER_IP_USER_BUILD + "/recharge/getRechargeList";
	
	// 获取钱包提现列表
	private static final String GET_DEPOSIT_LIST =
			Constant.SERVER_IP_USER_BUILD + "/wallet/withdrawRecord";

	// 获取视频url
	private static final String GET_VIDEO_URL =
			Constant.SERVER_IP_USER_BUILD + "/content/getUrl";

	// 获取视频、资讯详情
	private static final String GET_VIDEO_OR_ARTICLE_DETAIL =
			Constant.SERVER_IP_USER_BUILD + "/content/get";

	// 获取课程详情
	private static final String GET_LESSON_DETAIL =
			Constant.SERVER_IP_USER_BUILD + "/Lession/details";
	
	/**
	 * Used by sendComment.
	 */
	private static final String SEND_COMMEND =
			Constant.SERVER_IP_USER_BUILD + "/comment/add";
	
	/**
	 * Used by addCollectOrLike when add is true.
	 */
	private static final String ADD_COLLECT_LIKE =
			Constant.SERVER_IP_USER_BUILD + "/favorite/add";
	
	/**
	 * Used by addCollectOrLike when add is false. It is the same path as DELETE_COLLECT.
	 */
	private static final String CANCEL_COLLECT_LIKE =
			Constant.SERVER_IP_USER_BUILD + "/favorite/delete";

	private static final String GET_LESSONS =
			Constant.SERVER_IP_USER_BUILD + "/Lession/getList";

	private static final String GET_FRIENDSHIP_LIST =
			Constant.SERVER_IP_USER_BUILD + "/community/getList";

	private static final String GET_CERCLE_FOLLOWS =
			Constant.SERVER_IP_USER_BUILD + "/community/getFollowList";

	private static final String GET_CERCLE_HOTS =
			Constant.SERVER_IP_USER_BUILD + "/community/getHotList";

	private static final String GET_PAY_INFO_LIST =
			Constant.SERVER_IP_USER_BUILD + "/content/payList";

	// 获取跳转成功的自动登陆地址
	private static final String GET_AUTO_LOGIN_URL =
			Constant.SERVER_IP_USER_BUILD + "/duibatj/getAutoLoginUrl";
	
	//发起领取 任务id
	private static final String REQUEST_TASK_RECEIVE =
			Constant.SERVER_IP_USER_BUILD + "/task/receive";
	
	private static final String REQUEST_TASK_DETAILED =
			Constant.SERVER_IP_USER_BUILD + "/task/detailed";
	
	private static final String REQUEST_WALLET_DETAILED =
			Constant.SERVER_IP_USER_BUILD + "/wallet/walletDetailed";
	
	private static final String REQUEST_WALLET_ITEM_DETAILED =
			Constant.SERVER_IP_USER_BUILD + "/wallet/walletDetailedInfo";
	
	private static final String GET_MONEY_LIST =
			Constant.SERVER_IP_USER_BUILD + "/integralRecharge/getMoneyList";
	
	
	// 获取中金的下单地址
	private static final String GET_PAY_URL_ZHONG_JIN =
			Constant.SERVER_IP_USER_BUILD + "/Lession/getPayUrl";
	//中金下单，创建订单
	private static final String GET_ORDER_CREATE_ZHONG_JIN =
			Constant.SERVER_IP_USER_BUILD + "/Lession/payOrder";

	private static final String GET_LESSON_VIDEO_URL =
			Constant.SERVER_IP_USER_BUILD + "/Videoinfo/getUrl";
	
	private static final String GET_LESSON_ONE_DETAIL =
			Constant.SERVER_IP_USER_BUILD + "/Lession/perioddetails";
	
	private static final String POST_UP_VIDEO_WATCH_TIME =
			Constant.SERVER_IP_USER_BUILD + "/task/upVideoWatchTime";

	// 朋友圈分享任务上报
	private static final String POST_SHARE_TASK =
			Constant.SERVER_IP_USER_BUILD + "/task/shareTask";

	/**
	 * Lazy double-checked creation. The lock taken is the V1VideoHttpApi class object, not this
	 * class, so it is shared with any code that also synchronizes on V1VideoHttpApi.class.
	 */
	public static V1TouJiangHttpApi getInstance() {
		if (mInstance == null) {
			synchronized (V1VideoHttpApi.class) {
				if (mInstance == null) {
					mInstance = new V1TouJiangHttpApi();
				}
			}
		}
		// The instance holds no fields of its own, as every URL here is a static constant. Callers
		// only use it to reach the request methods.
		return mInstance;
	}

	private static final String GET_FRIEND_USERINFO_LIST =
			Constant.SERVER_IP_USER_BUILD + "/community/personalInfo";

	private static final String GET_FRIEND_INFO_LIST =
			Constant.SERVER_IP_USER_BUILD + "/community/getPersonalTrendInfoList";

	private static final String CREATE_UPLOAD_VIDEO_AID =
			Constant.SERVER_IP_USER_BUILD + "/upload/create";

	private static final String GET_STS_TOKEN =
			Constant.SERVER_IP_USER_BUILD + "/upload/sts";

	/**
	 * Used by getStsToken2. It takes the same token-only parameters as GET_STS_TOKEN.
	 */
	private static final String GET_STS_TOKEN2 =
			Constant.SERVER_IP_USER_BUILD + "/upload/sts2";

	private static final String GET_GUANZHU_LIST =
			Constant.SERVER_IP_USER_BUILD + "/follow/getList";

	private static final String GET_FANS_LIST =
			Constant.SERVER_IP_USER_BUILD + "/follow/getFansList";

	private static final String ADD_OR_CANCEL_GUANZHU =
			Constant.SERVER_IP_USER_BUILD + "/follow/action";

	private static final String GET_COLLECT_LIST =
			Constant.SERVER_IP_USER_BUILD + "/favorite/getList";

	private static final String DELETE_COLLECT =
			Constant.SERVER_IP_USER_BUILD + "/favorite/delete";

	private static final String OPEN_ACCOUNT =
			Constant.SERVER_IP_USER_BUILD + "/user/openAdd";

	// 发圈子
	private static final String PUBLISH_QUANZHI_INFO =
			Constant.SERVER_IP_USER_BUILD + "/community/add";

	// 圈子详情
	private static final String QUAN_ZI_DETAIL =
			Constant.SERVER_IP_USER_BUILD + "/community/getInfo";

	// 圈子专家团
	private static final String GET_EXPERT_LIST =
			Constant.SERVER_IP_USER_BUILD + "/community/expert";

	// 圈子点赞
	private static final String SUPPORT_DYNAMIC_INFO =
			Constant.SERVER_IP_USER_BUILD + "/community/support";

	// 获取已经购买的列表
	private static final String GET_PAY_BUY_LIST =
			Constant.SERVER_IP_USER_BUILD + "/pay/getPayList";

	// 提现
	private static final String GET_WALLET_MONEY =
			Constant.SERVER_IP_USER_BUILD + "/wallet/sendWithdraw";

	// 购买产品
	private static final String BUY_PRODUCT_PAY =
			Constant.SERVER_IP_USER_BUILD + "/pay/index";

	// 充值 获取充值支付 ping++ 的charge
	private static final String GET_PAYMENT_ORDER =
			Constant.SERVER_IP_USER_BUILD + "/rechargepayment/porder";
	
	/**
	 * Used by getPaymentOrderNew; GET_PAYMENT_ORDER remains the target of getPaymentOrder.
	 */
	private static final String GET_PAYMENT_ORDER_NEW =
			Constant.SERVER_IP_USER_BUILD + "/integralRecharge/porder";
	

	// 直接购买 获取pingg 的charge
	private static final String GET_BUY_DIRECTLY =
			Constant.SERVER_IP_USER_BUILD + "/pay/paymentArticle";

	// 获取圈子可见的我的消息列表
	private static final String GET_QUANZI_MESSAGE_LIST =
			Constant.SERVER_IP_USER_BUILD + "/community/getCommunityInfoList";

	// 获取我的消息
	private static final String GET_MY_MESSAGE_LIST =
			Constant.SERVER_IP_USER_BUILD + "/user/getUserNews";

	// 点赞资讯
	private static final String QUAN_ZI_ZAN =
			Constant.SERVER_IP_USER_BUILD + "/community/support";
	
	//上传视频保存信息
	private static final String SAVE_UPLOAD_VIDEO_INFO =
			Constant.SERVER_IP_USER_BUILD + "/upload/finish";
	
	//圈子分享数据
	private static final String QUANZHI_SHARE_DATA =
			Constant.SERVER_IP_USER_BUILD + "/community/share";
	
	//圈子分享成功回调
	private static final String QUANZHI_SHARE_SUCCESS_CALLBACK =
			Constant.SERVER_IP_USER_BUILD + "/community/shareCallback";
	
	//通用分享统计
	private static final String ADD_SHARE_TONGJI =
			Constant.SERVER_IP_USER_BUILD + "/share/add";
	
	//作品管理列表
	private static final String GET_PRODUCTION_LIST =
			Constant.SERVER_IP_USER_BUILD + "/content/getVideoList";
	
	//作品管理删除
	private static final String DELETE_MY_PRODUCTION =
			Constant.SERVER_IP_USER_BUILD + "/content/deleteMyVideo";

	//意见反馈
	private static final String SUGGEST_FEEDBACK =
			Constant.SERVER_IP_USER_BUILD + "/app/feedBack";

	//修改绑定手机号
	private static final String BIND_PHONE =
			Constant.SERVER_IP_USER_BUILD + "/user/editPhone";
	//提交视频分享到统计表
	private static final String VIDEO_SHARE_DETAIL =
			Constant.SERVER_IP_USER_BUILD + "/share/getShareListByAid";

	//获取开机Open广告
	private static final String OPEN_AD =
			Constant.SERVER_IP_USER_BUILD + "/app/getOpenAd";

	//搜索
	private static final String GET_ALL_BY_SEARCH =
			Constant.SERVER_IP_USER_BUILD + "/search/getList";

	//获取财经日历数据
	private static final String GET_CALENDAR_DATA =
			Constant.SERVER_IP_USER_BUILD + "/calendar/getlist";

	//获取7*24小时快讯数据
	private static final String GET_NEWS_FLASH_DATA =
			Constant.SERVER_IP_USER_BUILD + "/newsflash/getlist";


	//获取认证标签列表
	private static final String GET_AUTH_LABEL_LIST =
			Constant.SERVER_IP_USER_BUILD + "/auth/getAuthLabelList";

	/**
	 * Same path as CREATE_UPLOAD_VIDEO_AID. createUploadVideoAid and saveUploadVideo both post to
	 * /upload/create.
	 */
	private static final String SAVE_UPLOAD_VIDEO =
			Constant.SERVER_IP_USER_BUILD + "/upload/create";

	//申请认证
	private static final String REQUEST_AUTH_DATA =
			Constant.SERVER_IP_USER_BUILD + "/auth/add";

	//获取认证信息
	private static final String REQUEST_AUTH_INFO =
			Constant.SERVER_IP_USER_BUILD + "/auth/getAuthInfo";

	//圈子底部广告
	private static final String REQUEST_COMMUNITY_AD =
			Constant.SERVER_IP_USER_BUILD + "/community/getAdList";

	//首页推荐页的广告
	private static final String REQUEST_HOME_RECOMMEND_AD =
			Constant.SERVER_IP_USER_BUILD + "/ad/getList";
	
	//获取任务分类
	private static final String REQUEST_RENWU_JIFEN =
			Constant.SERVER_IP_USER_BUILD + "/task/getList";
	
	//app启动 获取积分广告横幅之类的信息
	private static final String REQUEST_APP_JIFEN =
			Constant.SERVER_IP_USER_BUILD + "/task/startUpApp";
	
	//删除圈子记录
	private static final String REQUEST_DEL_RECORD =
			Constant.SERVER_IP_USER_BUILD + "/community/delRecord";
	
	//更改视频名字
	private static final String REQUEST_UPDATE_VIDEO_NAME = 
			Constant.SERVER_IP_USER_BUILD + "/content/updateVideoInfo";
	
	/**
	 * Private so that instances come only from getInstance().
	 */
	private V1TouJiangHttpApi() {

	}

	/**
	 * 修改忘记的密码
	 * @param username 手机号码
	 * @param password 密码
	 * @param key 校验key
	 * @param callback 回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall modifyForgetPwd(String username,
	                                 String password,
	                                 String key,
	                                 Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		// The password is sent under the key "pwd", as in userLogin and userRegister.
		params.put("pwd", password);
		params.put("key", key);
		return OkHttpRequest.postRequest(MODIFY_FORGET_PWD, params, callback);
	}
	
	/**
	 * 第三方登录
	 * @param type 类型
	 * @param token_expiretime token过期时间
	 * @param token token
	 * @param openid openid
	 * @param nickname 用户昵称
	 * @param avatar 用户头像
	 * @param unionid unionid
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall thirdLogin(String type,
			String token_expiretime,
			String token,
			String openid,
			String nickname,
			String avatar,
			String unionid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// Every value is put as given. A null argument is still added to the map under its key.
		params.put("token_expiretime", token_expiretime);
		params.put("token", token);
		params.put("openid", openid);
		params.put("nickname", nickname);
		params.put("avatar", avatar);
		params.put("unionid", unionid);
		return OkHttpRequest.postRequest(THIRD_LOGIN, params, callback);
	}

	/**
	 * 获取手机验证码
	 * @param sign 根据当前时间和手机号生成的md5密钥
	 * @param t 当前时间
	 * @param phonenum 手机号
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getPhoneCode(String sign,
			String t,
			String phonenum,
			Callback callback) {
		// The phone number is sent under the key "username", the same name the login and register
		// calls use.
		Map<String, String> params = new HashMap<String, String>();
		params.put("sign", sign);
		params.put("t", t);
		// sign and t are computed by the caller. This method sends them unchanged next to the
		// phone number.
		params.put("username", phonenum);
		return OkHttpRequest.postRequest(GET_PHONE_CODE, params, callback);
	}

	/**
	 * 手机注册
	 * @param phonenumber 手机号码
	 * @param code 验证码
	 * @param passWord 密码
	 * @param callback 回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall userRegister(String phonenumber,
	                                String code,
	                                String passWord,
									Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phonenumber);
		params.put("code", code);
		params.put("pwd", passWord);
		return OkHttpRequest.postRequest(USER_REGISTER, params, callback);
	}

	/**
	 * 用户登录
	 * @param username 用户名
	 * @param password 密码
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall userLogin(String username,
			String password,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("pwd", password);
		return OkHttpRequest.postRequest(USER_LOGIN, params, callback);
	}
	
	/**
	 * 获取忘记密码验证码
	 * @param sign 根据当前时间和手机号生成的md5密钥
	 * @param t 当前时间
	 * @param phonenum 手机号
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getForgetPwdPhonecode(String sign,
			String t,
			String phonenum,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sign", sign);
		params.put("t", t);
		params.put("username", phonenum);
		return OkHttpRequest.postRequest(FORGET_PWD_PHONE_CODE, params, callback);
	}

	/**
	 * Checks the code sent by getForgetPwdPhonecode, using the same "username" key for the phone
	 * number.
	 */
	public RequestCall verifyForgetPwdPhonecode(String phonenum,
			String code,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phonenum);
		params.put("code", code);
		return OkHttpRequest.postRequest(VERIFY_FORGET_PWD_PHONE_CODE,
				params,
				callback);
	}
	
	/**
	 * 获取用户信息
	 * @param token token
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getUserInfo(String token,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		return OkHttpRequest.postRequest(USER_INFO, params, callback);
	}

	/**
	 * 修改用户信息
	 * @param token token
	 * @param imgfile 头像图片本地文件
	 * @param nickname 用户昵称
	 * @param gender 性别
	 * @param birthday 生日
	 * @param signature 个性签名
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall modifyUser(String token,
			File imgfile,
			String nickname,
			String gender,
			String birthday,
			String signature,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// Optional fields are left out of the request entirely when null or "", rather than sent
		// as empty strings. Only "token" is always present.
		if (!TextUtils.isEmpty(nickname)) params.put("nickname", nickname);
		if (!TextUtils.isEmpty(gender)) params.put("gender", gender);
		if (!TextUtils.isEmpty(birthday)) params.put("birthday", birthday);
		if (!TextUtils.isEmpty(signature)) params.put("signature", signature);
		if (imgfile == null || !imgfile.exists()) {
			return OkHttpRequest.postRequest(MODIFY_USERINFO,
					params,
					callback);
		} else {
			return OkHttpRequest.uploadFile(imgfile,
					MODIFY_USERINFO,
					params,
					null,
					callback);
		}
	}

	/**
	 * 打开app统计
	 * @param name 应用名称
	 * @param mac mac地址
	 * @param idfa idfa
	 * @param openudid openudid
	 * @param brand 手机品牌
	 * @param model 手机型号
	 * @param operation 运营商
	 * @param resolution 分辨率
	 * @param accesstype 访问类型
	 * @param osversion 手机版本
	 * @param os 手机机型
	 * @param sign 根据应用名称和设备id生成的md5密钥
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall appOpen(String name,
			String mac,
			String idfa,
			String openudid,
			String brand,
			String model,
			String operation,
			String resolution,
			String accesstype,
			String osversion,
			String os,
			String sign,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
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
	 * 获取app最新版本信息
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall updateVersion(Callback callback) {
		// Sends no parameters at all; null is passed rather than an empty map.
		return OkHttpRequest.postRequest(APP_UPDATE, null, callback);
	}
	
	/**
	 * 获取首页推荐频道数据
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getRecommendChannelData(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// An empty map is passed here, so the request carries no query values.
		return OkHttpRequest.getRequest(GET_RECOMMEND_CHANNEL_DATA_LIST, params, callback);
	}
	
	/**
	 * 根据频道id获取分类列表
	 * @param direct 1或空是下拉、2是上拉加载更多
	 * @param cid 0是推荐列表，其他频道id
	 * @param last_id 拉加载更多时用的用
	 * @param limit 每页多少条
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getClassifyData(String direct,
			String cid,
			String last_id,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("direct", direct);
		params.put("cid", cid);
		params.put("last_id", last_id);
		params.put("limit", limit);
		return OkHttpRequest.getRequest(GET_CLASSIFY_DATA_LIST,
				params,
				callback);
	}
	
	/**
	 * Same direct, last_id and limit paging as getClassifyData, but without a channel id.
	 */
	public RequestCall getResearchReportList(String direct,
			String last_id,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("direct", direct);
		params.put("last_id", last_id);
		params.put("limit", limit);
		return OkHttpRequest.getRequest(GET_RESEARCH_LIST,
				params,
				callback);
	}

	/**
	 * 获取视频、资讯、文章评论列表
	 * @param el_id 视频、资讯、文章id
	 * @param last_id 拉加载更多时用的用
	 * @param el_type 3视频评论、4文章评论、5资讯评论
	 * @param limit 每页条数
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getVideoCommentList(String el_id,
			String last_id,
			String el_type,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("el_id", el_id);
		params.put("last_id", last_id);
		params.put("el_type", el_type);
		params.put("limit", limit);
		return OkHttpRequest.getRequest(GET_COMMENT_LIST, params, callback);
	}
	
	/**
	 * 获取钱包可用余额
	 * @param token token
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getWalletAvaiable(String token,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		return OkHttpRequest.postRequest(GET_WALLET_AVAIABLE, params, callback);
	}
	
	/**
	 * 获取钱包充值和提现列表
	 * @param isRecharge 是否是充值列表，false是提取列表
	 * @param token token
	 * @param p 起始页
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getRechargeList(boolean isRecharge,
			String token,
			String p,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("p", p);
		// isRecharge only picks the endpoint. Both lists take the same token and page parameter
		// "p".
		return isRecharge ? OkHttpRequest.postRequest(GET_RECHARGE_LIST,
				params,
				callback) : OkHttpRequest.postRequest(GET_DEPOSIT_LIST,
						params,
						callback);
	}
	
	/**
	 * 获取视频播放地址
	 * @param aid 视频id
	 * @param sign 规则md5(t%md5(token%aid))
	 * @param t 转入当前时间戳（秒）
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getVideoUrl(String aid,
			String sign,
			String t,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid);
		params.put("sign", sign);
		params.put("t", t);
		return OkHttpRequest.getRequest(GET_VIDEO_URL, params, callback);
	}

	/**
	 * 获取视频、资讯详情
	 * @param aid 视频、资讯id
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getContentDetail(String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid);
		// The token is whatever LoginInfo holds at call time. It is put even when that value is
		// null or empty.
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_VIDEO_OR_ARTICLE_DETAIL,
				params,
				callback);
	}

	public RequestCall getLessonDetail(String id,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_LESSON_DETAIL,
				params,
				callback);
	}
	
	/**
	 * 发表评论
	 * @param token token
	 * @param el_type 视频：3 表示评论别人的评论：4
	 * @param content 视频：视频id 
	 * @param parent_id 0 脚注评论 
	 * @param el_id 如果el_type=3 是文章id  如果el_type=4该评论id 
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall sendComment(String token,
			String el_type,
			String content,
			String parent_id,
			String el_id,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("el_type", el_type);
		params.put("content", content);
		params.put("parent_id", parent_id);
		params.put("el_id", el_id);
		return OkHttpRequest.postRequest(SEND_COMMEND, params, callback);
	}
	
	/**
	 * 添加收藏或者点赞
	 * @param add 添加true是，取消删除false是
	 * @param aid aid
	 * @param type_id 1 收藏 2 点赞
	 * @param el_type 视频收藏：2 文章收藏：4
	 * @param callback Ui回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall addCollectOrLike(boolean add,
			String aid,
			String type_id,
			String el_type,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		params.put("type_id", type_id);
		params.put("el_type", el_type);
		// add picks the endpoint. The cancel path, /favorite/delete, is the same one deleteCollect
		// posts to.
		return OkHttpRequest.postRequest(add ? ADD_COLLECT_LIKE : CANCEL_COLLECT_LIKE, params, callback);
	}
	
	/**
	 * 获取可见信息列表
	 * @param last_id 最后一个id
	 * @param limit 一页数据个数
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getPayInfoList(String last_id,
			int limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("last_id", last_id);
		// The int is turned into text for the form, e.g. 20 becomes "20".
		params.put("limit", "" + limit);
		return OkHttpRequest.getRequest(GET_PAY_INFO_LIST,
				params,
				callback);
	}
	
	/**
	 * 获取课程列表
	 * @param updateTime 课程最新更新时间，仅用于区分刷新或者加载更多，为首次获取数据的时间戳
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getLessonList(long updateTime,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		return OkHttpRequest.getRequest(GET_LESSONS, params, callback);
	}
	
	/**
	 * 获取社交频道数据
	 * @param token token
	 * @param page 页
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getFriendShipList(String token,
			int page,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// Pages are sent as decimal text, e.g. page 3 becomes "3".
		params.put("page", "" + page);
		return OkHttpRequest.getRequest(GET_FRIENDSHIP_LIST,
				params,
				callback);
	}
	
	/**
	 * 获取圈子关注
	 * @param token token
	 * @param page 页
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getCercleFollows(String token,
			int page,
			Callback callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("token", token);
		Map<String, String> getParams = new HashMap<String, String>();
		getParams.put("page", "" + page);
		// The token goes in the form body and the page goes in the query string.
		// postRequestAddGetParams takes the body map first and the query map second.
		return OkHttpRequest.postRequestAddGetParams(GET_CERCLE_FOLLOWS,
				postParams,
				getParams,
				callback);
	}
	
	/**
	 * 获取圈子热门推荐
	 * @param token token
	 * @param page 页
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getCercleHots(String token,
			int page,
			Callback callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("token", token);
		Map<String, String> getParams = new HashMap<String, String>();
		getParams.put("page", "" + page);
		return OkHttpRequest.postRequestAddGetParams(GET_CERCLE_HOTS,
				postParams,
				getParams,
				callback);
	}
	
	/**
	 * 获取跳转兑吧后自动登录地址
	 * @param tag 标记
	 * @param token token
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getAutoLoginUrl(String tag,
			String token,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// The tag is attached to the request so cancelRequestByTag with the same tag can cancel it
		// later.
		return OkHttpRequest.postRequestWithTag(tag,
				GET_AUTO_LOGIN_URL,
				params,
				callback);
	}
	
	/**
	 * 获取任务详情列表
	 * @param page 页码
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getMissionDetailItems(int page,
			Callback callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> getParams = new HashMap<String, String>();
		postParams.put("token", LoginInfo.getInstance().getToken());
		getParams.put("page", "" + page);
		// Token in the body, page in the query string, as in getWalletItems.
		return OkHttpRequest.postRequestAddGetParams(REQUEST_TASK_DETAILED,
				postParams,
				getParams,
				callback);
	}
	
	/**
	 * 获取钱包明细列表
	 * @param page 页码
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getWalletItems(int page,
			Callback callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, String> getParams = new HashMap<String, String>();
		postParams.put("token", LoginInfo.getInstance().getToken());
		getParams.put("page", "" + page);
		return OkHttpRequest.postRequestAddGetParams(REQUEST_WALLET_DETAILED,
				postParams,
				getParams,
				callback);
	}
	
	/**
	 * 获取钱包明细详情
	 * @param id 唯一id
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getWalletItemDetail(String id,
			Callback callback) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("token", LoginInfo.getInstance().getToken());
		postParams.put("id", id);
		return OkHttpRequest.postRequest(REQUEST_WALLET_ITEM_DETAILED,
				postParams,
				callback);
	}

	/**
	 * 获取好友个人信息
	 * @param token token
	 * @param uid 好友id
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getFriendUserInfoList(String token,
			String uid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("uid", uid);
		return OkHttpRequest.getRequest(GET_FRIEND_USERINFO_LIST,
				params,
				callback);
	}

	/**
	 * 获取好友个人动态列表
	 * @param token
	 * @param page
	 * @param uid
	 * @param callback
	 * @return
	 */
	public RequestCall getFriendInfoList(String token,
			int page,
			String uid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("page", "" + page);
		params.put("uid", uid);
		return OkHttpRequest.getRequest(GET_FRIEND_INFO_LIST,
				params,
				callback);
	}

	/**
	 * Creates the upload record before the video itself. The optional fields are omitted when
	 * empty rather than sent blank.
	 */
	public RequestCall createUploadVideoAid(String title,
			String cid,
			File imgfile,
			String desc,
			String type_id,
			String is_vip,
			String price,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("title", title);
		params.put("cid", cid);
		params.put("type_id", type_id);
		if (!TextUtils.isEmpty(desc)) params.put("desc", desc);
		if (!TextUtils.isEmpty(is_vip)) params.put("is_vip", is_vip);
		if (!TextUtils.isEmpty(price)) params.put("price", price);
		// Same fallback as modifyUser, but the image goes under the field name "imgurl". Title,
		// cid and type_id are always sent; desc, is_vip and price only when non-empty.
		if (imgfile == null || !imgfile.exists())
			return OkHttpRequest.postRequest(CREATE_UPLOAD_VIDEO_AID,
					params,
					callback);
		else
			return OkHttpRequest.uploadFile("imgurl",
					imgfile,
					CREATE_UPLOAD_VIDEO_AID,
					params,
					null,
					callback);
	}

	/**
	 * Sent as GET with the current token. getStsToken2 differs only in its path.
	 */
	public RequestCall getStsToken(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_STS_TOKEN,
				params,
				callback);
	}
	
	public RequestCall getStsToken2(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_STS_TOKEN2,
				params,
				callback);
	}

	/**
	 * 获取关注列表
	 * @param followType 1是粉丝列表，其他是关注列表
	 * @param last_id
	 * @param limit
	 * @param callback
	 * @return
	 */
	public RequestCall getFollowList(int followType,
			String last_id,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("last_id", last_id);
		params.put("limit", limit);
		// Only followType 1 selects the fans list. Every other value, including 0 and negatives,
		// selects the follow list. Both get identical parameters.
		return (followType == 1) ? OkHttpRequest.getRequest(GET_FANS_LIST,
				params,
				callback)
				: OkHttpRequest.getRequest(GET_GUANZHU_LIST,
				params,
				callback);

	}

	/**
	 * @param type_id 1 收藏 2 点赞
	 * @param last_id
	 * @param limit
	 * @param callback
	 * @return
	 */
	public RequestCall getCollectList(String type_id,
			String last_id,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type_id", type_id);
		params.put("last_id", last_id);
		params.put("limit", limit);
		return OkHttpRequest.getRequest(GET_COLLECT_LIST, params, callback);

	}

	/**
	 * 删除收藏或者点赞
	 * @param type_id 1 收藏 2 点赞
	 * @param el_type 视频收藏：2 文章收藏：4
	 * @param aid
	 * @param callback
	 * @return
	 */
	public RequestCall deleteCollect(String type_id,
			String el_type,
			String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type_id", type_id);
		params.put("aid", aid);
		params.put("el_type", el_type);
		return OkHttpRequest.postRequest(DELETE_COLLECT, params, callback);
	}

	public RequestCall getOpenAccountUrl(Callback callback) {
		// No parameters, not even the token.
		return OkHttpRequest.postRequest(OPEN_ACCOUNT, null, callback);
	}

	public RequestCall addOrCancelGuanzhu(String actionaction,
			String userid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("action", actionaction);
		params.put("userid", userid);
		// POST variant of the follow action. Callers pass the action first, then the user id.
		return OkHttpRequest.postRequest(ADD_OR_CANCEL_GUANZHU, params,
				callback);
	}

	/**
	 * 获取专家团数据
	 * @param callback
	 * @return
	 */
	public RequestCall getExpertList(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_EXPERT_LIST, params, callback);
	}

	/**
	 * 圈子点赞
	 * @param trendId
	 * @param callback
	 * @return
	 */
	public RequestCall supportDynamicInfo(String trendId,
            Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("trendId", trendId);
		return OkHttpRequest.getRequest(SUPPORT_DYNAMIC_INFO, params, callback);
	}

	public RequestCall addOrCancelAttion(String userid,
			String action,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("userid", userid);
		params.put("action", action);
		// Same endpoint as addOrCancelGuanzhu, but sent as GET, and the arguments arrive as
		// (userid, action) instead of (action, userid).
		return OkHttpRequest.getRequest(ADD_OR_CANCEL_GUANZHU, params,
				callback);
	}

	/**
	 * 获取已经购买的列表
	 * @param p 页码
	 * @param callback
	 * @return
	 */
	public RequestCall getPayBuyList(String p,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("p", p);
		return OkHttpRequest.postRequest(GET_PAY_BUY_LIST, params, callback);
	}

	/**
	 * 获取中金已购买列表
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public RequestCall getPayBuyListZhongJin(String pageNum,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("p", pageNum);
		// Same endpoint and page key "p" as getPayBuyList. The fixed el_type "4" is what separates
		// this list.
		params.put("el_type", "4");
		return OkHttpRequest.postRequest(GET_PAY_BUY_LIST, params, callback);
	}

	/**
	 * 发圈子 图片 或者 文字
	 * @param type
	 *            1文字 2图片 3视频
	 * @param text
	 *            文字内容
	 * @param imgs
	 *            图片
	 * @param vurl
	 *            视频文件地址
	 * @param vtime
	 *            视频时间
	 * @param vpic
	 *            视频图片
	 * @param link
	 *            链接url
	 * @param callback
	 * @return
	 */
	public RequestCall publishQuznzhiInfo(int type,
			String text,
			ArrayList<File> imgs,
			String vurl,
			String vtime,
			File vpic,
			String link,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type", "" + type);
		params.put("text", text);
		// "url" is put for every type, even when link is null.
		params.put("url", link);// 有可能有链接地址
		// Type 2 uploads all files in imgs as one multipart request. With a null or empty list it
		// falls back to a text-only post, still sending type 2.
		if (type == 2) {
			if (imgs != null && imgs.size() > 0) {
				return OkHttpRequest.multiFileUpload(PUBLISH_QUANZHI_INFO,
						params,
						imgs,
						callback);
			} else {
				return OkHttpRequest.postRequest(PUBLISH_QUANZHI_INFO,
						params,
						callback);
			}
		} else if (type == 3) {
			// A video post needs both a cover file and a non-empty vurl. Otherwise vurl and vtime
			// are not sent at all and the post goes out as plain text with type 3.
			if (vpic != null && !TextUtils.isEmpty(vurl)) {
				params.put("vurl", vurl);
				params.put("vtime", vtime);
				return OkHttpRequest.uploadQuanziFile("vpic",
						vpic,
						PUBLISH_QUANZHI_INFO,
						params,
						callback);
			} else {
				return OkHttpRequest.postRequest(PUBLISH_QUANZHI_INFO,
						params,
						callback);
			}

		} else {
			return OkHttpRequest.postRequest(PUBLISH_QUANZHI_INFO,
					params,
					callback);
		}
	}

	/**
	 * 获取圈子的详情
	 * @param trendId
	 * @param callback
	 * @return
	 */
	public RequestCall getQuanziDetail(String trendId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("trendId", trendId);
		return OkHttpRequest.getRequest(QUAN_ZI_DETAIL, params, callback);
	}

	public RequestCall quanziZan(String trendId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("trendId", trendId);
		// QUAN_ZI_ZAN and SUPPORT_DYNAMIC_INFO are the same path, so this behaves like
		// supportDynamicInfo.
		return OkHttpRequest.getRequest(QUAN_ZI_ZAN, params, callback);
	}

	/**
	 * 提现
	 * @param amount
	 *            提现金额
	 * @param account
	 *            账号
	 * @param realName
	 *            真实姓名
	 * @param phoneNum
	 *            账号绑定的手机号
	 * @param callback
	 * @return
	 */
	public RequestCall getWalletMoney(String amount,
			String account,
			String realName,
			String phoneNum,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("amount", amount);
		params.put("account", account);
		params.put("realName", realName);
		params.put("phoneNum", phoneNum);
		// The key is computed from the same four values just put into the map plus the current
		// token. A parameter added later is sent but not covered by the key.
		params.put("key", Constant.getWalletMoneyKey(amount, account,
				realName, phoneNum, LoginInfo.getInstance().getToken()));
		return OkHttpRequest.postRequest(GET_WALLET_MONEY, params, callback);
	}

	/**
	 * 购买产品 专家团 或者资讯
	 * @param type
	 *            1 资讯 4 专家团购买
	 * @param aid
	 *            视频id 或者 其他的id
	 * @param callback
	 */
	public RequestCall buyProductInfo(String type,
			String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type", type);
		params.put("aid", aid);
		params.put("deviceModel", Utils.getPhoneModel());
		// Utils.getPhoneModel() is called once for the parameter and once for the key. Both calls
		// must return the same text or the key no longer matches "deviceModel".
		params.put("key", Constant.getBuyProductKey(type, aid, Utils.getPhoneModel(), LoginInfo.getInstance().getToken()));
		return OkHttpRequest.postRequest(BUY_PRODUCT_PAY, params, callback);
	}

	/**
	 * 获取充值的charge
	 * @param price 单位是分
	 * @param serviceCode 2 微信支付 3支付宝支付
	 * @param devid 设备唯一id
	 * @param callback
	 */
	public RequestCall getPaymentOrder(String price,
			String serviceCode,
			String devid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("serviceCode", serviceCode);
		params.put("price", price);
		params.put("deviceModel", Utils.getPhoneModel());
		// devid is used only as an input to the key and is not itself a request parameter.
		// "deviceModel" is sent but is not part of this key.
		params.put("key", Constant.getPaymentOrderKey(price, serviceCode, devid, LoginInfo.getInstance().getToken()));
		return OkHttpRequest.postRequest(GET_PAYMENT_ORDER, params, callback);
	}
	/**
	 * 获取充值支付 ping++ 的charge
	 * @param price 单位是分
	 * @param type 1 服务 2 优惠券 3提问
	 * @param serviceCode 2 微信支付 3支付宝支付
	 * @param callback
	 */
	public RequestCall getPaymentOrderNew(String price,
			String type,
			String id,
			String serviceCode,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type", type);
		params.put("serviceCode", serviceCode);
		params.put("id", id);
		params.put("price", price);
		params.put("deviceModel", Utils.getPhoneModel());
		// The key is built from price, type, serviceCode, Constant.DEVICEID and the token. The
		// "id" parameter is not part of it.
		params.put("key", Constant.getPaymentOrderKeyNew(price, type, serviceCode, Constant.DEVICEID, LoginInfo.getInstance().getToken()));
		return OkHttpRequest.postRequest(GET_PAYMENT_ORDER_NEW, params, callback);
	}
	
	/**
	 * 直接购买 获取pingg 的charge
	 * @param pay_type 2 微信支付 3支付宝支付
	 * @param aid
	 * @param callback
	 */
	public RequestCall getBuyDirectly(String pay_type,
			String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("pay_type", pay_type);
		params.put("aid", aid);
		params.put("deviceModel", Utils.getPhoneModel());
		// The key covers pay_type, aid, the phone model and the token, the same values sent as
		// parameters.
		params.put("key", Constant.getBuyDirectlyOrderKey(pay_type, aid, Utils.getPhoneModel(), LoginInfo.getInstance().getToken()));
		return OkHttpRequest.postRequest(GET_BUY_DIRECTLY,
				params,
				callback);
	}

	/**
	 * Page number as text plus the current token, sent as GET.
	 */
	public RequestCall getQuanziMessageList(int page,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_QUANZI_MESSAGE_LIST,
				params,
				callback);
	}

	/**
	 * Paged by last_id rather than a page number.
	 */
	public RequestCall getMyMessageList(String last_id,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("last_id", last_id);
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.getRequest(GET_MY_MESSAGE_LIST,
				params,
				callback);
	}

	public RequestCall saveUploadVideoInfo(String aid,
			String video_oldurl,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		params.put("video_oldurl", video_oldurl);
		return OkHttpRequest.postRequest(SAVE_UPLOAD_VIDEO_INFO,
				params,
				callback);
	}

	/**
	 * 获取圈子分享对应的图片和文字信息
	 * @param trendId
	 * @param callback
	 * @return
	 */
	public RequestCall getQuanzhiShareData(String trendId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("trendId", trendId);
		return OkHttpRequest.getRequest(QUANZHI_SHARE_DATA,
				params,
				callback);
	}

	/**
	 * 圈子分享成功回调
	 * @param trendId
	 * @param callback
	 * @return
	 */
	public RequestCall getQuanzhiShareSuccessCallBack(String trendId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("trendId", trendId);
		return OkHttpRequest.getRequest(QUANZHI_SHARE_SUCCESS_CALLBACK,
				params,
				callback);
	}
	
	/**
	 * 新分享回调
	 * @param aid
	 * @param callback
	 * @return
	 */
	public RequestCall addVideoOrNormalShare(String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		return OkHttpRequest.postRequest(ADD_SHARE_TONGJI, params, callback);
	}
	
	/**
	 * 作品管理列表
	 * @param last_id 最后一条id
	 * @param limit 每页数据个数
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getProductionList(String last_id,
			String limit,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("last_id", last_id);
		params.put("limit", limit);
		return OkHttpRequest.postRequest(GET_PRODUCTION_LIST,
				params,
				callback);
	}
	
	/**
	 * 删除我的作品
	 * @param aid id
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall deleteProduction(String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		return OkHttpRequest.postRequest(DELETE_MY_PRODUCTION,
				params,
				callback);
	}

	/**
	 * 意见反馈
	 * @param content 反馈内容
	 * @param contact 联系方式（邮箱/微信/QQ）
	 * @param mobile 手机号
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall suggestFeedback(String content,
			String contact,
			String mobile,
			Callback callback) {
		// No token is sent, so feedback does not depend on being logged in.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("contact", contact);
		params.put("mobile", mobile);
		return OkHttpRequest.postRequest(SUGGEST_FEEDBACK,
				params,
				callback);
	}

	/**
	 * 修改绑定手机号
	 * @param username 手机号
	 * @param code 验证码
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall bindPhone(String username,
			String code,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("username", username);
		params.put("code", code);
		return OkHttpRequest.postRequest(BIND_PHONE, params, callback);
	}

	/**
	 * 分享视频统计
	 * @param aid 视频id
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall videoShareContent(String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		return OkHttpRequest.getRequest(VIDEO_SHARE_DETAIL,
				params,
				callback);
	}


	/**
	 * 获取开机广告图片信息
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getOpenAd(Callback callback) {
		// No token is sent, so this can be called before login.
		return OkHttpRequest.getRequest(OPEN_AD,
				null,
				callback);
	}

	/**
	 * 保存上传视频的详细信息
	 * @param title 标题
	 * @param cid 频道id
	 * @param imgfile 视频图片
	 * @param desc 文章简介
	 * @param type_id 0:公共 1:会员可见 2:付款可见
	 * @param is_vip 用户可见是否是vip
	 * @param price 收费金额
	 * @param video_oldurl 视频地址
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall saveUploadVideo(String title,
			String cid,
			File imgfile,
			String desc,
			String type_id,
			String is_vip,
			String price,
			String video_oldurl,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("title", title);
		params.put("cid", cid);
		params.put("desc", desc);
		params.put("type_id", type_id);
		params.put("is_vip", is_vip);
		params.put("price", price);
		params.put("video_oldurl", video_oldurl);
		// Unlike createUploadVideoAid, every text field is put even when null or empty. The image,
		// if present, is uploaded as "imgurl" to the same /upload/create path.
		if (imgfile == null || !imgfile.exists()) {
			return OkHttpRequest.postRequest(SAVE_UPLOAD_VIDEO, params, callback);
		} else {
			return OkHttpRequest.uploadFile("imgurl",
					imgfile,
					SAVE_UPLOAD_VIDEO,
					params,
					null,
					callback);
		}
	}

	/**
	 * 搜索功能
	 * @param keyword 关键字
	 * @param page 页码
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getSearchData(String keyword,
			int page,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// No token; keyword and page go in the query string.
		params.put("keyword", keyword);
		params.put("page", "" + page);
		return OkHttpRequest.getRequest(GET_ALL_BY_SEARCH,
				params,
				callback);
	}

	/**
	 * 财经日历
	 * @param date 日期格式为2017-12-01
	 * @param type 1 日历 2 假期
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getCalendarDate(String date,
			String type,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", date);
		params.put("type", type);
		Map<String, String> paramsPost = new HashMap<String, String>();
		paramsPost.put("token", LoginInfo.getInstance().getToken());
		// The map named params holds the query values (date, type). paramsPost holds the body
		// token. They are passed in body-then-query order.
		return OkHttpRequest.postRequestAddGetParams(GET_CALENDAR_DATA,
				paramsPost,
				params,
				callback);
	}

	/**
	 * 7*24小时快讯
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getNewsFlashData(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(GET_NEWS_FLASH_DATA,
				params,
				callback);
	}

	/**
	 * 获取认证标签列表
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getAuthLabelList(Callback callback) {
		// No token is sent.
		Map<String, String> params = new HashMap<String, String>();
		return OkHttpRequest.getRequest(GET_AUTH_LABEL_LIST,
				params,
				callback);
	}

	/**
	 * 获取认证信息
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getAuthInfo(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(REQUEST_AUTH_INFO,
				params,
				callback);
	}

	/**
	 * 申请认证
	 * @param desc 描述
	 * @param label 标签
	 * @param phone 手机号
	 * @param pic 图片
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall requestAuthData(String desc,
			String label,
			String phone,
			File pic,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("desc", desc);
		params.put("label", label);
		params.put("phone", phone);
		params.put("desc", desc);
		// There is no plain-post fallback here. The request always goes through uploadFile with
		// the field name "pic", whether or not pic exists.
		return OkHttpRequest.uploadFile("pic",
				pic,
				REQUEST_AUTH_DATA,
				params,
				null,
				callback);
	}

	/**
	 * 圈子底部广告列表
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall requestCommunityAdList(Callback callback) {
		// No token is sent; the request carries an empty map.
		Map<String, String> params = new HashMap<String, String>();
		return OkHttpRequest.getRequest(REQUEST_COMMUNITY_AD,
				params,
				callback);
	}

	/**
	 * 首页推荐页广告
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getHomeRecommendAds(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Fixed location value "1" for the home recommend page.
		params.put("location", "1");
		return OkHttpRequest.getRequest(REQUEST_HOME_RECOMMEND_AD,
				params,
				callback);
	}
	
	/**
	 * 获取积分任务列表：日常任务，成就列表
	 * @param type 
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getJifenRenwu(int type,
			Callback callback) {
		// Same endpoint and parameters as getMissions. The two methods send identical requests for
		// the same type.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type", ""+type);
		return OkHttpRequest.postRequest(REQUEST_RENWU_JIFEN,
				params,
				callback);
	}
	
	/**
	 * 获取任务列表
	 * @param type 
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getMissions(int type,
			Callback callback) {
		// Identical request to getJifenRenwu.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("type", ""+type);
		return OkHttpRequest.postRequest(REQUEST_RENWU_JIFEN,
				params,
				callback);
	}
	
	/**
	 * 发起领取
	 * @param tid
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getBonus(String tid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		// tid is passed through as given, next to the current token.
		params.put("tid", tid);
		return OkHttpRequest.postRequest(REQUEST_TASK_RECEIVE,
				params,
				callback);
	}
	
	/**
	 * 每次打开app获取积分信息
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getAppJifen(Callback callback) { 
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(REQUEST_APP_JIFEN,
				params,
				callback);
	}

	/**
	 * 删除圈子记录
	 * @param trendId 圈子记录的id
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall delRecord(String trendId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("trendId", trendId);
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(REQUEST_DEL_RECORD,
				params,
				callback);
	}

	/**
	 * 更改视频名字
	 * @param aid 视频id
	 * @param title 视频标题
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall updateVideoName(String aid,
			String title,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid);
		params.put("title", title);
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(REQUEST_UPDATE_VIDEO_NAME,
				params,
				callback);
	}

	/**
	 * 获取签到状态
	 */
	public RequestCall getSignStatus(final GenericsCallback<SignStatusResponse> callback){
		// Only the token is sent. The callback is typed to SignStatusResponse so the result
		// arrives already parsed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(GET_STATUS,
				params,
				callback);
	}

	/**
	 * 签到设置数据
	 */
	public RequestCall requestSign(final GenericsCallback<SignResponse> callback){
		// Same token-only body as getSignStatus, but posted to /sign/set and parsed as
		// SignResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(SIGN_POST,
				params,
				callback);
	}

	/**
	 * 取消请求
	 */
	public void cancelRequestByTag(String tag){
		// Cancels whatever requests were started with this tag, such as the one from
		// getAutoLoginUrl.
		OkHttpRequest.cancelRequestByTag(tag);
	}

	/**
	 * 获取充值的金额列表
	 */
	public RequestCall getRechargeDiscountList(Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Token-only post to the integral recharge money list.
		params.put("token", LoginInfo.getInstance().getToken());
		return OkHttpRequest.postRequest(GET_MONEY_LIST, params, callback);
	}
	
	/**
	 * 获取中金的下单地址
	 * @param orderid 订单号
	 * @param title 订单标题
	 * @param desc 订单描述
	 * @param payway 支付方式
	 * @param price 价格，单位分
	 * @param tkey 表示在各产品线的id
	 * @param ttoken 用于支付完成后服务方回调做认证或者回跳，或者调用服务方私有的内部接口传递用户数据
	 */
	public RequestCall getZhongJinPayUrl(String orderid,
			String title,
			String desc,
			String payway,
			String price,
			String tkey,
			String ttoken,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// One clock read feeds both the "t" parameter and the key, so the two always match. This
		// "t" is in milliseconds, unlike the second-based "t" in reportVideoPlayTime and
		// reportMomentsShareSuccess.
		long timeCurrent = System.currentTimeMillis();
		// The token is read once and used for both the "token" parameter and the key. Reading it
		// again for the key could sign a different value if the login changes between the reads.
		String token = LoginInfo.getInstance().getToken();
		params.put("token", token);
		params.put("orderid", orderid);
		params.put("ordersubject", title);
		params.put("orderdesc", desc);
		params.put("payway", payway);
		params.put("price", price + "");
		params.put("t", timeCurrent + "");
		params.put("ttoken", ttoken);
		params.put("tkey", tkey);
		// The key covers orderid, price, tkey, ttoken, token, the millisecond "t" and payway. It
		// does not cover ordersubject or orderdesc. On a String, price + "" only turns a null
		// price into the text "null".
		params.put("key", Constant.getZhongJinPayUrlKey(orderid, "" + price, tkey, ttoken, token, timeCurrent, payway));
		return OkHttpRequest.getRequest(GET_PAY_URL_ZHONG_JIN, params, callback);
	}

	/**
	 * 获取中金下单地址之前的创建订单
	 *
	 * @param orderId 订单号
	 * @param expertId 专家团id
	 * @param priceCenti 价格，单位是分
	 */
	public RequestCall getZhongJinOrderCreate(String orderId,
            String expertId,
            String priceCenti,
            Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Same pattern as getZhongJinPayUrl: one millisecond timestamp is shared by "t" and the
		// key. Note that orderId is sent under the name "periodid".
		long timeCurrent = System.currentTimeMillis();
		String token = LoginInfo.getInstance().getToken();
		params.put("token", token);
		params.put("expertid", expertId);
		params.put("periodid", orderId);
		params.put("price", priceCenti + "");
		params.put("t", timeCurrent + "");
		// Argument order here is expertId, orderId, price, time, token. It differs from the order
		// the parameters are put into the map, so check Constant's signature before reordering.
		params.put("key", Constant.getZhongJinOrderCreateKey(expertId, orderId, priceCenti + "", timeCurrent, token));
		return OkHttpRequest.getRequest(GET_ORDER_CREATE_ZHONG_JIN, params, callback);
	}

	/**
	 * 获取课程视频播放地址
	 * @param id 课程id
	 * @param lessonId 课时id
	 * @param fileId 文件id
	 */
	public RequestCall getLessonVideoUrl(String id,
			String lessonId,
			String fileId,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// One millisecond timestamp and one token read are shared by the parameters and the key.
		// lessonId is sent as "pid" and fileId as "fileid".
		long timeCurrent = System.currentTimeMillis();
		String token = LoginInfo.getInstance().getToken();
		params.put("id", id);
		params.put("pid", lessonId);
		params.put("fileid", fileId);
		params.put("token", token);
		params.put("t", timeCurrent + "");
		// The key argument order is fileId, id, lessonId, then time and token. This differs from
		// the order the parameters are put into the map.
		params.put("key", Constant.getLessonVideoUrlKey(fileId, id, lessonId, timeCurrent, token));
		return OkHttpRequest.getRequest(GET_LESSON_VIDEO_URL, params, callback);
	}
	
	/**
	 * 获取课程期详情
	 * @param parentId 图文课程Id
	 * @param aid 课时id
	 * @param callback 回调接口
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall getLessonOneDetail(String parentId,
			String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", parentId);
		// parentId is sent as "id" and aid as "periodid".
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("periodid", aid);
		return OkHttpRequest.getRequest(GET_LESSON_ONE_DETAIL, params, callback);
	}
	
	/**
	 * 上报视频播放时间
	 * @param timeTotal 视频播放时间，单位为毫秒数
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall reportVideoPlayTime(long timeTotal,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		
		// Both values are whole seconds, and integer division drops the remainder. For example,
		// 125999 ms becomes "125" and 999 ms becomes "0". The exact strings sent as "t" and "time"
		// also go into the key, so they must stay the same values.
		String timeTotalSeconds = String.valueOf(timeTotal / 1000);
		String timeStampSeconds = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("t", timeStampSeconds);
		params.put("time", timeTotalSeconds);
		// The key covers only "t", the token and the seconds total. The token is read again here,
		// so the "token" parameter and the key agree only while the login stays the same during
		// this call.
		params.put("key", Constant.getVideoPlayTimeReportKey(timeStampSeconds,
				LoginInfo.getInstance().getToken(),
				timeTotalSeconds));
		return OkHttpRequest.postRequest(POST_UP_VIDEO_WATCH_TIME, params, callback);
	}
	
	/**
	 * 朋友圈分享任务上报
	 * @param aid 资讯id
	 * @param callback UI回调
	 * @return okHttpRequest 请求实体
	 */
	public RequestCall reportMomentsShareSuccess(String aid,
			Callback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Seconds, as in reportVideoPlayTime. The same string is used for "t" and inside the key,
		// so the server can recompute it from the request.
		String timeStampSeconds = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("token", LoginInfo.getInstance().getToken());
		params.put("aid", aid);
		params.put("t", timeStampSeconds);
		params.put("key", Constant.getShareSuccessReportKey(timeStampSeconds,
				LoginInfo.getInstance().getToken(),
                aid));
		return OkHttpRequest.postRequest(POST_SHARE_TASK, params, callback);
	}
}
