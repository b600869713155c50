package com.v1.toujiang.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.iss.view.common.ToastAlone;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.SharePlatformActionListener;
import com.v1.toujiang.domain.LoginEvent;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.util.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Third-party sign-in (Sina Weibo, QQ, WeChat) and sharing to WeChat, Moments, QQ, QZone and
 * Sina Weibo. WeChat goes through the WeChat API, whose answer arrives in WXEntryActivity; the
 * other platforms go through ShareSDK and report to a SharePlatformActionListener.
 */
public class ShareModule {

	private static final int TYPE_QQ = 1;
	private static final int TYPE_QQ_SPACE = 2;
	private static final int TYPE_WEIXIN_MOMENTS = 0;
	private static final int LOGIN_SINA = 1;
	private static final int LOGIN_QQ = 2;

	private static ShareModule mInstance;
	private Context mContext;

	public interface ThirdLoginCallback {
		void onbackError();

		void onbackComplete(Platform plat, String unionId);

		void onbcakCancel();
	}

	private ShareModule(Context context) {
		mContext = context;
	}

	/**
	 * The context of the latest call is kept, so dialogs and results belong to the calling screen.
	 */
	public static ShareModule getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ShareModule(context);
		} else if (context != null) {
			mInstance.mContext = context;
		}
		return mInstance;
	}

	public static void initShareSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	public static IWXAPI initWeixin(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinContant.APP_ID, true);
		api.registerApp(WeixinContant.APP_ID);
		return api;
	}

	/**
	 * loginType 1 is Sina Weibo and 2 is QQ. A stored authorization is dropped first, so the user
	 * is asked again; the platform's user info then arrives in the callback.
	 */
	public void thirdLogin(Activity activity, int loginType, final ThirdLoginCallback callback) {
		String name;
		if (loginType == LOGIN_SINA) {
			name = SinaWeibo.NAME;
		} else if (loginType == LOGIN_QQ) {
			name = QQ.NAME;
		} else {
			if (callback != null) {
				callback.onbackError();
			}
			return;
		}
		Platform platform = ShareSDK.getPlatform(activity, name);
		if (platform.isValid()) {
			platform.removeAccount();
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				if (callback == null) {
					return;
				}
				Object unionId = res == null ? null : res.get("unionid");
				callback.onbackComplete(plat, unionId == null ? "" : String.valueOf(unionId));
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				if (callback != null) {
					callback.onbackError();
				}
			}

			@Override
			public void onCancel(Platform plat, int action) {
				if (callback != null) {
					callback.onbcakCancel();
				}
			}
		});
		platform.showUser(null);
	}

	/**
	 * Asks WeChat for an authorization code. When WeChat cannot be reached, the sign-in ends at
	 * once with status 2, as WXEntryActivity reports a failed answer.
	 */
	public void loginOfWeixin(IWXAPI api) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "toujiang_login";
		WeixinContant.setLogin(true);
		if (!api.sendReq(req)) {
			EventBus.getDefault().post(new LoginEvent(2, ""));
		}
	}

	/**
	 * type 0 shares to Moments, any other value to a WeChat chat.
	 */
	public void onkeyshareWEiXin(int type, String url, String title,
			SharePlatformActionListener.SharePlatformCallback callback, String desc, String vid) {
		IWXAPI api = initWeixin(mContext);
		if (!api.isWXAppInstalled()) {
			ToastAlone.showToast(mContext, mContext.getString(R.string.wechat_client_inavailable), Toast.LENGTH_SHORT);
			return;
		}
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = TextUtils.isEmpty(desc) ? title : desc;
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
		if (thumb != null) {
			msg.thumbData = Util.bmpToByteArray(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "video" + System.currentTimeMillis();
		req.message = msg;
		req.scene = type == TYPE_WEIXIN_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		WeixinContant.listenerShare.init(getActivity(), callback, vid, title);
		WeixinContant.setShare(true);
		if (!api.sendReq(req)) {
			WeixinContant.listenerShare.processOfShare(getActivity(), 2);
		}
	}

	/**
	 * type 2 shares to QZone, any other value to a QQ chat.
	 */
	public void onkeyshareQQ(int type, String url, String title, String imageUrl,
			SharePlatformActionListener.SharePlatformCallback callback, String desc, String vid) {
		Platform platform = ShareSDK.getPlatform(mContext, type == TYPE_QQ_SPACE ? QZone.NAME : QQ.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(TextUtils.isEmpty(desc) ? title : desc);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setSite(mContext.getString(R.string.app_name));
		sp.setSiteUrl(url);
		platform.setPlatformActionListener(new SharePlatformActionListener(getActivity(), callback, vid, title));
		platform.share(sp);
	}

	/**
	 * Opens the Sina Weibo edit dialog (type 0 hides its QQ option, 1 its Sina option) and reports
	 * the result to a SharePlatformActionListener.
	 */
	public void showWeiboDialog(int type, String strShareTitle, final String title, String imageUrl,
			SharePlatformActionListener.SharePlatformCallback callback, String vid) {
		final SharePlatformActionListener listener = new SharePlatformActionListener(getActivity(), callback, vid, title);
		ShareUtils.getInstance(mContext).showWeiboDialog(mContext, type, strShareTitle, title, imageUrl, "",
				new ShareUtils.OnShareListener() {
					@Override
					public void onSuccess(String platformName) {
						listener.onComplete(ShareSDK.getPlatform(mContext, platformName),
								Platform.ACTION_SHARE, new HashMap<String, Object>());
					}

					@Override
					public void onFailure(int code, String msg) {
						listener.onError(ShareSDK.getPlatform(mContext, SinaWeibo.NAME),
								Platform.ACTION_SHARE, new Throwable(msg));
					}

					@Override
					public void onCancel() {
						listener.onCancel(ShareSDK.getPlatform(mContext, SinaWeibo.NAME), Platform.ACTION_SHARE);
					}
				});
	}

	private Activity getActivity() {
		Context context = mContext;
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
