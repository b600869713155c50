/*
 * Holds the signed-in user's profile and session values in one process-wide object and mirrors
 * most of them to the private SharedPreferences file "loginInfo". getInstance creates the object
 * on first use and fills it from that file through getLoginInfo. Callers change fields with the
 * setters and must then call saveInstance for the change to outlive the process. clear blanks the
 * fields, writes that blank state back, drops the cached head bitmap and closes the upload
 * database. Bound accounts are stored as one string per index plus a count, and both saveInstance
 * and getLoginInfo depend on that key layout.
 */
package com.v1.toujiang.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.option.db.PersonalCenterUploadDB;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LoginInfo {

	/**
	 * Log tag that saveInstance passes to Logger.
	 */
	private final String TAG = "LoginInfo";

	/**
	 * The shared object. The private constructor sets it, and setInstance may replace it with any
	 * object. After setInstance(null), the next getInstance builds and reloads a fresh one.
	 */
	private static LoginInfo instance;

	/**
	 * Values for loginState. clear writes the literal -1, which equals NOT_LOGIN, and getLoginInfo
	 * falls back to -1 when the key is absent.
	 */
	public static final int NOT_LOGIN = -1;
	public static final int LOGIN = 0;
	public static final int THIRDPARTY_LOGIN = 1;

	/**
	 * Starts as "" rather than null. getLoginInfo restores anything at all only when the "userId"
	 * key exists in the preferences.
	 */
	private String userId = "";// 用戶id
	private String userName;
	private String loginName;// 用户名
	private String loginPw;// 密码
	private String userImg;// 用户头像
	private String detail;// 个人简介
	private String sex;// 性别
	private String region;// 地区
	private String state;// 禁用 1表示允许登录 0表示禁止登录
	private String createTime;// 注册时间
	private String lastloginTime;// 最后一次登录时间
	private int loginState = NOT_LOGIN;// 本地,-1表示没有登录，0为登录，1表示第三方登录
	/**
	 * Kept apart from loginState and saved under its own key, so changing one does not update the
	 * other.
	 */
	private boolean isLogin;// 本地
	/**
	 * Not written by saveInstance, nor are code, userPhoneNum, focusOnCounts, fansCounts, msg or
	 * result, so these values live only as long as this object.
	 */
	private String sessionId;// 本地的唯一值
	private String code;
	/**
	 * tick and token start as "" rather than null, and clear resets both to "".
	 */
	private String tick = "";
	private String token = "";
	private int userPhoneNum;
	private boolean isSetUserName;// 是否设置了用户名
	private String videos;
	private String signature;// 本地
	private String new_fans_num;
	private String new_follow_num;
	private String focusOnCounts;// 关注数
	private String fansCounts;// 粉丝数
	private String collection_num;
	private String comments;
	/**
	 * clear sets this to null, so readers must allow for null. getLoginInfo creates an empty list
	 * again before restoring stored entries.
	 */
	private List<BindInfo> Bangdinglist = new ArrayList<BindInfo>();
	private String share;
	private String editor;
	private String nickName;// 本地存储真实姓名
	private String userBackImg;// 个人中心背景图片
	private IsuserInfo isuser;
	/**
	 * When the key is absent, getLoginInfo restores this as "0".
	 */
	private String isauth;// 是否认证V// 0表示没有认证//1表示已认证
	/**
	 * Saved and loaded under the key "useridOld", spelled with a lower-case "id" in both places.
	 */
	private String userIdOld;// 老的用户id
	private String msg;
	private String birthday = "";
	private String is_vip = "";
	private String vip_expiration_time = "";
	private ResultInfo result;

	private String auth_name;
	private String auth_keyword;
	private String prise;
	
	private int integral_news_status;
	private String integral;
	
	/**
	 * Stores itself in the static field as a side effect. getInstance relies on this because it
	 * discards the result of new.
	 */
	private LoginInfo() {
		instance = this;
	}

	public String getAuth_name() {
		return auth_name;
	}

	public void setAuth_name(String auth_name) {
		this.auth_name = auth_name;
	}

	public String getAuth_keyword() {
		return auth_keyword;
	}

	public void setAuth_keyword(String auth_keyword) {
		this.auth_keyword = auth_keyword;
	}

	public String getPrise() {
		return prise;
	}

	public void setPrise(String prisenums) {
		this.prise = prisenums;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getVip_expiration_time() {
		return vip_expiration_time;
	}

	public void setVip_expiration_time(String vip_expiration_time) {
		this.vip_expiration_time = vip_expiration_time;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getFocusOnCounts() {
		return focusOnCounts;
	}

	public void setFocusOnCounts(String focusOnCounts) {
		this.focusOnCounts = focusOnCounts;
	}

	public String getFansCounts() {
		return fansCounts;
	}

	public void setFansCounts(String fansCounts) {
		this.fansCounts = fansCounts;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNew_fans_num() {
		return new_fans_num;
	}

	public void setNew_fans_num(String new_fans_num) {
		this.new_fans_num = new_fans_num;
	}

	public String getNew_follow_num() {
		return new_follow_num;
	}

	public void setNew_follow_num(String new_follow_num) {
		this.new_follow_num = new_follow_num;
	}

	public String getCollection_num() {
		return collection_num;
	}

	public void setCollection_num(String collection_num) {
		this.collection_num = collection_num;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getTick() {
		return tick;
	}

	public void setTick(String tick) {
		this.tick = tick;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public int getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setUserPhoneNum(int userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getDetail() {
		return detail;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserBackImg() {
		return userBackImg;
	}

	public void setUserBackImg(String userBackImg) {
		this.userBackImg = userBackImg;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPw() {
		return loginPw;
	}

	public void setLoginPw(String loginPw) {
		this.loginPw = loginPw;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastloginTime() {
		return lastloginTime;
	}

	public void setLastloginTime(String lastloginTime) {
		this.lastloginTime = lastloginTime;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getIntegral_news_status() {
		return integral_news_status;
	}

	public void setIntegral_news_status(int integral_news_status) {
		this.integral_news_status = integral_news_status;
	}

	public boolean isSetUserName() {
		return isSetUserName;
	}
	
	public void setSetUserName(boolean isSetUserName) {
		this.isSetUserName = isSetUserName;
	}
	
	/**
	 * On the first call, or after setInstance(null), constructs the object and then fills it from
	 * preferences using the application context. Later calls return the same object and do not
	 * reread the file.
	 */
	public static LoginInfo getInstance() {
		if (instance == null) {
			new LoginInfo();
			// Only valid after the constructor has run, since instance is null until then.
			instance.getLoginInfo(AppContext.getInstance());
		}
		return instance;
	}

	public static void setInstance(LoginInfo info) {
		instance = info;
	}
	

	/**
	 * Resets the profile to the logged-out state and persists it. loginName is not among the reset
	 * fields, so its stored value is written again unchanged.
	 */
	public void clear(Context context) {
		setUserId("");
		setToken("");
		setUserName("");
		setLoginPw("");
		setUserImg("");
		setNickName("");
		setUserBackImg("");
		setDetail("");
		setSex("");
		setTick("");
		setRegion("");
		setState("");
		setUserIdOld("");
		setCreateTime("");
		setLastloginTime("");
		setSignature("");
		setVideos("");
		setComments("");
		setShare("");
		setEditor("");
		setLogin(false);
		setLoginState(-1);
		setSetUserName(false);
		// A null list makes saveInstance remove every stored bindInfo key and bindListSize.
		setBangdinglist(null);
		// A null isuser makes saveInstance remove mobileno and iseditusername, so a later
		// getLoginInfo does not rebuild it.
		setIsuser(null);
		setIsauth("");
		setAuth_keyword("");
		setNew_fans_num("");
		setNew_follow_num("");
		setCollection_num("");
		setBirthday("");
		setIs_vip("");
		setVip_expiration_time("");
		setPrise("");
		setAuth_name("");
		setAuth_keyword("");
		setIntegral("");
		setIntegral_news_status(0);
		// Must come after all the resets so that the blank values, not the old ones, reach the
		// file.
		saveInstance(context);
		AppContext.setHeadBitmap(null);
		// Closes the database held by PersonalCenterUploadDB for this context as part of logging
		// out.
		PersonalCenterUploadDB.getInstance(context).db_close();
	}

	/**
	 * Writes every persisted field through one editor and finishes with apply, which updates the
	 * in-memory preferences at once and writes to disk in the background.
	 */
	public void saveInstance(Context context) {
		Logger.i(TAG, "saveInstance_本方法执行了,nickName=" + nickName);
		SharedPreferences settings = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = settings.edit();
		spEditor.putString("userId", userId);
		spEditor.putString("userName", userName);
		spEditor.putString("loginName", loginName);
		spEditor.putString("loginPw", loginPw);
		spEditor.putString("userImg", userImg);
		spEditor.putString("detail", detail);
		spEditor.putString("sex", sex);
		spEditor.putString("region", region);
		spEditor.putString("state", state);
		spEditor.putString("createTime", createTime);
		spEditor.putString("lastloginTime", lastloginTime);
		spEditor.putString("videos", videos);
		spEditor.putString("comments", comments);
		spEditor.putString("share", share);
		spEditor.putString("signature", signature);
		spEditor.putString("editor", editor);
		spEditor.putBoolean("isLogin", isLogin);
		spEditor.putInt("loginState", loginState);
		spEditor.putBoolean("isSetUserName", isSetUserName);
		spEditor.putString("nickName", nickName);
		spEditor.putString("userBackImg", userBackImg);
		spEditor.putString("isauth", isauth);
		spEditor.putString("token", token);
		spEditor.putString("useridOld", userIdOld);
		spEditor.putString("tick", tick);
		spEditor.putString("new_fans_num", new_fans_num);
		spEditor.putString("new_follow_num", new_follow_num);
		spEditor.putString("collection_num", collection_num);
		spEditor.putString("birthday", birthday);
		spEditor.putString("is_vip", is_vip);
		spEditor.putString("vip_expiration_time", vip_expiration_time);
		spEditor.putString("prise", prise);
		spEditor.putString("auth_name", auth_name);
		spEditor.putString("auth_keyword", auth_keyword);
		spEditor.putString("signature", signature);
		spEditor.putString("integral", integral);
		spEditor.putInt("integral_news_status", integral_news_status);
		// The two IsuserInfo values are stored only while isuser is set; otherwise their keys are
		// removed so that getLoginInfo sees no mobileno.
		if (isuser != null) {
			spEditor.putString("mobileno", isuser.getMobileno());
			spEditor.putBoolean("iseditusername", isuser.isIseditusername());
		} else {
			spEditor.remove("mobileno");
			spEditor.remove("iseditusername");
		}
		// Removes every bindInfoN key from the previous save, using the count stored then, so a
		// shorter list leaves no stale entries. For example, with an old count of 3 and a new list
		// of one entry, bindInfo0 to bindInfo2 are removed, then bindInfo0 and bindListSize 1 are
		// written.
		int oldBindListSize = settings.getInt("bindListSize", 0);
		for (int i = 0; i < oldBindListSize; i++) {
			spEditor.remove("bindInfo" + i);
		}
		spEditor.remove("bindListSize");
        // The stored count is the full list size even when an entry is skipped below, so a skipped
        // index later reads back as an empty string.
        if (Bangdinglist != null && Bangdinglist.size() > 0) {
        	spEditor.putInt("bindListSize", Bangdinglist.size());
        	BindInfo bindInfo;
        	for (int i = 0; i < Bangdinglist.size(); i++) {
        		bindInfo = Bangdinglist.get(i);
    			// Entries that are null or whose info string is empty are not written.
    			if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getInfoString())) {
    				spEditor.putString("bindInfo" + i, bindInfo.getInfoString());
    			}          	        	
			}
        }
        
		spEditor.apply();
	}

	/**
	 * Restores fields from "loginInfo" only when a userId key exists; otherwise the object keeps
	 * its current values. Each missing key falls back to the default shown, for example -1 for
	 * loginState and "0" for isauth. isuser is set only when mobileno is present and is never
	 * cleared here.
	 */
	public void getLoginInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		if (settings.contains("userId")) {
			setUserId(settings.getString("userId", ""));
			setUserName(settings.getString("userName", ""));
			setLoginName(settings.getString("loginName", ""));
			setLoginPw(settings.getString("loginPw", ""));
			setUserImg(settings.getString("userImg", ""));
			setDetail(settings.getString("detail", ""));
			setSex(settings.getString("sex", ""));
			setRegion(settings.getString("region", ""));
			setState(settings.getString("state", ""));
			setCreateTime(settings.getString("createTime", ""));
			setLastloginTime(settings.getString("lastloginTime", ""));
			setVideos(settings.getString("videos", ""));
			setComments(settings.getString("comments", ""));
			setShare(settings.getString("share", ""));
			setEditor(settings.getString("editor", ""));
			setLogin(settings.getBoolean("isLogin", false));
			setLoginState(settings.getInt("loginState", -1));
			setSetUserName(settings.getBoolean("isSetUserName", false));
			setNickName(settings.getString("nickName", ""));
			setUserBackImg(settings.getString("userBackImg", ""));
			setIsauth(settings.getString("isauth", "0"));
			setSignature(settings.getString("signature", ""));
			setAuth_keyword(settings.getString("auth_keyword", ""));
			setToken(settings.getString("token", ""));
			setUserIdOld(settings.getString("useridOld", ""));
			setTick(settings.getString("tick", ""));
			setNew_follow_num(settings.getString("new_follow_num", ""));
			setNew_fans_num(settings.getString("new_fans_num", ""));
			setCollection_num(settings.getString("collection_num", ""));
			setBirthday(settings.getString("birthday", ""));
			setIs_vip(settings.getString("is_vip", ""));
			setVip_expiration_time(settings.getString("vip_expiration_time", ""));
			setPrise(settings.getString("prise", ""));
			setAuth_name(settings.getString("auth_name", ""));
			setAuth_keyword(settings.getString("auth_keyword", ""));
			setIntegral(settings.getString("integral", ""));
			setIntegral_news_status(settings.getInt("integral_news_status", 0));
			// Only mobileno and iseditusername are stored for IsuserInfo, so only those two are
			// rebuilt.
			if (settings.contains("mobileno")) {
				IsuserInfo mIsuserInfo = new IsuserInfo();
				mIsuserInfo.setMobileno(settings.getString("mobileno", ""));
				mIsuserInfo.setIseditusername(settings.getBoolean("iseditusername", false));
				setIsuser(mIsuserInfo);
			}
			if (settings.contains("bindListSize")) {
				// contains was checked first, so the -1 default is not reached. The list is reused
				// and emptied so that restored entries replace the old ones instead of being
				// appended.
				int bindListSize = settings.getInt("bindListSize", -1);
				if(Bangdinglist == null){
					Bangdinglist = new ArrayList<BindInfo>();
				}else{
					Bangdinglist.clear();
				}
				for (int i = 0; i < bindListSize; i++) {
					// An index that was skipped on save reads as "" and is still parsed and added,
					// so the list gets one element per stored index.
					String bindStr = settings.getString("bindInfo" + i, "");
					Gson gson = new Gson();
					// The stored string must be a JSON form of BindInfo for Gson to map it.
					BindInfo bindInfo = gson.fromJson(bindStr, BindInfo.class);
					Bangdinglist.add(bindInfo);
				}						
			}
		}
	}

	public List<BindInfo> getBangdinglist() {
		return Bangdinglist;
	}

	/**
	 * Keeps the given list reference as is, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setBangdinglist(List<BindInfo> bangdinglist) {
		Bangdinglist = bangdinglist;
	}

	public IsuserInfo getIsuser() {
		return isuser;
	}

	public void setIsuser(IsuserInfo isuser) {
		this.isuser = isuser;
	}

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	public String getIsauth() {
		return isauth;
	}

	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}

	public String getUserIdOld() {
		return userIdOld;
	}

	public void setUserIdOld(String userIdOld) {
		this.userIdOld = userIdOld;
	}

}
