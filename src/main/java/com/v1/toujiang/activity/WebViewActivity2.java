/*
 * Shows a page in a JS-bridge web view and picks how to load it from the int "flag" extra. It can
 * do a plain GET of adLink, a POST of a caller-supplied body, or a POST of wshid and tick after
 * fetching or checking a tick over the network. A page script can call the "CallBackJs" handler
 * with JSON, and its code is kept in flagStr. That value goes back to the caller as the "flag"
 * result extra when the title-bar button or the back key closes the screen. The chrome client
 * moves fullscreen video into a separate landscape frame and back, while page and progress
 * callbacks drive one shared progress dialog.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.ResultInfo;
import com.v1.toujiang.domain.TickEntity;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.view.jsbridge.BridgeHandler;
import com.v1.toujiang.view.jsbridge.BridgeWebView;
import com.v1.toujiang.view.jsbridge.BridgeWebViewClient;
import com.v1.toujiang.view.jsbridge.CallBackFunction;
import com.v1.toujiang.view.jsbridge.DefaultHandler;

public class WebViewActivity2 extends BaseActivity {

    private BridgeWebView videowebview;
    private FrameLayout videoview;
    /**
     * Non-null only while fullscreen video is shown; inCustomView relies on this to decide whether
     * a close action should leave fullscreen instead of finishing.
     */
    private View xCustomView;
    /**
     * Kept so onHideCustomView can tell the player that fullscreen has ended.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private Boolean islandport = true;
    private String url = "http://www.live-site.example/active/live.shtml";
    private ProgressDialog progressBar = null;

    private xWebChromeClient xwebchromeclient;
    /**
     * Stays null until the page calls the CallBackJs handler; whatever it holds at exit is
     * returned to the caller.
     */
    private String flagStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_webview2);
        initwidget();
        initListener();

    }

    private void initListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press during fullscreen video only leaves fullscreen; a second press is needed
                // to close the screen.
                if (inCustomView()) {
                    hideCustomView();
                } else {
                    Intent intent = new Intent();
                    // The result extra "flag" carries a String, which may be null, unlike the int
                    // "flag" extra read in initwidget.
                    intent.putExtra("flag", flagStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 标题<br>
     * 视频View<br>
     * ProgersDialog<br>
     * WebView<br>
     */
    @SuppressWarnings("deprecation")
    private void initwidget() {
        // Uses the caller's "title" extra when present, else the default title.
        if (getIntent().getExtras().containsKey("title")) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getExtras().getString("title"));
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("详情");
        }
        // One dialog is reused for every page load; onProgressChanged later rewrites its message
        // with a percentage.
        progressBar = new ProgressDialog(this);
        progressBar.setTitle("页面加载中,请稍后...");
        progressBar.setMessage("加载中...");

        videoview = (FrameLayout) findViewById(R.id.video_view);

        videowebview = (BridgeWebView) findViewById(R.id.video_webview);
        videowebview.getSettings();
        videowebview.getSettings().setDisplayZoomControls(true);
        videowebview.getSettings().setSupportZoom(true);
        // LOAD_NO_CACHE makes every load come from the network rather than from the cache.
        videowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        videowebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        videowebview.setHorizontalScrollBarEnabled(false);
        videowebview.setVerticalScrollBarEnabled(false);
        videowebview.getSettings().setSupportZoom(false);
        //设置是否支持JavaScript
        videowebview.getSettings().setJavaScriptEnabled(true);
        //允许javascript打开很窗口
        videowebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否显示Zoom按钮
        videowebview.getSettings().setBuiltInZoomControls(true);
        //设置是否支持插件
        videowebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        videowebview.getSettings().setUseWideViewPort(true);
        videowebview.getSettings().setLoadWithOverviewMode(true);
        videowebview.setScrollBarStyle(0);
        videowebview.setDefaultHandler(new DefaultHandler());
        Intent intent = getIntent();
        String adLink = intent.getStringExtra("adLink");
        //请求类型
        int flag = intent.getIntExtra("flag", 0);
        // For example, flag 1 with no tick extra first fetches a tick and then POSTs. Flag 2 POSTs
        // the "data" extra. Any other value, including a missing extra (which defaults to 0), does
        // a GET of adLink.
        switch (flag) {
            case PAY_FLAG_PETITION:
                String wshid = getIntent().getStringExtra("wshid");
                String tick = getIntent().getStringExtra("tick");
                getCheckTick(adLink, wshid, tick);
                break;
            case PAY_FLAG_LIVE:
                /**
                 * post传参
                 */
                String data = getIntent().getStringExtra("data");
                if (!TextUtils.isEmpty(adLink)) {
                    Logger.i(TAG, "post参数-->" + data);
                    // The body is sent exactly as given, so the caller must already have it in
                    // form-encoded shape.
                    videowebview.postUrl(adLink, data.getBytes());
                }
                break;
            default:
                // An empty or missing adLink leaves the web view blank.
                if (!TextUtils.isEmpty(adLink)) {
                    videowebview.loadUrl(adLink);
                }
                break;
        }

        Logger.i(TAG, "adLink==" + adLink);
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);

        videowebview.setWebViewClient(new xWebViewClientent(videowebview));

        // Only the code field of the page's JSON is kept. The CallBackFunction is never invoked,
        // so the page receives no reply.
        videowebview.registerHandler("CallBackJs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.i(TAG, data);
                Gson gson = new Gson();
                ResultInfo Info = gson.fromJson(data, ResultInfo.class);
                flagStr = Info.getCode();
            }
        });
    }

    /**
     * 以post方式加载支付页面
     */
    private void loadPetitionPay(String url, String wshid, String tick) {
        if (!TextUtils.isEmpty(url)) {
            // The body is built as a plain form string, e.g. wshid "12" and tick "ab" give
            // "wshid=12&tick=ab".
            String postData = "wshid=" + wshid + "&tick=" + tick;
            Logger.i(TAG, "post参数-->" + postData);
            videowebview.postUrl(url, postData.getBytes());
        }
    }

    /**
     * 验证Tick
     */
    private void getCheckTick(final String url, final String wshid, final String tick) {
        // With no tick, a fresh one is requested for the logged-in user. Otherwise the server is
        // asked to check the existing one.
        if (TextUtils.isEmpty(tick)) {
            NetEngine engine = new NetEngine();
            engine.getTick(this,
                    LoginInfo.getInstance().getUserId(),
                    new RequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(Object result, final int what, final String method, String requestKeyId) {
                            TickEntity entity;
                            if (result != null) {
                                entity = (TickEntity) result;
                                // The page loads only when body.data.tick is present and
                                // non-empty. In every other case, including onFailure, nothing
                                // loads and the screen stays blank.
                                if (entity != null && entity.getBody() != null && entity.getBody().getData() != null && !TextUtils.isEmpty(entity.getBody().getData().getTick())) {
                                    String tick = entity.getBody().getData().getTick();
                                    loadPetitionPay(url, wshid, tick);
                                    saveTick(tick);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            Logger.i(TAG, msg);
                        }
                    });
        } else {
            NetEngine engine = new NetEngine();
            engine.getCheckTick(this,
                    LoginInfo.getInstance().getUserId(),
                    tick,
                    new RequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(Object result, final int what, final String method, String requestKeyId) {
                            TickEntity entity;
                            if (result != null) {
                                entity = (TickEntity) result;
                                // A nonzero result means the server issued a replacement tick,
                                // which is used and saved. Result 0 falls back to the caller's
                                // original tick. A nonzero result with an empty new tick loads
                                // nothing.
                                if (entity != null && entity.getBody() != null && entity.getBody().getResult() != 0) {
                                    String newTick = entity.getBody().getTick();
                                    if (!TextUtils.isEmpty(newTick)) {
                                        loadPetitionPay(url, wshid, newTick);
                                        saveTick(newTick);
                                    }
                                } else {
                                    loadPetitionPay(url, wshid, tick);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            Logger.i(TAG, msg);
                        }
                    });
        }
    }

    /**
     * Writes into the LoginInfo singleton and persists it with saveInstance. Empty values are
     * skipped, so a stored tick is never blanked.
     */
    private void saveTick(String tick) {
        if (!TextUtils.isEmpty(tick)) {
            LoginInfo.getInstance().setTick(tick);
            LoginInfo.getInstance().saveInstance(this);
        }
    }

    /**
     * Values of the int "flag" extra that select the load path in initwidget.
     */
    public static final int PAY_FLAG_PETITION = 1;
    public static final int PAY_FLAG_LIVE = 2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during fullscreen only leaves fullscreen and is consumed with true. Otherwise the
        // page is replaced by a blank one before the result is set and the activity finishes.
        // Other keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                videowebview.loadUrl("about:blank");
                Intent intent = new Intent();
                intent.putExtra("flag", flagStr);
                setResult(RESULT_OK, intent);
                finish();
                Log.i("testwebview", "===>>>2");
            }
        }
        return false;

    }


    // 是否处于全屏播放状态
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    // 退出全屏播放
    public void hideCustomView() {
        // Routes through the chrome client so a manual exit runs the same teardown as an exit
        // started by the player.
        xwebchromeclient.onHideCustomView();
    }


    public class xWebViewClientent extends BridgeWebViewClient {

        public xWebViewClientent(BridgeWebView webView) {
            super(webView);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at each page start; onPageFinished or onProgressChanged reaching 100 dismisses
            // it.
            progressBar.show();// 显示进度对话框

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
            super.onPageFinished(view, url);
        }

    }

    public class xWebChromeClient extends WebChromeClient {

        private Bitmap xdefaltvideo;

        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            // 设置横屏
            WebViewActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // If a custom view is already showing, the new one is refused by reporting it hidden
            // at once, and the existing one stays in place.
            videowebview.setVisibility(View.GONE);
            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoview.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoview.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的方法
        @Override
        public void onHideCustomView() {
            // A call with no fullscreen view does nothing, so hideCustomView can be called freely.
            if (xCustomView == null)// 不是全屏播放状态
                return;

            // 恢复竖屏
            WebViewActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Remove the custom view from its container.
            xCustomView.setVisibility(View.GONE);

            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            // The player is told fullscreen ended only after its view is removed from the frame.
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            videowebview.setVisibility(View.VISIBLE);

        }

        // 默认视频封面
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded lazily once and then reused for every later request.
            if (xdefaltvideo == null) {
                xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            return xdefaltvideo;
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once with no parent and reused afterwards.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(WebViewActivity2.this);
                xprogressvideo = inflater
                        .inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            (WebViewActivity2.this).setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setMessage("加载中..." + newProgress + "%");
            // Dismisses at 100 even if onPageFinished has not yet fired. The isShowing check there
            // keeps the second dismissal from repeating.
            if (newProgress >= 100) {
                progressBar.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    protected void onPause() {
        // The web view is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is active.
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
        // The dialog is dismissed before teardown so its window does not outlive the activity.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        if (videowebview != null) {
            // Releases the web view's resources; it must not be used after this call.
            videowebview.destroy();
        }
        super.onDestroy();
    }
}
