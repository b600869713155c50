/*
 * Shows the five guide pages in a ViewPager and, from onCreate, asks for the external storage
 * write permission through the generated GuideActivityPermissionsDispatcher. Once the permission
 * is granted, requestStorage starts the X5 WebView environment through QbSdk. A plain denial shows
 * a toast and asks again, so the request repeats until it is granted or the user picks never ask
 * again; that choice opens a dialog leading either to the app settings or out of this screen.
 * onRequestPermissionsResult must forward results to the dispatcher for any of these methods to
 * run.
 */
package com.v1.toujiang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.ViewPagerAdapter;
import com.v1.toujiang.fragment.GuideFragment;
import com.v1.toujiang.util.V1Toast;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * First-run guide: five pages, each a GuideFragment, whose skip button or last page opens the main
 * page. The storage permission, which the splash skips on a first run, is asked for here.
 */
@RuntimePermissions
public class GuideActivity extends BaseActivity {

    private static final int PAGE_COUNT = 5;

    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        GuideActivityPermissionsDispatcher.requestStorageWithPermissionCheck(this);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
    }

    @Override
    protected void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Each fragment gets its position, from 0 to PAGE_COUNT - 1.
            fragments.add(GuideFragment.newInstance(i));
        }
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setFragments(fragments);
    }

    /**
     * The dispatcher calls this only when the permission is granted, either already or after the
     * prompt.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void requestStorage() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // Only logs the outcome; nothing here waits for it.
                Log.d("app", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void neverStorage() {
        // The dialog can't be cancelled, so the user must pick settings or exit; settings opens
        // this app's detail page from a package: URI.
        new AlertDialog.Builder(GuideActivity.this)
                .setMessage("请前往设置准许应用存储权限，否则无法使用")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit finishes only this activity.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        // Asking again right after the toast brings the prompt back after each plain denial.
        V1Toast.shortT(GuideActivity.this, "请准许存储权限，否则应用无法使用");
        GuideActivityPermissionsDispatcher.requestStorageWithPermissionCheck(GuideActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the annotated methods never run after the system prompt.
        GuideActivityPermissionsDispatcher.onRequestPermissionsResult(GuideActivity.this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end, and session resume and pause, are reported in matching pairs from
        // onResume and onPause.
        MobclickAgent.onPageStart("引导页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("引导页");
        MobclickAgent.onPause(this);
    }
}
