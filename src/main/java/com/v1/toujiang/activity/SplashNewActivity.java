/*
 * Decides where the app goes at launch and, on later launches, shows a cached full-screen ad with
 * a countdown before opening the main page. On the first start it sends the user to the guide
 * screen after one second. Otherwise it asks for storage permission and loads the ad in parallel.
 * Navigation to the main page runs through loginHomeUI, which only goes ahead once
 * isAllowPermission is set. So the permission callback and the ad flow can finish in either order:
 * whichever comes last performs the jump.
 */
package com.v1.toujiang.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.OpenAdDataResponse;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.OpenAdBean;
import com.v1.toujiang.util.PreferencesUtils;
import com.v1.toujiang.util.V1Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * SplashNewActivityPermissionsDispatcher calls the package-private annotated methods below, so
 * they must keep their names and stay non-private.
 */
@RuntimePermissions
public class SplashNewActivity extends BaseActivity {

    private ImageView iv_loading;
    private LinearLayout welcome_content;

    private TextView welcomeNumberView;
    private View view_loading;

    /**
     * The skip control is made visible only after an ad image has loaded.
     */
    private View ll_skip;

    /**
     * Set once any path has asked for the main page, even when the jump itself is held back
     * waiting for permission.
     */
    private boolean isJumpToMain = false;
    /**
     * Becomes true only in requestStorage; until then loginHomeUI records the request but does not
     * navigate.
     */
    private boolean isAllowPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "Loading");
        setContentView(R.layout.activity_new_splash);
        setStatusBar(false);
    }

    /**
     * Runs when storage permission is already held or has just been granted, then finishes SDK
     * setup and any jump that was held back.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void requestStorage() {
        isAllowPermission = true;
        initX5();
    }

    /**
     * Called when the permission was denied and the system will no longer show its prompt. The
     * non-cancelable dialog leaves two ways out: open this app's settings page, or finish the
     * activity.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void neverStorage() {
        new AlertDialog.Builder(SplashNewActivity.this)
                .setMessage("请前往设置准许应用存储权限，否则无法使用")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:com.v1.toujiang");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Shows a toast and asks again straight away, so the prompt repeats until the user grants it
     * or chooses never to be asked again.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        V1Toast.shortT(SplashNewActivity.this, "请准许存储权限，否则应用无法使用");
        SplashNewActivityPermissionsDispatcher.requestStorageWithPermissionCheck(SplashNewActivity.this);
    }

    /**
     * Starts X5 web environment setup; its callback only logs the result.
     */
    @SuppressWarnings("deprecation")
    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                Log.d("app", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // Performs a main-page jump that was requested before permission arrived, such as a skip
        // tap or a failed ad load.
        if (isJumpToMain && isAllowPermission) {
            loginHomeUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which routes it to requestStorage, neverStorage or
        // onStorageDenied.
        SplashNewActivityPermissionsDispatcher.onRequestPermissionsResult(SplashNewActivity.this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("loading页");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("loading页");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void initView() {
        iv_loading = (ImageView) findView(R.id.iv_loading);
        welcome_content = (LinearLayout) findView(R.id.welcome_content);
        welcomeNumberView = (TextView) findView(R.id.welcome_number);
        view_loading = findView(R.id.view_loading);
        ll_skip = findView(R.id.ll_skip);
    }

    @Override
    protected void setListener() {
        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginHomeUI();
            }
        });
    }

    @Override
    protected void initData() {
        // The stored flag defaults to true, so a missing preference counts as a first start.
        boolean isFirstStart = PreferencesUtils.getInstance(SplashNewActivity.this).getBoolean("first_start", true);
        if (isFirstStart) {
            // Goes to the guide after one second without asking for permission or loading the ad.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    Intent intent = new Intent(SplashNewActivity.this, GuideActivity.class);
                    startActivity(intent);
                    SplashNewActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            }, 1000);

        } else {
            // The permission request and the ad load are started together; neither waits for the
            // other.
            SplashNewActivityPermissionsDispatcher.requestStorageWithPermissionCheck(SplashNewActivity.this);
            loadCacheAd();
        }
    }

    /**
     * Reads the ad response cached under "adjson". Each missing piece goes straight to the main
     * page: empty JSON, null data, an ad flag other than 1, no ad_open entry or an empty image
     * URL. So does any exception while parsing.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCacheAd() {
        try {
            String adjson = AppContext.getPreference("adjson");
            com.iss.loghandler.Log.e("adjson", adjson);
            if (!TextUtils.isEmpty(adjson)) {
                OpenAdDataResponse response = JSON.parseObject(adjson, OpenAdDataResponse.class);
                final OpenAdBean openAdBean = response.getBody().getData();
                if (openAdBean != null) {
                    if (openAdBean.getAd() == 1) {
                        final ChannelFocusBean adBean = openAdBean.getAd_open();
                        if (adBean != null) {
                            String imgUrl = adBean.getImage_url();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // The download runs off the main thread, and onRecived runs back
                                // on it.
                                new ImageLoadTask(imgUrl) {
                                    @Override
                                    public void onRecived(Drawable result) {
                                        // A null result only follows a failed download, and in
                                        // that case the handler has already been told to go to the
                                        // main page.
                                        if (result == null) {
                                            return;
                                        }
                                        iv_loading.setImageDrawable(result);
                                        view_loading.setVisibility(View.GONE);
                                        welcome_content.setVisibility(View.VISIBLE);
                                        ll_skip.setVisibility(View.VISIBLE);
                                        iv_loading.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String url = adBean.getLink_url();
                                                // Only links containing an http or https scheme
                                                // react to a tap; any other tap on the image is
                                                // ignored.
                                                if (!TextUtils.isEmpty(url)
                                                        && (url.contains("http://")
                                                        || url.contains("https://"))) {
                                                    // The main-page jump is started before the web page,
                                                    // so the web page opens on top of it and the splash
                                                    // finishes underneath.
                                                    isJumpToMain = true;
                                                    loginHomeUI();
                                                    WebViewActivity3.startWeb(SplashNewActivity.this, url, false, 0);
                                                }
                                            }
                                        });
                                        // Starts a four-second countdown before the automatic
                                        // jump.
                                        countdown(4);
                                    }
                                }.execute();
                            } else {
                                loginHomeUI();
                            }
                        } else {
                            loginHomeUI();
                        }
                    } else {
                        loginHomeUI();
                    }
                } else {
                    loginHomeUI();
                }
            } else {
                loginHomeUI();
            }
        } catch (Exception e) {
            loginHomeUI();
        }
    }

    /**
     * Shows count, then after each second calls itself with count minus one. For example,
     * countdown(4) shows 4, 3, 2 and 1 one second apart. At the fourth second countDown is 0, so
     * it hides skip and jumps instead of recursing.
     */
    private void countdown(final int count) {
        welcomeNumberView.setText(count + "");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int countDown = count - 1;
                if (countDown > 0) {
                    countdown(countDown);
                } else {
                    ll_skip.setVisibility(View.GONE);
                    // Skips the jump when a skip tap or ad tap already requested it. That request
                    // is finished by initX5 if permission was still missing.
                    if (!isJumpToMain) {
                        loginHomeUI();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Shared exit to the main page. It can be reached from skip, ad tap, countdown end, failed ad
     * load or the permission grant.
     */
    private void loginHomeUI() {
        isJumpToMain = true;
        // Without permission the activity stays open. requestStorage later sees isJumpToMain and
        // calls this again.
        if (isAllowPermission) {
            Intent intent = new Intent(SplashNewActivity.this, MainPageNewActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.taobao_xp_cm_fade_in, R.anim.taobao_xp_cm_fade_out);
            finish();
        }
    }

    /**
     * Downloads an image URL on a background thread and decodes it into a Drawable. Callers
     * override onRecived to receive the result on the main thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

        private String url;

        public ImageLoadTask(String url) {
            this.url = url;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            InputStream in = null;
            // Reads the whole response into memory in 4 KB chunks before decoding.
            try {
                in = (InputStream) new URL(url).openConnection().getContent();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                while (true) {
                    int bytesRead = in.read(buf);
                    if (bytesRead == -1) {
                        break;
                    }
                    bos.write(buf, 0, bytesRead);
                }
                byte[] byteArray = bos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Drawable drawable = new BitmapDrawable(bitmap);
                in.close();
                bos.close();
                return drawable;
            } catch (MalformedURLException e) {
                // The handler moves the failure to the main thread, where it falls back to the
                // main page.
                handler.sendEmptyMessage(100);
                e.printStackTrace();
            } catch (IOException e) {
                handler.sendEmptyMessage(100);
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached only after a caught exception.
            return null;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            // A null result is passed through as well; the subclass decides what to do with it.
            onRecived(result);
        }

        /**
         * 回调获取下载图片对象
         *
         * @param result
         */
        public void onRecived(Drawable result) {
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so messages that ImageLoadTask
     * sends from its background thread are handled on the main thread. Message 100 means the ad
     * image failed to download.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    loginHomeUI();
                    break;
            }

        }
    };
}
