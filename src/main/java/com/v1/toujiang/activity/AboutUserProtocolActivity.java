/*
 * Shows one web page in an embedded WebView with a title bar and a progress bar. initData fixes
 * the title from getPageTitle when it is non-empty, sets up the WebView and its clients, and then
 * loads getLink; the chrome client fills the title from the page only when no fixed title was
 * given. Back first walks the page history and leaves the screen only when there is none. getLink
 * and getPageTitle are protected, so a subclass can choose the page and the title.
 */
package com.v1.toujiang.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;

/**
 * A titled web page: the user agreement or upload notice, from the "link" extra. The title is the
 * "title" extra, or else the page's own title.
 */
public class AboutUserProtocolActivity extends BaseActivity {

    private static final String DEFAULT_LINK = "http://static.example/app/service_agreement.html";

    protected TextView mTitleView;
    protected ProgressBar mProgressBar;
    protected WebView mWebView;
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
    }

    /**
     * The page to show.
     */
    protected String getLink() {
        String link = getIntent().getStringExtra("link");
        // A missing or empty extra loads DEFAULT_LINK; any other value has its surrounding spaces
        // trimmed.
        return TextUtils.isEmpty(link) ? DEFAULT_LINK : link.trim();
    }

    /**
     * The title to show, or null to use the page's own title.
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_main_title);
        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        String title = getPageTitle();
        // Captured once, so that onReceivedTitle below knows whether page titles may replace the
        // text.
        mFixedTitle = !TextUtils.isEmpty(title);
        mTitleView.setText(mFixedTitle ? title : "");

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own width and zooms it to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because this returns true below, the WebView never follows a link on its own:
                // http and https links load in this view, other schemes open another app, and a
                // null URL does nothing.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                } else if (url != null) {
                    // Other schemes (tel:, market:, app links) go to the app that handles them.
                    try {
                        // Without an app to handle the link, it is only logged and the page stays
                        // as it is.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logger.i("AboutUserProtocolActivity", "no app for " + url);
                    }
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100, then hides.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mFixedTitle && title != null) {
                    mTitleView.setText(title);
                }
            }
        });
        mWebView.loadUrl(getLink());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and set to null, so the null check in onKeyDown skips
        // it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
