/*
 * Turns the server's pay order into a WeChat PayReq by copying each field across. An app id or
 * package value that the order leaves empty is filled with a default. A static pay listener can
 * also be stored here from outside.
 */
package com.v1.toujiang.pay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.v1.toujiang.httpresponse.databean.PayOrderBean;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.share.WeixinContant;

/**
 * Builds WeChat pay requests from the server's order and holds the screen that waits for the
 * payment result (0 paid, -1 failed, -2 cancelled).
 */
public final class WeixinUtils {

	private static OnPayListener mOnPayListener;

	private WeixinUtils() {
	}

	public static void setmOnPayListener(OnPayListener onPayListener) {
		mOnPayListener = onPayListener;
	}

	public static PayReq getPayReq(PayOrderBean order) {
		return buildPayReq(order.getAppid(), order.getPartnerid(), order.getPrepayid(),
				order.getPackageValue(), order.getNoncestr(), order.getTimestamp(), order.getSign());
	}

	private static PayReq buildPayReq(String appId, String partnerId, String prepayId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();
		// A null or empty appid falls back to the app's own WeChat id, and an empty package value
		// falls back to "Sign=WXPay".
		req.appId = appId == null || appId.length() == 0 ? WeixinContant.APP_ID : appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue == null || packageValue.length() == 0 ? "Sign=WXPay" : packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		return req;
	}
}
