/*
 * Checkout screen for a reward (打赏) payment on a video. The name, amount, video id and detail
 * arrive as Intent extras and are shown. The user picks Alipay or WeChat. Confirming requests a
 * pay order with way code "102" (Alipay) or "101" (WeChat). An Alipay order opens WebViewActivity2
 * for result, and the outcome returns through onActivityResult. A WeChat order is sent through
 * IWXAPI, and its outcome comes back to mOnPayListener, which is registered on WeixinUtils just
 * before the request. A successful payment on either path starts a new activity carrying name,
 * money and videoId, then finishes this one.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PayOrderConfig;
import com.v1.toujiang.domain.PayOrderEntity;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.pay.AlipayUtils;
import com.v1.toujiang.pay.PayResult;
import com.v1.toujiang.pay.WeixinUtils;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

public class PayActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvMoney;
    private CheckBox mCbxAlipay;
    private CheckBox mCbxWxpay;
    
    private String mName;
    private String mMoney;
    private String mVideoId;
    private String mDetail;
    private ProgressDialog pd;
    private IWXAPI mApi;
    
	private static final String PAY_ALI = "1";
	private static final String PAY_WX = "12";
    
	/**
	 * Request code for the Alipay web page; onActivityResult matches it to recognise that page's
	 * result.
	 */
	private static final int RESULT_PAY = 100;
    
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	mCbxAlipay.setChecked(true);
        }
    };
    
    
    /**
     * Receives the WeChat payment result code. It unregisters itself from WeixinUtils before
     * handling, so each registration handles a single result; codes other than 0, -2 and -1 are
     * ignored.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
		
		@Override
		public void onPayListener(int payResult) {
			WeixinUtils.setmOnPayListener(null);
			switch (payResult) {
			case 0: // 支付成功
				openRewardSuccess();
				break;
			case -2: // 用户取消
				showToast("取消打赏");
				break;
			case -1: // 支付失败
				showToast("打赏失败");
				break;

			default:
				break;
			}
		}
	};
    
    /**
     * Message what 0 carries the raw Alipay result string in obj; PayResult splits it into status
     * and result.
     */
    private Handler mHandler = new Handler() {

	    @Override
	    public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 0: {
	                    PayResult payResult = new PayResult((String) msg.obj);
	                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
	                    String resultInfo = payResult.getResult();
	                    String resultStatus = payResult.getResultStatus();
	                    // 判断resultStatus 为9000则代表支付成功
	                    if (TextUtils.equals(resultStatus, "9000")) {
	                    	openRewardSuccess();
	                    } else {
	                            // 判断resultStatus 为非"9000"则代表可能支付失败
	                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
	                            if (TextUtils.equals(resultStatus, "8000")) {
	                                    showToast("打赏结果确认中");
	                            } else {
	                                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
	                                    showToast("打赏失败");
	                            }
	                    }
	                    break;
	                }
	                default:
	                    break;
	            }
	    };
	};


    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
        
	}

	@Override
	protected void initView() {

        // initData writes to mTvTitle, mTvName and mTvMoney, so this lookup must run before
        // initData.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mCbxAlipay = (CheckBox) findViewById(R.id.rbn_alipay);
        mCbxWxpay = (CheckBox) findViewById(R.id.rbn_wxpay);
        
        mCbxAlipay.setTag(1);
        mCbxWxpay.setTag(2);
        
        // Alipay is the default selection.
        mCbxAlipay.setChecked(true);
		
	}

	@Override
	protected void initData() {
        
        Intent intent = getIntent();
        
        mName = intent.getStringExtra("name");
        mMoney = intent.getStringExtra("money");
        mVideoId = intent.getStringExtra("videoId");
        mDetail = intent.getStringExtra("detail");
		
        // Created once per activity; the same app id is registered again right before each WeChat
        // request is sent.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        mTvTitle.setText("打赏订单");
        
        // A missing name leaves just the label, and a missing amount shows "0元" instead of an
        // empty field.
        if(!TextUtils.isEmpty(mName)){
        	mTvName.setText("视频名称："+mName);
        }else{
        	mTvName.setText("视频名称：");
        }
        if(!TextUtils.isEmpty(mMoney)){
        	mTvMoney.setText(mMoney+"元");
        }else{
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
			mCbxWxpay.setChecked(true);
			break;
		case R.id.btn_ok:
	        // A user who is not logged in gets no feedback; the tap is ignored.
	        if (!LoginInfo.getInstance().isLogin()) {
	            return;
	        }
	        if (!mCbxAlipay.isChecked() && !mCbxWxpay.isChecked()) {
	            showToast("请选择支付方式");
	            return;
	        }
    		String userId = LoginInfo.getInstance().getUserId();
	        // Alipay wins when both boxes are checked. An order is requested only when videoId and
	        // money are both non-empty; otherwise the tap does nothing.
	        if (mCbxAlipay.isChecked()) {
	            // 支付宝打赏
	        	if (!TextUtils.isEmpty(mVideoId) && !TextUtils.isEmpty(mMoney)) {
	        		getPayOrder("102");
	            }
	        }else if (mCbxWxpay.isChecked()) {
	        	// 微信打赏
	        	boolean isSupport = isInstalledWechat() && isSupportWechatPay();
	        	if(!isSupport){
	        		showToast("请安装最新版微信!");
	        	}else{
	            	if (!TextUtils.isEmpty(mVideoId) && !TextUtils.isEmpty(mMoney)) {
	            		getPayOrder("101");
	                }
	        	}
	        }
			break;
		}
	}
	
	/**
	 * 判断微信是否可用
	 * @return true 可以，false：不可以
	 */
	private boolean isInstalledWechat(){
		return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
	}
	
	/**
	 * 判断微信版本是否支持支付
	 * @return true 可以，false：不可以
	 */
	private boolean isSupportWechatPay() {
		// getWXAppSupportAPI returns the installed WeChat's API level as an int, compared directly
		// with the threshold.
		int supportWechatPay = mApi.getWXAppSupportAPI();
		// 支持支付的最低微信 API 版本
		if (supportWechatPay >= 570425345){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 支付成功之后进入打赏成功页面
	 */
	private void openRewardSuccess(){
		Intent intent = new Intent();
		intent.putExtra("name", mName);
		intent.putExtra("money", mMoney);
		intent.putExtra("videoId", mVideoId);
		startActivity(intent);
		
		finish();
	}
	
    private void getPayOrder(String payWay){
    	
        // The dialog stays up until the order call answers; both callbacks call dismiss().
        pd = Utils.getProgressDialog(this, "正在支付订单...");
        pd.show();
    	new NetEngine().getPayOrder(this, LoginInfo.getInstance().getUserId(),mVideoId,payWay,
    			new RequestManager.OnResponseListener(){

					@Override
					public void onSuccess(Object object, int totalPage,
							String listName, String query) {
						dismiss();
				        			
						// An empty result field means the order was created; a non-empty one is a
						// server message shown to the user instead of paying.
						if(object!=null){
							PayOrderEntity payOrderEntity = (PayOrderEntity) object;
							if(payOrderEntity!=null){
								if(payOrderEntity.getBody()!=null){
									if(payOrderEntity.getBody().getData()!=null){
										PayOrderEntity.PayOrder order = payOrderEntity.getBody().getData();
									
										if(TextUtils.isEmpty(order.getResult())){
													
											if("102".equals(payWay)){
												// The Alipay path needs the server's order number
												// and the page URL.
												transferPay(order.getPayno(), order.getUrl());
												
											}else if("101".equals(payWay)){
												if(mApi!=null){
													// The listener must be registered before sendReq so
													// the result can reach mOnPayListener.
													PayReq req = WeixinUtils.getPayReq(order);
													WeixinUtils.setmOnPayListener(mOnPayListener);
													mApi.registerApp("YOUR_WECHAT_APP_ID");
													mApi.sendReq(req);
												}
											}
										}else{
											showToast(order.getResult());
										}
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int totalPage, String listName) {
						
						dismiss();
						// On failure the user sees no message; only listName is logged.
						Logger.i(TAG, listName);
					}
    				
				});
    }
    
    /**
     * Clearing pd makes repeated calls harmless, since a second call finds null and does nothing.
     */
    private void dismiss(){
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            pd = null;
        }
    }
    
    private void transferPay(String orderNo, String url){

        // The order info is built from the video name, detail, amount and server order number, and
        // sent to the web page with flag 2.
        String orderInfo = AlipayUtils.getWebOrderInfo(mName, mDetail, mMoney, orderNo);

		Intent intent = new Intent();
        intent.setClass(PayActivity.this, WebViewActivity2.class);
        intent.putExtra("title", "支付订单");
        intent.putExtra("adLink", url);
        intent.putExtra("data", orderInfo);
        intent.putExtra("flag", 2);

        startActivityForResult(intent, RESULT_PAY);
    }
    
    /**
     * Fetches a PayOrderConfig with the blocking NetEngine.getPayOrder overload that also takes
     * the amount. Any exception is caught, its message is kept in errorMsg, and the result is
     * null.
     */
    private class PayOrderAsyncTask extends AsyncTask<Void, Void, PayOrderConfig> {
        private String errorMsg;
        private String userId;
        private String videoId;
        private String money;
        private String payWay;

        public PayOrderAsyncTask(String userId, String videoId, String money, String payWay) {
            this.userId = userId;
            this.videoId = videoId;
            this.money = money;
            this.payWay = payWay;
        }

        @Override
        protected void onPreExecute() {
            pd = Utils.getProgressDialog(PayActivity.this, "正在支付订单...", this);
            pd.show();
        }

        @Override
        protected PayOrderConfig doInBackground(Void... params) {
            PayOrderConfig payOrderEntity = null;
            NetEngine netEngine = new NetEngine();
            try {
                payOrderEntity = netEngine.getPayOrder(userId, videoId, money,payWay);
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
            }
            return payOrderEntity;
        }

        @Override
        protected void onPostExecute(PayOrderConfig result) {
            // 关闭进度框
            if (PayActivity.this.pd != null) {
                PayActivity.this.pd.dismiss();
            }
            // The activity's dialog reference is cleared even when it was already null.
            PayActivity.this.pd = null;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_PAY:
			
			// Only RESULT_OK with data whose "flag" extra is "1" counts as paid. Cancelling,
			// missing data or any other flag leaves this screen open with no message.
			if(resultCode == RESULT_OK){
				if(data!=null){
					String flag = data.getStringExtra("flag");
						if(!TextUtils.isEmpty(flag)&&flag.equals("1")){
						Intent intent = new Intent();
						intent.putExtra("name", mName);
						intent.putExtra("money", mMoney);
						intent.putExtra("videoId", mVideoId);
						startActivity(intent);
						
						finish();
						}
				}
			}
			break;

		default:
			break;
		}
	}
}
