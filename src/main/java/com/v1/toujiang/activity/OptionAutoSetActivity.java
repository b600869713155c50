/*
 * Settings page with two auto-play switches, both stored in the OptionInfo singleton. showState
 * redraws both switch images from the stored values; it runs once at start and again after each
 * tap. A tap reads the current value, flips it, saves it and then redraws, so the images always
 * follow what was saved. Page start and end are reported to the analytics agent.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.OptionInfo;

/**
 * Auto-play settings: play the video of a detail page at once, and play short videos on any
 * network rather than only on Wi-Fi. Each tap flips the switch and saves it through OptionInfo.
 */
public class OptionAutoSetActivity extends BaseActivity {

    private TextView mTitleView;
    private ImageView mDetailAutoBtn;
    private ImageView mAnyNetBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_auto_set);
    }

    @Override
    protected void initView() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mDetailAutoBtn = (ImageView) findViewById(R.id.option_auto_detail_click);
        mAnyNetBtn = (ImageView) findViewById(R.id.option_auto_any_click);
    }

    @Override
    protected void initData() {
        mTitleView.setText(R.string.option_auto_title);
        showState();
    }

    /**
     * Each switch shows the "on" image when its option is true and the "down" image otherwise.
     */
    private void showState() {
        OptionInfo info = OptionInfo.getInstance(this);
        mDetailAutoBtn.setImageResource(info.isVideoDetailPageAutoPlay()
                ? R.drawable.btn_select_on_option : R.drawable.btn_select_down_option);
        mAnyNetBtn.setImageResource(info.isVideoAutoPlayAny()
                ? R.drawable.btn_select_on_option : R.drawable.btn_select_down_option);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tap target is the surrounding row, not the switch image itself.
        findViewById(R.id.option_auto_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionInfo info = OptionInfo.getInstance(OptionAutoSetActivity.this);
                info.setVideoDetailPageAutoPlay(!info.isVideoDetailPageAutoPlay());
                // Saved before showState, so the redraw reads the value just stored.
                info.saveData(OptionAutoSetActivity.this);
                showState();
            }
        });
        findViewById(R.id.option_auto_any_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionInfo info = OptionInfo.getInstance(OptionAutoSetActivity.this);
                info.setVideoAutoPlayAny(!info.isVideoAutoPlayAny());
                info.saveData(OptionAutoSetActivity.this);
                showState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the page is reported here, not the activity resume.
        MobclickAgent.onPageStart("自动播放设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("自动播放设置");
    }
}
