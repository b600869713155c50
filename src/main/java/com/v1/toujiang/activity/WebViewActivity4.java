/*
 * Hosts a JS-bridge web page for VR video and connects it to login, payment and playback screens.
 * initwidget sets up the web view from intent extras, loads the page with "&APP=android&uid="
 * appended, and registers two bridge handlers. Both handlers take a commodity id from the page
 * data when none was given, then query the server and route to login, LivePayActivity or one of
 * two VR players. A returning payment screen reloads the page with the current uid. Full-screen
 * video swaps the web view for a FrameLayout and forces landscape. Sharing goes to WeChat through
 * the share sheet.
 */
package com.v1.toujiang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.iss.view.common.ToastAlone;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BaseEntity;
import com.v1.toujiang.domain.H5Info;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.VrLiveMoneyEntity;
import com.v1.toujiang.domain.VrLivePayEntity;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Util;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CustomShareSheetDialog;
import com.v1.toujiang.view.jsbridge.BridgeHandler;
import com.v1.toujiang.view.jsbridge.BridgeWebView;
import com.v1.toujiang.view.jsbridge.BridgeWebViewClient;
import com.v1.toujiang.view.jsbridge.CallBackFunction;
import com.v1.toujiang.view.jsbridge.DefaultHandler;

/**
 * vr看视频 主页
 */
public class WebViewActivity4 extends BaseActivity {

	/**
	 * Used as the log tag and also as the request tag for the price query.
	 */
	private final String TAG = "WebViewActivity4";

	private BridgeWebView videowebview;
	/**
	 * Kept so hideCustomView can call onHideCustomView from the back key path.
	 */
	private xWebChromeClient xwebchromeclient;
	/**
	 * Full-screen view handed over by the chrome client; non-null means full-screen mode is
	 * active, which inCustomView and onKeyDown rely on.
	 */
	private View xCustomView;
	/**
	 * Saved so onHideCustomView can tell the web view that full screen has ended.
	 */
	private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout videoview;
	private Boolean islandport = true;

	/**
	 * Always overwritten in initwidget, with the adLink extra or an empty string, before any other
	 * use.
	 */
	private String url = "http://www.video-site.example/active/live.shtml";
	/**
	 * Comes from the intent; when null or empty, the first bridge call fills it from the page
	 * data, and it is then sent with both server queries and to the payment screen.
	 */
	private String commodityid = "";

	private ProgressDialog progressBar = null;
	private final int STATE_JS = 1;
	public static final String FLAG_TYPE = "type";
	public static final String FLAG_TITLE = "title";
	public static final int STATE_TYPE_0 = 0;
	public static final int STATE_TYPE_1 = 1;
	public static final int STATE_TYPE_2 = 2;
	/**
	 * Read from the FLAG_TYPE extra; the only switch case in initwidget, STATE_TYPE_1, does
	 * nothing.
	 */
	private int type = STATE_TYPE_0;
	/**
	 * Created and registered in initwidget; checked for an installed WeChat client before each
	 * WeChat share.
	 */
	private IWXAPI api;
	AppContext mContext;
	/**
	 * Spinner for bridge-triggered requests; clearDialog dismisses it and sets it to null.
	 */
	private ProgressDialog progDialog;
	TextView mTvTitle = null;
	/**
	 * Share sheet, set to null as soon as one of its items is clicked.
	 */
	private CustomShareSheetDialog mSharedialog;
	/**
	 * From the FLAG_TITLE extra; shown in the header, used as the share title and passed as "name"
	 * to the payment screen.
	 */
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview4);
		mContext = (AppContext) getApplicationContext();
		initwidget();
		initListener();
	}

	private void initListener() {
		// The lay_result view acts as the back button and only finishes the activity.
		findViewById(R.id.lay_result).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WebViewActivity4.this.finish();
					}
				});

		// 分享
		findViewById(R.id.iv_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showShareBack();
					}
				});

	}

	/**
	 * Configures the web view, reads the intent extras, loads the page, wires the bridge handlers,
	 * sends login state to the page and prepares WeChat sharing.
	 */
	private void initwidget() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		progressBar = new ProgressDialog(this);
		progressBar.setTitle("页面加载中,请稍后...");
		progressBar.setMessage("加载中...");
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videowebview = (BridgeWebView) findViewById(R.id.video_webview);

		videowebview.getSettings();
		videowebview.getSettings().setDisplayZoomControls(true);
		videowebview.getSettings().setSupportZoom(true);
		// No caching, so each load fetches the page again, including the reload after payment.
		videowebview.getSettings().setCacheMode(
				videowebview.getSettings().LOAD_NO_CACHE);
		videowebview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		videowebview.setHorizontalScrollBarEnabled(false);
		videowebview.setVerticalScrollBarEnabled(false);
		// Settings apply in call order, so this false replaces the earlier true and zoom support
		// ends up off.
		videowebview.getSettings().setSupportZoom(false);
		videowebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		videowebview.getSettings().setBuiltInZoomControls(true);
		videowebview.getSettings().setJavaScriptEnabled(true);

		videowebview.getSettings().setPluginState(WebSettings.PluginState.ON);
		videowebview.getSettings().setUseWideViewPort(true);
		videowebview.getSettings().setLoadWithOverviewMode(true);
		videowebview
				.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// adLink must already carry a query string, because parameters are added with "&":
		// "page?id=5" loads as "page?id=5&APP=android&uid=123".
		String adLink = getIntent().getStringExtra("adLink");
		commodityid = getIntent().getStringExtra("commodityid");
		title = getIntent().getStringExtra(FLAG_TITLE);

		type = getIntent().getIntExtra(FLAG_TYPE, STATE_TYPE_0);
		switch (type) {
		case STATE_TYPE_1:
			break;
		}
		mTvTitle.setText(title);
		videowebview.setDefaultHandler(new DefaultHandler());
		if (!TextUtils.isEmpty(adLink)) {
			videowebview.loadUrl(adLink + "&APP=android&uid="
					+ LoginInfo.getInstance().getUserId());
			// Only the bare link is kept, so onActivityResult can add a fresh uid and shares carry
			// the link without it.
			url = adLink;

		} else {
			// Without an adLink nothing is loaded and url stays empty for sharing and reloads.
			url = "";
		}

		Logger.i(TAG, "adLink==" + adLink);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent(videowebview));

		// Login state for the page; a logged-out user is sent "0" for the flag, the user id and
		// the name.
		H5Info h5Info = new H5Info();

		if (LoginInfo.getInstance().isLogin()) {
			// 用户已登录
			h5Info.setIsLogin("1");
			h5Info.setUserId(LoginInfo.getInstance().getUserId());
			h5Info.setUserName(LoginInfo.getInstance().getUserName());
		} else {
			// 未登录
			h5Info.setIsLogin("0");
			h5Info.setUserId("0");
			h5Info.setUserName("0");
		}
		h5Info.setpCode(Constant.PRODUCT_CODE);
		h5Info.setVersion(Constant.PRODUCT_VERSION);
		h5Info.setDeviceId(Constant.DEVICEID);

		// Called by the page to check access: a logged-in user gets a price query, anyone else is
		// sent to the login screen.
		videowebview.registerHandler("judgeParForSeeVR", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// 判断权限
				/**
				 * 从data中截取commodityid
				 */
				if (commodityid == null || commodityid.length() <= 0) {
					// Takes the text between the last two double quotes in data: for {"id":"88"}
					// the last quote is at 9, the one before it at 6, and substring(7, 9) yields
					// "88".
					int index = data.lastIndexOf("\"");
					Logger.i(TAG, "index==" + index);
					int index1 = data.lastIndexOf("\"", index - 1);
					Logger.i(TAG, "index1==" + index1);
					String id = data.substring(index1 + 1, index);
					Logger.i(TAG, "id==" + id);
					commodityid = id;
				}
				if (LoginInfo.getInstance().isLogin()) {
					// 已登录 获取信息
					getMoneyFromServerOfVR();
				} else {
					// 未登录 登录
					gotoLogin();
				}
			}
		});

		// Called by the page to play: fills commodityid the same way, shows the spinner and asks
		// the server whether the item is paid for and live.
		videowebview.registerHandler("videoPlayOfVR", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logger.i(TAG,
						"handler = videoPlayOfVR, data from web = " + data);
				// 播放视频
				Logger.i(TAG, "data==" + data);
				if (commodityid == null || commodityid.length() <= 0) {
					int index = data.lastIndexOf("\"");
					Logger.i(TAG, "index==" + index);
					int index1 = data.lastIndexOf("\"", index - 1);
					Logger.i(TAG, "index1==" + index1);
					String id = data.substring(index1 + 1, index);
					Logger.i(TAG, "id==" + id);
					commodityid = id;
				}
				// Shown before the request; both callbacks of getDataFromServerForVrLive dismiss
				// it through clearDialog.
				showDialog();
				getDataFromServerForVrLive();
			}
		});

		Gson gson = new Gson();
		// Sends the H5Info JSON to the page's judgeLoginForPay handler; the reply is only logged.
		videowebview.callHandler("judgeLoginForPay", gson.toJson(h5Info),
				new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
						Logger.i(TAG, "functionInJs  return data");
					}
				});

		videowebview.send("hello");
		// 分享
		ShareSDK.initSDK(this);
		// The same id is passed to createWXAPI and registerApp; sendReq and isWXAppInstalled use
		// this api.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The header's right icon becomes the share button, which initListener wires to
		// showShareBack.
		findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_right))
				.setImageResource(R.drawable.petitiondetail_share_selecter);

	}

	private void gotoLogin() {
		// Started without a request code, so returning from login does not reach onActivityResult.
		Intent intent_login = new Intent(WebViewActivity4.this,
				SettingLoginActivity.class);
		intent_login.putExtra("loginFlag", 2);
		startActivity(intent_login);
	}

	private void gotoLivePay(String money) {
		// Request code 2 is what onActivityResult matches to reload the page; money is the amount
		// string from the price query.
		Intent pay = new Intent();
		pay.setClass(this, LivePayActivity.class);
		pay.putExtra("name", title);
		pay.putExtra("commodityid", commodityid);
		pay.putExtra("money", money);
		startActivityForResult(pay, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		// Request code 2 reloads the page with the current uid whatever resultCode is, so the page
		// can reflect a payment or a changed login.
		super.onActivityResult(requestCode, resultCode, arg2);
		switch (requestCode) {
		case 2:
			videowebview.loadUrl(url + "&APP=android&uid="
					+ LoginInfo.getInstance().getUserId());
			break;
		default:
			break;
		}
	}

	/**
	 * Shows progressBar when a page starts and dismisses it when it finishes, passing both events
	 * on to BridgeWebViewClient.
	 */
	public class xWebViewClientent extends BridgeWebViewClient {

		public xWebViewClientent(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.show();
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Checked because onProgressChanged may already have dismissed the dialog at 100
			// percent.
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			super.onPageFinished(view, url);

		}

	}

	/**
	 * Handles full-screen video, the video poster and loading view, the title and load progress.
	 */
	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view,
				IX5WebChromeClient.CustomViewCallback customViewCallback) {
			// Forces landscape and hides the web view; 8 is View.GONE and 0 is View.VISIBLE.
			WebViewActivity4.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(8);
			// While a full-screen view is already shown, the new one is declined at once through
			// its callback; otherwise it is added and its callback kept.
			if (xCustomView != null) {
				customViewCallback.onCustomViewHidden();
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = customViewCallback;
				videoview.setVisibility(0);
			}
		}

		@Override
		public void onHideCustomView() {
			// Does nothing outside full screen; otherwise restores portrait, removes the view and
			// clears xCustomView before notifying the web view, so inCustomView is false from then
			// on.
			if (xCustomView != null) {
				WebViewActivity4.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				xCustomView.setVisibility(8);
				videoview.removeView(xCustomView);
				xCustomView = null;
				videoview.setVisibility(8);

				xCustomViewCallback.onCustomViewHidden();
				videowebview.setVisibility(0);

			}

		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached for later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(
						WebViewActivity4.this.getResources(),
						R.drawable.ic_launcher);
			}
			return xdefaltvideo;

		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once without a parent and reused for every video.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(WebViewActivity4.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}

			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Sets the activity title only; the header text in mTvTitle keeps the intent title.
			WebViewActivity4.this.setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			progressBar.setMessage("加载中..." + newProgress + "%");

			// Dismissed at 100 as well as in onPageFinished, whichever comes first.
			if (newProgress >= 100) {
				progressBar.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves full screen and consumes the key; otherwise the page is swapped for a
		// blank one before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}

			videowebview.loadUrl("about:blank");
			finish();
			Log.i("testwebview", "===>>>2");

		}
		// Other keys, and back after finishing, go on to default handling.
		return false;

	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	protected void onPause() {
		// Pauses the web view before the activity pauses; onResume resumes it after super.
		videowebview.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videowebview.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so the dialog does not outlive the activity window.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		if (videowebview != null) {
			videowebview.destroy();
		}
		super.onDestroy();
	}

	private void showShareBack() {
		// Records a click event, then shows the share sheet in mode 2.
		clickStatistics("android_share_id", "视频详情页的分享");
		mSharedialog = new CustomShareSheetDialog(WebViewActivity4.this, 2);
		mSharedialog
				.setOnShareSheetItemClick(new CustomShareSheetDialog.OnShareSheetItemClick() {

					@Override
					public void onClick(int Type) {

						if (mSharedialog != null && mSharedialog.isShowing()) {
							mSharedialog.dismiss();
						}
						mSharedialog = null;
						// Item 1 shares to a WeChat chat and item 3 to the timeline; other items
						// do nothing, and a missing WeChat client only shows a toast.
						switch (Type) {
						case 1:
							if (api.isWXAppInstalled()) {
								onkeyshareWEiXin(1);
							} else {
								ToastAlone.showToast(WebViewActivity4.this,
										"亲，您尚未安装微信客户端，请下载安装~", Toast.LENGTH_LONG);
							}
							break;
						case 3:
							if (api.isWXAppInstalled()) {
								onkeyshareWEiXin(0);
							} else {
								ToastAlone.showToast(WebViewActivity4.this,
										"亲，您尚未安装微信客户端，请下载安装~", Toast.LENGTH_LONG);
							}
							break;
						default:
							break;
						}
					}
				});
		mSharedialog.show();

	}

	private void onkeyshareWEiXin(int type) {
		// Fixed share text around the quoted title and page url.
		String content = "\"" + title + "\"点此播放" + "\"" + url + "\""
				+ "（通过＃示例应用＃分享，@示例应用，聚合全球海量有趣有料有用的精选短视频，助你大开眼界！下载猛戳http://apps.video-site.example）";
		WXVideoObject video = new WXVideoObject();
		// The page url is sent as the video link, so an empty url shares an empty link.
		video.videoUrl = url;

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = content;

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// Thumbnail is the launcher icon converted to bytes.
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = msg;
		// type 0 selects the timeline and any other value a chat, so onkeyshareWEiXin(1) goes to a
		// chat.
		req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		// Sets the share flag and initialises the shared listener right after the request is
		// handed to WeChat.
		Constant.setShare(true);
		Constant.listenerShare.init(WebViewActivity4.this, null, "", "");

	}

	private String buildTransaction(final String type) {
		// Unique id per request: "video" followed by the current milliseconds, or the milliseconds
		// alone for a null type.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void onkeyshareQQ(View v, Platform plat) {
		String content = "\"" + title + "\"点此播放" + "\"" + url + "\""
				+ "（通过＃示例应用＃分享，@示例应用，聚合全球海量有趣有料有用的精选短视频，助你大开眼界！下载猛戳http://apps.video-site.example）";
		Platform.ShareParams sp = new Platform.ShareParams();
		// Share type 2 with the title linking to url and an image from a fixed address.
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(content);

		Logger.i("json", "拍客视频url=" + url);
		sp.setImageUrl("http://static.video-site.example/web/images/logo.png");

		plat.setPlatformActionListener(new SharePlatformActionListener(this,
				null, "", ""));
		plat.share(sp);
	}

	/** 弹出分享dialog */
	public void showSharedDialog(final Context mContext, int DialogMode) {

		// Builds an editable share dialog for Sina Weibo with a 140-unit counter; the QQ row is
		// hidden.
		View shareView = View.inflate(mContext, R.layout.dialog_one_key_share,
				null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog_custom);
		Display d = getWindowManager().getDefaultDisplay();
		int width = d.getWidth();
		// Width is 90 percent of the screen: 1080 pixels gives 972.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (width * 0.9),
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(shareView, lp);
		dialog.setCancelable(true);
		final EditText contentEt = (EditText) shareView
				.findViewById(R.id.tv_shared_content);
		final TextView contentNum = (TextView) shareView
				.findViewById(R.id.tv_content_num);
		View qqSelect = shareView.findViewById(R.id.rl_qq_share);
		String content = "\"" + title + "\"点此播放" + "\"" + url + "\""
				+ "（通过＃示例应用＃分享，@示例应用，聚合全球海量有趣有料有用的精选短视频，助你大开眼界！下载猛戳http://apps.video-site.example）";
		contentEt.setText(content);
		qqSelect.setVisibility(View.GONE);
		// The counter starts from the title length, or "0/140" when the title is empty.
		if (!title.equals("")) {
			String number = Utils.calculateLength(title) + "/140";
			contentNum.setText(number);
		} else {
			contentNum.setText("0/140");
		}
		// 监听输入的内容
		contentEt.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is measured by Utils.calculateLength, not by character count.
				String number = Utils.calculateLength(s) + "/140";
				contentNum.setText(number);
				/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
				selectionStart = contentEt.getSelectionStart();
				selectionEnd = contentEt.getSelectionEnd();

				// Past 140 units the excess is cut just before the cursor: at 145 with the cursor
				// at 50, the range 45 to 50 is deleted.
				if (Utils.calculateLength(temp) > 140) {

					s.delete(
							selectionStart
									- (int) ((Utils.calculateLength(s) - 140)),
							selectionEnd);
					contentEt.setText(s);
					contentEt.setSelection(selectionStart);

				}
			}
		});
		// 分享
		shareView.findViewById(R.id.tv_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String contentStr = contentEt.getText().toString()
								.trim();
						// Blank or whitespace-only text does nothing and leaves the dialog open.
						if (!TextUtils.isEmpty(contentStr)) {
							// The edited text, not the generated text, is shared to Sina Weibo.
							onkeyshare(v, ShareSDK.getPlatform(
									WebViewActivity4.this, SinaWeibo.NAME),
									contentStr);
							dialog.dismiss();
						}
					}
				});
		// 取消
		shareView.findViewById(R.id.close_account_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// 清除编辑内容
		shareView.findViewById(R.id.iv_cleanup).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the text also resets the counter.
						contentEt.setText("");
						contentNum.setText("0/140");
					}
				});
		dialog.show();
	}

	private void onkeyshare(View v, Platform plat, String content) {
		String s = "\"" + title + "\"点此播放" + "\"" + url + "\""
				+ "（通过＃示例应用＃分享，@示例应用，聚合全球海量有趣有料有用的精选短视频，助你大开眼界！下载猛戳http://apps.video-site.example）";
		Platform.ShareParams sp = new Platform.ShareParams();
		// Shares only the passed content with type 2 and the fixed image.
		sp.setShareType(2);
		sp.setText(content);
		sp.setImageUrl("http://static.video-site.example/web/images/logo.png");
		plat.setPlatformActionListener(new SharePlatformActionListener(this,
				null, "", ""));
		plat.share(sp);
	}

	/**
	 * 查询数据
	 */
	private void getMoneyFromServerOfVR() {
		// Price query for the item: status "1" with a body opens the payment screen with its
		// amount; other statuses show the server message; a null header shows a generic error.
		String url = V1VideoHttpApi.GET_MONEY_FOR_VR_LIVE_OF_NVYOU()
				+ "&devid=" + Constant.DEVICEID + "&commodityid="
				+ commodityid;
		Logger.i(TAG, "查询VR付费数据Url =" + url);
		RequestManager.getInstance().getRequest(this, url, null,
				VrLiveMoneyEntity.class, 0, TAG,
				new RequestManager.OnResponseListener() {

					@Override
					public void onSuccess(Object object, int requestCode,
							String msg, String key) {
						Logger.i(TAG, "onSuccess.object=" + object);
						// No spinner is shown on this path, so clearDialog does nothing here
						// unless one is still open.
						clearDialog();
						if (object != null) {
							VrLiveMoneyEntity entity = (VrLiveMoneyEntity) object;
							BaseEntity.Header header = entity.getHeader();
							if (header == null) {
								ToastAlone.showToast(WebViewActivity4.this,
										"未知错误", Toast.LENGTH_SHORT);
							} else if (!header.getStatus().equals("1")) {
								ToastAlone.showToast(WebViewActivity4.this,
										header.getMessage(),
										Toast.LENGTH_SHORT);
							} else if (header.getStatus().equals("1")) {
								// 成功
								if (entity.getBody() != null) {
									gotoLivePay(entity.getBody().getAmounts());
								} else {
									toast(header.getMessage());
								}
							} else if (header.getStatus().equals("-1")) {
							}
						}
					}

					@Override
					public void onFailure(int requestCode, String msg) {
						Logger.i(TAG, msg);
						clearDialog();
					}
				});
	}

	private void getDataFromServerForVrLive() {
		// Access query with device, user and item: status "1" with a body passes ispay, islive and
		// playurl to processAskPayVR; a null body does nothing.
		String url = V1VideoHttpApi.GET_INFO_FOR_VR_LIVE_OF_NUYOU() + "&devid="
				+ Constant.DEVICEID + "&uid="
				+ LoginInfo.getInstance().getUserId() + "&commodityid="
				+ commodityid;
		Logger.i(TAG, "查询VR是否付费直播Url =" + url);
		RequestManager.getInstance().getRequest(this, url, null,
				VrLivePayEntity.class, 0, "FragmentStarPeopleListAll",
				new RequestManager.OnResponseListener() {

					@Override
					public void onSuccess(Object object, int requestCode,
							String msg, String key) {
						Logger.i(TAG, "onSuccess.object=" + object);
						// Dismisses the spinner from videoPlayOfVR before results are handled, on
						// success and failure alike.
						clearDialog();
						if (object != null) {
							VrLivePayEntity entity = (VrLivePayEntity) object;
							BaseEntity.Header header = entity.getHeader();
							if (header == null) {
								ToastAlone.showToast(WebViewActivity4.this,
										"未知错误", Toast.LENGTH_SHORT);
							} else if (!header.getStatus().equals("1")) {
								ToastAlone.showToast(WebViewActivity4.this,
										header.getMessage(),
										Toast.LENGTH_SHORT);
							} else if (header.getStatus().equals("1")) {
								// 成功
								if (entity.getBody() != null) {
									processAskPayVR(
											entity.getBody().getIspay(),
											entity.getBody().getIslive(),
											entity.getBody().getPlayurl());
								}
							} else if (header.getStatus().equals("-1")) {
							}
						}
					}

					@Override
					public void onFailure(int requestCode, String msg) {
						Logger.i(TAG, msg);
						clearDialog();
					}
				});
	}

	private void showDialog() {
		// Replaces progDialog with a new spinner each time.
		progDialog = Utils
				.getProgressDialog(WebViewActivity4.this, "加载中请稍候……");
		progDialog.show();
	}

	private void clearDialog() {
		// The null check makes repeat calls harmless.
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog = null;
		}
	}

	/**
	 * 已登录且已付费的直播进入VR直播播放，否则进入VR点播播放
	 */
	private void processAskPayVR(String isPay, String isLive, String url) {
		// Only the exact string "1" counts: ispay "1" with islive "0" opens VideoPlayerVRActivity;
		// either player gets the same playurl under "videourl".
		if (LoginInfo.getInstance().isLogin() && isPay.equals("1")
				&& isLive.equals("1")) {
			Intent intent = new Intent();
			intent.setClass(this, LiveVRPlayerActivity.class);
			intent.putExtra("videourl", url);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, VideoPlayerVRActivity.class);
			intent.putExtra("videourl", url);
			startActivity(intent);
		}
	}
}
