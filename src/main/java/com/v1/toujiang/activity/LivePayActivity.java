/*
 * Lets a logged-in user pay for a live item either with Alipay through a web page or with WeChat
 * through the WeChat SDK. The item's name, price, id and description arrive as Intent extras in
 * initData, and the two check boxes are kept mutually exclusive. Pressing the confirm button asks
 * the server for an order over NetEngine. For Alipay it then opens WebViewActivity2, whose result
 * returns through onActivityResult; for WeChat it sends a PayReq, whose result returns through
 * mOnPayListener. Both success paths set RESULT_OK and close the screen.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PayOrderEntity;
import com.v1.toujiang.domain.PayOrderEntity.PayOrder;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpmanager.RequestManager.OnResponseListener;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.pay.AlipayUtils;
import com.v1.toujiang.pay.PayResult;
import com.v1.toujiang.pay.WeixinUtils;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

/**
 * 选择支付方式Activity
 */
@SuppressLint("ShowToast")
public class LivePayActivity extends BaseActivity implements OnClickListener {
	
	/**h5支付请求码 */
	private final static int RESULT_PAY = 100;
	
	/**微信应用id */
	private final static String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**支付方式：支付宝(h5) */
	private final static String WEB_ALIPAY = "102";
	/**支付方式：微信 */
	private final static String APPLICATION_WXPAY = "101";
	
	/**标题文本 */
	private TextView mTvTitle;
	/**商品标题 */
	private TextView mTvName;
	/**商品金额文本 */
	private TextView mTvMoney;
	/**支付宝选择按钮 */
	private CheckBox mCbxAlipay;
	/**微信选择按钮 */
	private CheckBox mCbxWxpay;
	
	/**商品标题 */
	private String mName;
	/**商品金额文本 */
	private String mMoney;
	/**商品id */
	private String mCommodityid;
	/**商品描述 */
	private String mDetail;
	/**微信支付 */
	private IWXAPI mApi;
	/**订单支付中提示框 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livepay);
	}

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		
		mCbxAlipay = (CheckBox) findViewById(R.id.rbn_alipay);
		mCbxWxpay = (CheckBox) findViewById(R.id.rbn_wxpay);
		// The tags 1 and 2 identify each box inside mOnCheckedChangeListener, which parses them
		// back with Integer.parseInt; Alipay starts as the default selection.
		mCbxAlipay.setTag(1);
		mCbxWxpay.setTag(2);
		mCbxAlipay.setChecked(true);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		mName = intent.getStringExtra("name");
		mMoney = intent.getStringExtra("money");
		mCommodityid = intent.getStringExtra("commodityid");
		mDetail = intent.getStringExtra("detail");
		
		// Created here so isInstalledWechat, isSupportWechatPay and the WeChat branch of
		// getPayOrder can use it.
		mApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		
		mTvTitle.setText(R.string.liveplay_tiele_text);
		if (!TextUtils.isEmpty(mName)) {
			mTvName.setText(mName);
		} else {
			mTvName.setText("");
		}
		// A missing or empty price is shown as "0元"; a non-empty one gets the 元 suffix, so "9.9"
		// shows as "9.9元".
		if (!TextUtils.isEmpty(mMoney)) {
			mTvMoney.setText(mMoney + "元");
		} else {
			mTvMoney.setText("0元");
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.lay_result).setOnClickListener(this);
		findViewById(R.id.lay_alipay).setOnClickListener(this);
		findViewById(R.id.lay_wxpay).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		mCbxAlipay.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mCbxWxpay.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_result:
			finish();
			break;
		case R.id.lay_alipay:
			mCbxAlipay.setChecked(true);
			break;
		case R.id.lay_wxpay:
			mCbxWxpay.setChecked( true);
			break;
		case R.id.btn_ok:
			// Nothing happens when the user is not logged in, since the order request needs the
			// user id.
			if (LoginInfo.getInstance().isLogin()) {
				if (mCbxAlipay.isChecked() || mCbxWxpay.isChecked()) {
					if (mCbxAlipay.isChecked()) {
						// An empty commodity id or price skips the request without any message.
						if(!TextUtils.isEmpty(mCommodityid)&&!TextUtils.isEmpty(mMoney)) {
							getPayOrder(WEB_ALIPAY);
						}
					} else if (mCbxWxpay.isChecked()) {
						// WeChat must be installed, report API support and meet the minimum level
						// checked in isSupportWechatPay; otherwise the user is asked to install a
						// newer WeChat.
						if(isInstalledWechat()&&isSupportWechatPay()) {
							if(!TextUtils.isEmpty(mCommodityid)&&!TextUtils.isEmpty(mMoney)) {
								getPayOrder(APPLICATION_WXPAY);
							}
						} else {
							showToast("请安装最新版微信!");
						}
					}
				} else {
					showToast("请选择支付方式");
				}
			}
			break;
		}
	}
	/** 支付宝与微信二选一 */
	private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking one box unchecks the other, and unchecking one rechecks the other, so
			// tapping the already-checked box switches the selection. Unchecking Alipay (tag 1)
			// checks WeChat, whose own callback then unchecks Alipay; Alipay is already unchecked,
			// so setChecked fires no further callback.
			if (isChecked) {
				int index = Integer.parseInt(buttonView.getTag().toString());
				switch (index) {
				case 1:
					mCbxWxpay.setChecked(false);
					
					break;
				case 2:
					mCbxAlipay.setChecked(false);
					
					break;
				}
			} else {
				int index = Integer.parseInt(buttonView.getTag().toString());
				switch (index) {
				case 1:
					mCbxWxpay.setChecked(true);
					break;
				case 2:
					mCbxAlipay.setChecked(true);
					break;
				}
			}
		}
	};
	
	private boolean isInstalledWechat() {
		return mApi.isWXAppInstalled()&&mApi.isWXAppSupportAPI();
	}
	
	/** 微信版本是否支持支付 */
	private boolean isSupportWechatPay() {
		// Any reported API level below this fixed threshold is treated as unable to pay.
		if (mApi.getWXAppSupportAPI() >= 570425345) {
			return true;
		}else {
			return false;
		}
	}
	
	/** 订单支付回调监听 */
	private OnPayListener mOnPayListener = new OnPayListener() {
		
		@Override
		public void onPayListener(int errorCode) {
			// Unregistered first, so only one result per request reaches this screen; getPayOrder
			// registers it again before each WeChat request.
			WeixinUtils.setmOnPayListener(null);
			switch (errorCode) {
			// A code of 0 closes the screen with RESULT_OK; -2 (cancelled) and -1 (failed) only
			// show a toast and keep the screen open for another try; other codes are ignored.
			case 0:
				showToast("支付成功");
				setResult(RESULT_OK);
				finish();
				break;
			case -2:
				showToast("取消支付");
				break;
			case -1:
				showToast("支付失败");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取直播门票支付信息
	 * 
	 *@param payWay
	 */
	private void getPayOrder(final String payWay) {
		// The dialog is held in pd so both callbacks can close it through dismiss.
		pd = Utils.getProgressDialog(this, "正在支付订单...");
		pd.show();
		new NetEngine().getPayOrder(this, LoginInfo.getInstance().getUserId(), mCommodityid, payWay, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object object, int status, String message, String loadId) {
				dismiss();
				if(object!=null) {
					PayOrderEntity entity = (PayOrderEntity) object;
					if (entity != null && entity.getBody() != null && entity.getBody().getData() !=null) {
						PayOrder order = entity.getBody().getData();
						// An empty result string means the server created the order; a non-empty
						// one is shown to the user, and no payment starts.
						if (TextUtils.isEmpty(order.getResult())) {
							if(WEB_ALIPAY.equals(payWay)) {
								transferPay(order.getPayno(), order.getUrl());
							}else if(APPLICATION_WXPAY.equals(payWay)&&mApi!=null) {
								PayReq req = WeixinUtils.getPayReq(order);
								WeixinUtils.setmOnPayListener(mOnPayListener);
								// The app is registered with WeChat just before the request that
								// opens WeChat's payment page is sent.
								mApi.registerApp(WX_APP_ID);
								mApi.sendReq(req);
							}
						} else {
							showToast(order.getResult());
						}
					}
				}
			}
			
			@Override
			public void onFailure(int status, String reason) {
				dismiss();
				// A failed request only logs the reason; the user sees the dialog close with no
				// message.
				Logger.i(TAG, reason);
			}
		});
	}
	
	private void dismiss() {
		
		// pd is set to null so a second call does nothing.
		if(pd!=null) {
			if(pd.isShowing()) {
				pd.dismiss();
			}
			pd=null;
		}
	}
	
	/** h5支付 */
	private void transferPay(String orderNo,String url) {
		// The web page receives order info built from the name, detail, price and the server's pay
		// number, along with the URL to load and a flag of 2.
		String data = AlipayUtils.getWebOrderInfo(mName, mDetail, mMoney, orderNo);
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity2.class);
		intent.putExtra("title", "支付订单");
		intent.putExtra("adLink", url);
		intent.putExtra("data", data);
		intent.putExtra("flag", 2);
		startActivityForResult(intent, RESULT_PAY);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_PAY:
			// The web page reports success with a "flag" extra of "1"; any other value, a cancel
			// or missing data leaves this screen open.
			if(resultCode==RESULT_OK&&data!=null) {
				String flag = data.getStringExtra("flag");
				if(!TextUtils.isEmpty(flag)&&flag.equals("1")) {
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		}
	}


	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					setResult(RESULT_OK);
					finish();
				} else {

					if (TextUtils.equals(resultStatus, "8000")) {
						toast("支付结果确认中");
					} else {
						toast("支付失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
