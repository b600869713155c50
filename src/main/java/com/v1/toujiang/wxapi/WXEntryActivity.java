/*
 * Receives WeChat callbacks after a login or share. onCreate and onNewIntent hand the delivering
 * intent to the SDK, which calls back onReq or onResp. onResp reads the static flags in
 * WeixinContant to choose between notifying the share listener and posting a LoginEvent, then
 * finishes the activity.
 */
package com.v1.toujiang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.domain.LoginEvent;
import com.v1.toujiang.share.WeixinContant;
import com.v1.toujiang.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录或者分享后的结果返回页面，类名不能变
 */
public class WXEntryActivity extends WechatHandlerActivity implements
		IWXAPIEventHandler {
	public final String TAG = "WXEntryActivity";
	/**
	 * Created in onCreate and reused by onNewIntent, which Android only calls after onCreate.
	 */
	private IWXAPI api;

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// A non-null message relaunches the app through its own launcher intent.
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extension media shows its extInfo; other media types are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// Passing the launch intent to the SDK is what triggers onReq or onResp for this delivery.
		api.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.i("weixin", "onNewIntent了");
		// setIntent keeps getIntent() returning the newest intent before the SDK dispatches it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Logger.i("weixin", "微信onReq111111111了");
		// No request type has a case, so every request is only logged.
		switch (req.getType()) {
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Logger.i(TAG, "onResp resp.code " + resp.errCode + " , errStr = "
				+ resp.errStr);
		// Result codes map to a status: success gives 0, user cancel 1, and denial or any other
		// error 2. Share wins when both flags are set, and nothing is reported when neither is.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Logger.i(TAG, "resp.toString()==" + resp.toString());
			if (WeixinContant.isShare) {
				WeixinContant.listenerShare.processOfShare(this, 0);
			} else if (WeixinContant.isLogin) {
				// The cast relies on isLogin meaning this response answers a SendAuth request.
				String code = ((SendAuth.Resp) resp).code;
				EventBus.getDefault().post(new LoginEvent(0, code));
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (WeixinContant.isShare) {
				WeixinContant.listenerShare.processOfShare(this, 2);
			} else if (WeixinContant.isLogin) {
				EventBus.getDefault().post(new LoginEvent(2, ""));
				Toast.makeText(WXEntryActivity.this, "授权已拒绝", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (WeixinContant.isShare) {
				WeixinContant.listenerShare.processOfShare(this, 1);
			} else if (WeixinContant.isLogin) {
				EventBus.getDefault().post(new LoginEvent(1, ""));
				Toast.makeText(WXEntryActivity.this, "授权已取消", Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			if (WeixinContant.isShare) {
				WeixinContant.listenerShare.processOfShare(this, 2);
			} else if (WeixinContant.isLogin) {
				EventBus.getDefault().post(new LoginEvent(2, ""));
				Toast.makeText(WXEntryActivity.this, "授权失败", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
		// Runs for every result code, so the activity never stays open after a response.
		finish();
	}
}
