/*
 * Hosts a JavaScript-bridge web view that loads a link passed in the launching Intent. Registered
 * bridge handlers let the page trigger sharing and live or on-demand video playback. startWeb
 * packs the extras that getArgs reads back in onCreate before the layout is built. initwidget then
 * configures the view, loads the link, registers the handlers and pushes login and device info to
 * the page. The nested chrome client keeps full-screen video in shared fields that the back button
 * and onKeyDown both check, and hands page file requests to an image picker whose result
 * onActivityResult routes back to one of two pending callbacks.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.view.common.ToastAlone;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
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

public class WebBrowserActivity extends BaseActivity {
    AppContext mContext;
    /**
     * Page address from the Intent; initwidget also copies it into url, which is the link handed
     * to the share dialog.
     */
    private String adLink;
    private String desc;
    /**
     * Starts as the "title" extra and is overwritten by onReceivedTitle; showShareBack uses it as
     * the share title.
     */
    public String title;
    private int type;
    private boolean showShare;// 是否显示分享按钮
    /**
     * Value 1 puts the points entry in the title bar and makes every non-empty page title replace
     * the title text.
     */
    private int titleRightType;

    public TextView tv_main_title;

    public static final int STATE_TYPE_0 = 0;
    public static final int STATE_TYPE_1 = 1;

    public static final String FLAG_TITLE = "title";
    public static final String FLAG_TYPE = "type";

    /**
     * Only adLink, showShare and titleRightType are set here, so getArgs later reads null for
     * title and desc and STATE_TYPE_0 for type.
     */
    public static void startWeb(Context context, String adLink, boolean showShare, int titleRightType) {
        Intent intent = new Intent();
        intent.setClass(context, WebBrowserActivity.class);
        intent.putExtra("adLink", adLink);
        intent.putExtra("showShare", showShare);
        intent.putExtra("titleRightType", titleRightType);
        context.startActivity(intent);

    }

    /**
     * Missing extras fall back to null strings, type 0, showShare false and titleRightType 0.
     */
    private void getArgs() {
        Intent intent = getIntent();
        adLink = intent.getStringExtra("adLink");
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        type = intent.getIntExtra(FLAG_TYPE, STATE_TYPE_0);
        showShare = intent.getBooleanExtra("showShare", false);
        titleRightType = intent.getIntExtra("titleRightType", 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // Runs before the layout is built so adLink, showShare and titleRightType are already set
        // when the branches below and initwidget read them.
        getArgs();

        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview3);
        mContext = (AppContext) getApplicationContext();
        // ll_right is shown only when sharing is requested, but showMallRight below makes it
        // visible again whenever titleRightType is 1.
        if (showShare == true) {
            findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_right).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_edit).setVisibility(View.VISIBLE);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        initwidget();
        initListener();
        // showMallRight runs after initListener, so its click listener replaces the share listener
        // on ll_right; with type 1 the right area opens the points screen instead of sharing.
        if (titleRightType == 1) { // 标题栏右边显示搅币
            showMallRight();
        }
    }

    private void showMallRight() {
        View rightRoot = findView(R.id.ll_right);
        rightRoot.setVisibility(View.VISIBLE);
        TextView titleRight = (TextView) findViewById(R.id.tv_right);
        ImageView ivTitleRight = (ImageView) findViewById(R.id.iv_edit);
        titleRight.setText(R.string.earn_vest_coin);
        titleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(R.drawable.icon_mall_h5_title);

        rightRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points screen on tab "1" and closes this browser, so back from there
                // does not return here.
                JifenActivity.startWithTab(WebBrowserActivity.this, "1");
                finish();
            }
        });
    }

    /**
     * Back button order is page history first, then the full-screen video, then leaving; onKeyDown
     * checks the full-screen view before history instead.
     */
    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videowebview.canGoBack()) {
                    videowebview.goBack();
                } else if (inCustomView()) {
                    hideCustomView();
                } else {
                    // Replaces the current page with a blank one before finishing, so the page
                    // content stops before the activity goes away.
                    videowebview.loadUrl("about:blank");
                    finish();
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

    /**
     * Bridge web view from the layout; created in initwidget, so any method that uses it must run
     * after onCreate.
     */
    private BridgeWebView videowebview;

    /**
     * Container that shows the full-screen view supplied by onShowCustomView; it stays hidden
     * otherwise.
     */
    private FrameLayout videoview;

    /**
     * Non-null only while a full-screen view is shown; inCustomView and both back paths depend on
     * this.
     */
    private View xCustomView;

    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * Pending answer for the older single-Uri file request; onActivityResult or
     * cancelFilePathCallback answers it and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending answer for onShowFileChooser, which takes an array of Uris; onActivityResultAboveL
     * answers it and then clears it.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private final static int REQ_FILE_CHOOSE = 0x24;
    private final String TAG = "WebBrowserActivity";
    private xWebChromeClient xwebchromeclient;

    /**
     * Sets up the web view, loads adLink, registers the bridge handlers the page can call, then
     * sends the page its login state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initwidget() {
        videoview = (FrameLayout) findViewById(R.id.video_view);
        videowebview = (BridgeWebView) findViewById(R.id.video_webview);
        WebSettings webSettings = videowebview.getSettings();
        webSettings.setDisplayZoomControls(true);
        boolean zoomable = true;
        // 设定支持缩放
        webSettings.setSupportZoom(zoomable);
        // No-cache mode makes each load fetch from the network; onKeyDown sets it again before
        // going back.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        videowebview.setHorizontalScrollBarEnabled(false);//禁止水平滚动条 ,但是滚动依然存在
        videowebview.setVerticalScrollBarEnabled(false); //禁止垂直滚动条
        // 关闭缩放支持
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设定缩放控件显示
        webSettings.setBuiltInZoomControls(true);
        // 设定启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设定启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        videowebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        videowebview.clearCache(false);
        videowebview.setDefaultHandler(new DefaultHandler());
        // With a null or empty adLink nothing is loaded and url becomes "", replacing the field's
        // default, so sharing then has an empty link.
        if (!TextUtils.isEmpty(adLink)) {
            videowebview.loadUrl(adLink);
            url = adLink;
        } else {
            url = "";
        }

        Logger.i(TAG, "adLink==" + adLink);
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);
        videowebview.setWebViewClient(new xWebViewClientent(videowebview));

        // Logged-in users send "1" plus their id and name; guests send "0" for all three fields.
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

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty device id leaves deviceId unset in the H5Info instead of sending an
        // empty value.
        String szImei = TelephonyMgr.getDeviceId();
        if (szImei == null || szImei.length() < 1) {
        } else {
            info.setDeviceId(szImei);
        }
        // The page calls each handler by its registered name; function sends a reply string back
        // to the page's callback.
        videowebview.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.i(TAG, "handler = submitFromWeb, data from web = " + data);
                // Replies to the page first, then opens the same share dialog as the title bar
                // button.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                showShareBack();
            }

        });
        //视频播放接口（直播）
        videowebview.registerHandler("submitLive", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.i(TAG, "submitLive=" + data);
                // The raw bridge data is passed on unchanged as the "url" extra for the live
                // player.
                function.onCallBack("androidPlayer");
                Intent intent = new Intent();
                intent.setClass(WebBrowserActivity.this, VideoViewActivity.class);
                intent.putExtra("url", data);
                WebBrowserActivity.this.startActivity(intent);
            }
        });
        //视频播放接口（点播）
        videowebview.registerHandler("submitVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only logs the data and replies "androidPlayer"; no screen is opened from this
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
                // 截掉首尾固定字符，取出播放地址
                String finalUrl = data.substring(11, data.length() - 2);
                // Turns %XX escapes back into characters and '+' into spaces, using the platform
                // default charset.
                finalUrl = URLDecoder.decode(finalUrl);
                Logger.i(TAG, "截取的直播地址是：=" + finalUrl);
                // The player opens only while a network connection exists; otherwise a long toast
                // asks the user to check the network.
                if (Helper.checkConnection(mContext)) {
                    Intent intent = new Intent(WebBrowserActivity.this, VideoPlayerActivityJin.class);
                    intent.putExtra("path", finalUrl);
                    startActivity(intent);
                } else {
                    ToastAlone.showToast(WebBrowserActivity.this, "当前无网络连接，请检查网络~", Toast.LENGTH_LONG);
                }


            }

        });

        // Sends the H5Info as Gson JSON to the page handler "judgeLoginInit"; the page's reply is
        // only logged.
        videowebview.callHandler("judgeLoginInit", new Gson().toJson(info), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                Logger.i(TAG, "functionInJs  return data");
            }

        });

        // Sends "hello" through the bridge's default channel; no reply handler is given.
        videowebview.send("hello");

    }


    /**
     * Web view client that keeps the bridge behaviour of its parent and also turns tel: links into
     * a native action; the page start and finish callbacks only delegate.
     */
    public class xWebViewClientent extends BridgeWebViewClient {
        public xWebViewClientent(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverride(url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        /**
         * Only "tel:" links are handled: "tel:123" starts an ACTION_VIEW intent and returns true,
         * while any other URL returns false.
         */
        private boolean shouldOverride(String url) {
            Log.i(TAG, "shouldOverride: =========>>>>> " + url);
            boolean processed = false;
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                WebBrowserActivity.this.startActivity(intent);
                processed = true;
                return processed;
            }

            return processed;
        }

    }

    /**
     * Back key order: close full-screen video, else go back in page history, else blank the page
     * and finish; other keys return false without calling the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else if (videowebview.canGoBack()) {
                // No-cache mode is applied again so the earlier page is loaded from the network on
                // the way back.
                videowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                videowebview.goBack();
                return true;
            } else {
                videowebview.loadUrl("about:blank");
                finish();
                Log.i("testwebview", "===>>>2");
                // Returning false after finish lets the key event continue to the default
                // handling.
                return false;
            }
        }
        return false;
    }

    public boolean inCustomView() {
        return xCustomView != null;
    }

    /**
     * Delegates to the chrome client, which needs initwidget to have created it first; with no
     * full-screen view it does nothing.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }

    /**
     * Chrome client that shows full-screen video in videoview, forwards file requests to the image
     * picker and keeps the title and progress bar in step with the page.
     */
    public class xWebChromeClient extends WebChromeClient {

        /**
         * Both openFileChooser forms store the single-Uri callback in uploadMessage and open the
         * picker.
         */
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            WebBrowserActivity.this.uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            WebBrowserActivity.this.uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            WebBrowserActivity.this.uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            // Returning true tells the view this callback will be answered later, by
            // onActivityResultAboveL or cancelFilePathCallback.
            return true;
        }

        /**
         * Poster bitmap and loading view are created on first request and then reused.
         */
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Landscape and the hidden web view are applied before the check below, so they also
            // take effect when a second view is rejected.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            videowebview.setVisibility(View.GONE);
            // if a view already exists then immediately terminate the new one
            if (xCustomView != null) {
                // A full-screen view is already shown, so the new one is dismissed at once and the
                // first one stays.
                callback.onCustomViewHidden();
                return;
            }
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {

            // Without a full-screen view there is nothing to undo, so repeated back presses do
            // nothing here.
            if (xCustomView == null)
                return;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            videoview.removeView(xCustomView);
            // Clearing this makes inCustomView false, so the next back press goes to page history
            // or closes the activity.
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            // Tells the player its view was dismissed, after the view is already removed and the
            // web view is about to be shown again.
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.

            videowebview.setVisibility(View.VISIBLE);

        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (xdefaltvideo == null) {

                // The app icon resource is decoded once and reused as the video poster.
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            return xdefaltvideo;
        }

        @Override
        public View getVideoLoadingProgressView() {

            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(WebBrowserActivity.this);
                // Inflated without a parent and kept, so the same view is returned on each later
                // request.
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // While the title text is empty the first received title is taken; with titleRightType
            // 0, titles "Home" then "Detail" leave "Home" on screen.
            if (TextUtils.isEmpty(tv_main_title.getText().toString())) {
                WebBrowserActivity.this.title = title;
                setTitle(title);
                tv_main_title.setText(title);
            }

            // With titleRightType 1 every non-empty title replaces the text, so the same example
            // ends on "Detail".
            if (!TextUtils.isEmpty(title) && titleRightType == 1) {
                WebBrowserActivity.this.title = title;
                setTitle(title);
                tv_main_title.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Progress 100 hides the bar; any lower value makes it visible if hidden and sets its
            // progress.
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
     * Opens a system chooser limited to images; the result comes back to onActivityResult with
     * REQ_FILE_CHOOSE.
     */
    private void openImageChooserActivity() {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), REQ_FILE_CHOOSE);
    }

    /**
     * Lifecycle calls are forwarded so the page pauses and resumes with the activity; the null
     * check covers calls before initwidget runs.
     */
    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * Destroys the web view after the parent call, then hides its progress bar and drops the bar
     * reference.
     */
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
     * The callback returns false, so each message falls through to Handler.handleMessage, which
     * does nothing in the base class.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    /**
     * Records a click statistic, then opens the share dialog with the current title and url; each
     * outcome shows a toast.
     */
    private void showShareBack() {
        clickStatistics("android_share_id", "视频详情页的分享");
        ShareUtils.getInstance(this).showShareDialog(this, title, url, "http://static.video-site.example/web/images/logo.png", new ShareUtils.OnShareListener() {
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

    /**
     * This default is always replaced in initwidget by adLink or an empty string before it is
     * used.
     */
    private String url = "http://www.video-site.example/active/live.shtml";

    private final int STATE_JS = 1;

    private Boolean islandport = true;// 默认竖屏

    /**
     * On OK with nothing pending, nothing happens; a pending multi-Uri callback goes to
     * onActivityResultAboveL; otherwise the single-Uri callback gets the intent's data. Cancel
     * answers null, and other result codes leave callbacks pending.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE: {
                    if ((uploadMessage == null) && (uploadMessageAboveL == null))
                        return;
                    // Null when the picker returned no intent; only the single-Uri branch below
                    // uses it.
                    Uri result = intent == null ? null : intent.getData();
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                        return;
                    }
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    break;
                }
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE: {
                    cancelFilePathCallback();
                    break;
                }

            }

        }

    }

    /**
     * Builds the Uri array for onShowFileChooser; a wrong request code or no pending callback
     * answers null through cancelFilePathCallback instead.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode != REQ_FILE_CHOOSE || uploadMessageAboveL == null) {
            cancelFilePathCallback();
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE: {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // Multi-select results come through ClipData, so three chosen items give
                        // an array of three Uris.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // When the intent also carries a data string it replaces any ClipData
                        // array with a single Uri, so three items plus a data string give an array
                        // of one.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                    break;
                }

            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQ_FILE_CHOOSE: {
                    cancelFilePathCallback();
                    break;
                }
            }
        }
        // Delivers the array, or null when nothing was chosen, then clears the callback so it is
        // answered only once.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Answers null to the single-Uri callback if pending, otherwise to the multi-Uri one; one call
     * clears at most one of them, and any exception is only printed.
     */
    private void cancelFilePathCallback() {


        try {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
