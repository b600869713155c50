/*
 * Shows the app name with the installed version, and opens the agreement page or the feedback
 * page, or closes itself from the back row. initView looks up the views that initData then fills,
 * so initView has to run first. onResume and onPause report page start and end to the analytics
 * SDK under the same page name, which is how the two are paired.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;

/**
 * About the app: its name and version, with the user agreement and the feedback form.
 */
public class AboutActivity extends BaseActivity {

    private TextView mTitleView;
    private TextView mVersionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mVersionView = (TextView) findViewById(R.id.about_version);
    }

    @Override
    protected void initData() {
        mTitleView.setText(R.string.about_title);
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        // A missing package or a null version name both show "V" with nothing after it; a version
        // of "2.1" gives the app name followed by " V2.1".
        mVersionView.setText(getString(R.string.app_name) + " V" + (versionName == null ? "" : versionName));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.about_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, AboutUserProtocolActivity.class);
                // AboutUserProtocolActivity uses this extra as a fixed title and, with no "link"
                // extra, loads its default page.
                intent.putExtra("title", "用户使用协议");
                startActivity(intent);
            }
        });
        findViewById(R.id.about_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, AboutIdeaActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于");
    }
}
