/*
 * Hosts an H5 page in a JS-bridge web view on the X5 engine and ties it to native features:
 * sharing, video playback, image upload, downloads and payment apps. onCreate reads the launch
 * extras, then initwidget configures the web view, installs the chrome and view clients, registers
 * the bridge handlers the page may call and sends the page the login info. File chooser callbacks
 * from the page are parked in two activity fields and answered in onActivityResult once the picker
 * returns. Full-screen video is tracked through xCustomView, which both back paths check.
 * Launching a payment URL sets isGo2Pay, after which the title-bar back button simply finishes.
 */
package com.v1.toujiang.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.utils.ToastUtils;
import com.google.gson.Gson;
import com.iss.view.common.ToastAlone;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.TbsLog;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.H5Info;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.view.jsbridge.BridgeHandler;
import com.v1.toujiang.view.jsbridge.BridgeWebView;
import com.v1.toujiang.view.jsbridge.BridgeWebViewClient;
import com.v1.toujiang.view.jsbridge.CallBackFunction;
import com.v1.toujiang.view.jsbridge.DefaultHandler;

import java.net.URLDecoder;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

// 自动生成权限获取的类
@RuntimePermissions
public class WebViewActivity3 extends BaseActivity {
    private final String TAG = WebViewActivity3.class.getSimpleName();

    private Boolean islandport = true;
    /**
     * Replaced in initwidget by adLink, or by an empty string when no link was passed, so this
     * default is never what gets shared. It is not updated on navigation; the parameter named url
     * in shouldOverrideUrlLoading shadows it, so sharing always uses the launch link.
     */
    private String url = "http://www.site.example/active/live.shtml";
    private static final String ARG_PAY_IDS = "ARG_PAY_IDS";
    private FrameLayout videoview;
    private BridgeWebView videowebview;
    /**
     * Non-null exactly while a full-screen view from onShowCustomView is attached to videoview;
     * inCustomView and both back paths rely on this.
     */
    private View xCustomView;
    /**
     * Saved alongside xCustomView so onHideCustomView can tell the engine the full-screen view was
     * closed.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private xWebChromeClient xwebchromeclient;
    private final int STATE_JS = 1;

    /**
     * Request code shared by openImageChooserActivity and onActivityResult; a result with any
     * other code is ignored by the upload logic.
     */
    private final static int REQ_FILE_CHOOSE = 36;

    public static final String FLAG_TITLE = "title";
    /**
     * Starts as the title extra and is overwritten by each non-empty page title, so the share
     * dialog uses the latest page title.
     */
    public String title;
    public TextView tv_main_title;
    public static final String FLAG_TYPE = "type";

    public static final int STATE_TYPE_0 = 0;
    public static final int STATE_TYPE_1 = 1;

    private String ids;
    private String adLink;
    private int type;
    private String desc;
    private boolean showShare;
    private int titleRightType;     //0是标准，1是显示取V币商城（H5中）的赚取间

    /**
     * Callback from the older openFileChooser overloads, which expect a single Uri; cleared once
     * it has been answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, which expects an array of Uris; takes priority over
     * uploadMessage in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessagesAboveL;
    private String lastUrl;
    /**
     * Set as soon as a payment URL is matched, even if no app can open it; from then on the
     * title-bar back button finishes instead of navigating web history.
     */
    private boolean isGo2Pay;
    AppContext mContext;

    /**
     * The int argument is stored under titleRightType, not under FLAG_TYPE, so passing 1 turns the
     * right title area into the mall entry instead of the share button.
     */
    public static void startWeb(Context context, String adLink, boolean showShare, int type) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity3.class);
        intent.putExtra("adLink", adLink);
        intent.putExtra("showShare", showShare);
        intent.putExtra("titleRightType", type);
        context.startActivity(intent);
    }

    /**
     * Opens the page without the share extra, so getArgs falls back to showShare false and
     * titleRightType 0, and the pay ids travel under ARG_PAY_IDS.
     */
    public static void startWebForPay(Activity activity, String adLink, String ids) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity3.class);
        intent.putExtra("adLink", adLink);
        intent.putExtra(ARG_PAY_IDS, ids);
        activity.startActivity(intent);
    }

    /**
     * Missing extras fall back to null strings, STATE_TYPE_0 for type, false for showShare and 0
     * for titleRightType.
     */
    private void getArgs() {
        Intent argIntent = getIntent();
        adLink = argIntent.getStringExtra("adLink");
        title = argIntent.getStringExtra(FLAG_TITLE);
        desc = argIntent.getStringExtra("desc");
        ids = argIntent.getStringExtra(ARG_PAY_IDS);
        type = argIntent.getIntExtra(FLAG_TYPE, STATE_TYPE_0);
        showShare = argIntent.getBooleanExtra("showShare", false);
        titleRightType = argIntent.getIntExtra("titleRightType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so every launch field is already filled when the base class
        // setup executes.
        getArgs();
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview3);
        mContext = (AppContext) getApplicationContext();

        // Right title area follows the showShare extra here, but showMallRight below makes it
        // visible again when titleRightType is 1.
        if (showShare) {
            findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_right).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_edit).setVisibility(View.VISIBLE);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        initwidget();
        initListener();

        // Called after initListener, so the mall click listener replaces the share listener
        // installed there on the same ll_right view.
        if (titleRightType == 1) {
            showMallRight();
        }
    }

    /**
     * Turns the right title area into an entry for earning coins: text and icon are swapped, and a
     * tap opens JifenActivity on tab "1" and closes this page.
     */
    private void showMallRight() {
        View rightRoot = findView(R.id.ll_right);
        rightRoot.setVisibility(View.VISIBLE);
        TextView titleRight = (TextView) findViewById(R.id.tv_right);
        ImageView ivTitleRight = (ImageView) findViewById(R.id.iv_edit);
        titleRight.setText(R.string.earn_vest_coin);
        titleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(R.drawable.icon_mall_h5_title);

        //点击右上角的赚取V币的时候
        rightRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenActivity.startWithTab(WebViewActivity3.this, "1");
                finish();
            }
        });
    }

    /**
     * Title-bar back differs from the hardware back key in order: it tries web history before
     * leaving full-screen video, while onKeyDown leaves full-screen first.
     */
    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGo2Pay) {
                    finish();
                } else {
                    if (videowebview.canGoBack()) {
                        videowebview.goBack();
                    } else {
                        if (inCustomView()) {
                            hideCustomView();
                        } else {
                            // Loading about:blank before finishing stops the current page from
                            // running on while the activity is going away.
                            videowebview.loadUrl("about:blank");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });

        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareBack();
            }
        });
    }

    private void initwidget() {
        videoview = (FrameLayout) findViewById(R.id.video_view);
        videowebview = (BridgeWebView) findViewById(R.id.video_webview);
        // ws and getSettings() refer to the same settings object, so the two styles of call below
        // configure one web view.
        WebSettings ws = videowebview.getSettings();
        videowebview.getSettings().setDisplayZoomControls(true);
        videowebview.getSettings().setSupportZoom(true);
        // With LOAD_NO_CACHE every load goes to the network, and onKeyDown sets it again before
        // going back.
        videowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        videowebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        videowebview.setHorizontalScrollBarEnabled(false);
        videowebview.setVerticalScrollBarEnabled(false);
        // This later call is the one in effect, so zoom support ends up off even though it is
        // switched on two lines earlier.
        videowebview.getSettings().setSupportZoom(false);


        // 让webview支持javascript
        videowebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        videowebview.getSettings().setBuiltInZoomControls(true);
        videowebview.getSettings().setJavaScriptEnabled(true);
        // 支持插件
        videowebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 自适应屏幕
        videowebview.getSettings().setUseWideViewPort(true);
        videowebview.getSettings().setLoadWithOverviewMode(true);
        videowebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The false argument keeps disk files and clears only the in-memory cache.
        videowebview.clearCache(false);
        videowebview.setDefaultHandler(new DefaultHandler());

        // 本地
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setAppCacheMaxSize(Long.MAX_VALUE);

        // An empty or null adLink leaves the web view without a page and makes url an empty string
        // for sharing.
        if (!TextUtils.isEmpty(adLink)) {
            videowebview.loadUrl(adLink);
            url = adLink;
        } else {
            url = "";
        }


        Logger.i(TAG, "adLink==" + adLink);

        // Kept in a field because hideCustomView calls its onHideCustomView directly.
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);

        videowebview.setWebViewClient(new xWebViewClientent(videowebview));

        // Page login payload: a logged-in user sends "1" with real id and name; a guest sends "0"
        // for all three fields. Product code and version are added in both cases.
        H5Info info = new H5Info();
        if (LoginInfo.getInstance().isLogin()) {
            info.setIsLogin("1");
            info.setUserId(LoginInfo.getInstance().getUserId());
            info.setUserName(LoginInfo.getInstance().getUserName());
        } else {
            info.setIsLogin("0");
            info.setUserId("0");
            info.setUserName("0");
        }
        info.setpCode(Constant.PRODUCT_CODE);
        info.setVersion(Constant.PRODUCT_VERSION);
        // Generated dispatcher runs permissionDeviceId at once when READ_PHONE_STATE is held;
        // otherwise it asks the user, and the answer arrives later through
        // onRequestPermissionsResult. In that case the JSON built for judgeLoginInit below is
        // created before any device id is added.
        WebViewActivity3PermissionsDispatcher.permissionDeviceIdWithPermissionCheck(this, info);


        videowebview.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies to the page with a fixed string, then opens the same share dialog as the
                // title-bar share button.
                Logger.i(TAG, "handler = submitFromWeb, data from web = " + data);
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");

                showShareBack();
            }

        });

        // 注册live
        videowebview.registerHandler("submitLive", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // The raw bridge data is handed to VideoViewActivity as its url extra without any
                // parsing.
                Logger.i(TAG, "submitLive=" + data);
                function.onCallBack("androidPlayer");
                // 跳转到直播的页面
                Intent intent = new Intent();
                intent.setClass(WebViewActivity3.this, VideoViewActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);


            }

        });
        // 注册video
        videowebview.registerHandler("submitVideo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only answers the page with "androidPlayer"; no native player is opened for this
                // handler.
                Logger.i(TAG, "submitVideo=" + data);
                function.onCallBack("androidPlayer");

            }

        });

        videowebview.registerHandler("videoPlay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.i(TAG, "handler = submitFromWeb, data from web = " + data);
                function.onCallBack("videoPlay exe, response data 中文 from Java");

                // Drops the first 11 and the last 2 characters of the data; for a 20-character
                // string this keeps characters 11 through 17. Data shorter than 13 characters
                // makes substring throw.
                String index = data.substring(11, data.length() - 2);
                index = URLDecoder.decode(index);
                Logger.i(TAG, "截取的直播地址是：=" + index);
                //有网络支持
                if (Helper.checkConnection(mContext)) {
                    Intent intent = new Intent(WebViewActivity3.this, VideoPlayerActivityJin.class);
                    intent.putExtra("path", index);
                    startActivity(intent);

                } else {
                    ToastAlone.showToast(WebViewActivity3.this, "当前无网络连接，请检查网络~", Toast.LENGTH_LONG);
                }
            }

        });

        /**
         * 进入H5页面之后，先去判断用户的登陆情况，调用jsbridege
         */
        videowebview.callHandler("judgeLoginInit", new Gson().toJson(info), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Logger.i(TAG, "functionInJs  return data");

            }

        });

        // 异步发消息
        videowebview.send("hello");


        setWebDownloadListener();
    }

    /**
     * Invoked through the generated dispatcher once the phone-state permission is granted; it only
     * fills in the info object passed to it.
     */
    @NeedsPermission(android.Manifest.permission.READ_PHONE_STATE)
    void permissionDeviceId(H5Info info) {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceId = TelephonyMgr.getDeviceId();
        // Null or empty device ids are skipped, leaving the info without a device id.
        if (deviceId != null && deviceId.length() >= 1) {
            info.setDeviceId(deviceId);
        }

    }

    /**
     * Downloads are not handled in-app: after the user confirms, the URL is opened with
     * ACTION_VIEW so another app takes over the file.
     */
    private void setWebDownloadListener() {
        videowebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
                new AlertDialog.Builder(WebViewActivity3.this)
                        .setTitle("是否要下载此文件？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    // 监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // Back first leaves full-screen video, then walks web history, and only then blanks the
        // page and finishes with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else if (videowebview.canGoBack()) {
                // 返回上一页面
                videowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                videowebview.goBack();
                return true;
            } else {
                videowebview.loadUrl("about:blank");
                setResult(RESULT_OK);
                finish();
                Log.i("testwebview", "===>>>2");
            }
        }

        // Non-back keys and the finishing back path both return false here without calling super.
        return false;
    }

    /**
     * Full-screen state is derived only from xCustomView, which onShowCustomView sets and
     * onHideCustomView clears.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    // 监听网页错误request
    public class xWebViewClientent extends BridgeWebViewClient {

        public xWebViewClientent(BridgeWebView webView) {
            super(webView);
        }

        /**
         * 证书错误时不继续加载页面
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Logger.i(TAG, "PrimaryError: " + sslError.getPrimaryError());
            // Cancelling the handler stops the load of the page with the certificate error instead
            // of proceeding.
            sslErrorHandler.cancel();
        }

        /**
         * 支付宝、微信支付链接交给对应客户端处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i(TAG, "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("alipays://platformapi/startApp") || url.startsWith("weixin://wap/pay") ||
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && (url.contains("platformapi") && url.contains("startapp")))) {
                isGo2Pay = true;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Returning true only after an app was launched keeps the web view from trying to
                // load the scheme itself; with no matching app the URL falls through to the bridge
                // client.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return true;
                } else {
                    if (url.startsWith("weixin://wap/pay")) {
                        ToastUtils.showToast("请先安装微信，才能进行微信支付");
                    }
                }
            }
            // Records every URL that reaches the bridge client, including payment URLs no app
            // could open.
            lastUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    // 定制video
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        /**
         * Both plain openFileChooser overloads and the override below store a single-Uri callback
         * in the activity field and open the same image picker.
         */
        public void openFileChooser(ValueCallback vc, String acceptType) {
            uploadMessage = vc;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> vc, String s, String s1) {
            uploadMessage = vc;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("test", "openFileChooser 3");
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
            uploadMessagesAboveL = filePathCallback;

            openImageChooserActivity();
            return true;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Orientation switches to landscape and the web view is hidden before the check, so a
            // rejected second view still leaves the screen in that state.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videowebview.setVisibility(View.GONE);
            // Only one full-screen view is held at a time; a second request is closed immediately
            // through its own callback.
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {

                videoview.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;
                videoview.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Returning early keeps the back paths from changing orientation or visibility when no
            // full-screen view is shown.
            if (xCustomView == null) {// 不是全屏播放状态
                return;
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            // The engine is told the view is gone only after it has been detached and the field
            // cleared.
            xCustomViewCallback.onCustomViewHidden();
            videowebview.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded once and cached in the field, so later calls return the same bitmap.
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            return xdefaltvideo;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated once with no parent and cached for reuse on each request.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(WebViewActivity3.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are ignored, keeping the previous title on screen and for sharing.
            if (!TextUtils.isEmpty(title)) {
                WebViewActivity3.this.title = title;
                setTitle(title);
                tv_main_title.setText(title);
            }
        }

        // 关于进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value makes it visible again and sets its
            // position, so a new load brings it back.
            if (newProgress == 100) {
                videowebview.progressbar.setVisibility(View.GONE);
            } else {
                if (videowebview.progressbar.getVisibility() == View.GONE) {
                    videowebview.progressbar.setVisibility(View.VISIBLE);
                }
                videowebview.progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }

    }

    /**
     * 跳转到文件选择
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), REQ_FILE_CHOOSE);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle so the web view pauses and resumes along with the
        // activity.
        if (videowebview != null) {
            videowebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videowebview != null) {
            videowebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videowebview != null) {
            videowebview.destroy();
        }

        if (videowebview.progressbar != null) {
            videowebview.progressbar.setVisibility(View.GONE);
            videowebview.progressbar = null;
        }

    }

    /**
     * Shares the current title and the launch url with a fixed logo image after logging a click
     * statistic; each outcome only shows a toast.
     */
    private void showShareBack() {
        clickStatistics("android_share_id", "视频详情页的分享");
        ShareUtils.getInstance(this).showShareDialog(this, title, url,
                "http://static.site.example/web/images/app_logo.png",
                new ShareUtils.OnShareListener() {
                    @Override
                    public void onSuccess(String platformName) {
                        showToast(R.string.share_completed);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        showToast(R.string.share_failed);
                    }

                    @Override
                    public void onCancel() {
                        showToast(R.string.share_canceled);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves stored
        // callbacks waiting.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE:
                    // Nothing is pending when both callbacks are null, for example when the picker
                    // returns twice.
                    if (uploadMessage == null && uploadMessagesAboveL == null) {
                        break;
                    }
                    Uri result = intent == null ? null : intent.getData();
                    // The array callback wins when both are set; the single-Uri callback then
                    // stays pending.
                    if (uploadMessagesAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE:
                    cancelFilePathCallback();
                    break;
                default:
                    break;
            }

        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Any request other than the chooser, or no pending array callback, only cancels what is
        // stored.
        if (requestCode != REQ_FILE_CHOOSE || uploadMessagesAboveL == null) {
            cancelFilePathCallback();
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE:
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // Multi-select results come as ClipData and fill the array one Uri per
                        // item.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        // A data string replaces the ClipData array; picking one image that sets
                        // both yields a one-element array from the data string.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE:
                    cancelFilePathCallback();
                    break;
                default:
                    break;
            }
        }
        // Null results mean a null intent or nothing picked; the page still gets an answer and the
        // field is cleared.
        uploadMessagesAboveL.onReceiveValue(results);
        uploadMessagesAboveL = null;
    }

    /**
     * Answers at most one pending callback with null per call, checking the single-Uri one first.
     */
    private void cancelFilePathCallback() {
        try {
            if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue(null);
                this.uploadMessage = null;
            } else if (this.uploadMessagesAboveL != null) {
                this.uploadMessagesAboveL.onReceiveValue(null);
                this.uploadMessagesAboveL = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission answer to the generated dispatcher, which calls permissionDeviceId
        // only when READ_PHONE_STATE was granted.
        WebViewActivity3PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }

            // No message is handled; returning false lets the Handler fall back to its own
            // handleMessage.
            return false;
        }
    });

}
