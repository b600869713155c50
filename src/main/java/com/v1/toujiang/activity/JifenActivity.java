/*
 * Shows the user's points balance above two task pages in a ViewPager, a daily sign-in button with
 * an animated result dialog, and a link to a points mall that opens through a one-time auto-login
 * URL. initData relies on the views that initView looks up, and it asks for the sign-in status
 * first so the button shows the right state. Tapping sign-in builds a dialog, starts a frame
 * animation, sends the sign request, and when the request finishes, swaps in a flip animation of
 * the day counter. The balance also changes from EventBus events, with registration in onCreate
 * and unregistration in onDestroy.
 */
package com.v1.toujiang.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.ViewPagerAdapter;
import com.v1.toujiang.domain.EventVestCoinChanged;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.SignData;
import com.v1.toujiang.domain.SignStatus;
import com.v1.toujiang.fragment.JinjiRenwuFragment;
import com.v1.toujiang.fragment.RiChangRenwuFragment;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.AutoLoginBody;
import com.v1.toujiang.httpresponse.AutoLoginUrlGet;
import com.v1.toujiang.httpresponse.SignResponse;
import com.v1.toujiang.httpresponse.SignStatusResponse;
import com.v1.toujiang.util.DialogShower;
import com.v1.toujiang.util.V1Toast;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JifenActivity extends BaseActivity {
    /**
     * Request tag shared by the auto-login URL call and its cancellation, so dismissing the
     * loading dialog stops exactly that request.
     */
    private static final String TAG_GET_AUTO_LOGIN_URL = "GET_AUTO_LOGIN_URL";

    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    private TextView jifenText;
    /**
     * Falls back to "0" whenever the stored integral is empty, so the header never shows a blank
     * balance.
     */
    private String jifen = "0";  // 积分值

    private TextView mDialogDayNumLast;
    private TextView mDialogDayNumNew;
    private TextView mDialogDesc;
    private TextView mTvAwardEveryD;  // 签到提示信息
    private TextView mTvSignIn;  // 签到 标记

    private Dialog dialogSign;
    /**
     * Tab selector taken from the launching intent: only "2" opens the second page (index 1);
     * null, empty or any other value leaves the first page.
     */
    private String type;
    private TextView jinjiTextView;
    private TextView richangTextView;
    private View richangLine;
    private View jinjiLine;

    private ObjectAnimator bottomTranslate;
    private ObjectAnimator topTranslate;

    /**
     * Puts the tab selector under the "type" key that getArgs reads back; pass "2" to land on the
     * second task page.
     */
    public static void startWithTab(Context context, String type){
        Intent intent = new Intent(context, JifenActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extra before the base class setup, so type is already in place when initData
        // later checks it.
        getArgs();
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_activity_layout);
    }

    // 再次进入页面时重新获取参数
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getArgs();
        // Same rule as the initial tab choice: only "2" moves the pager, and any other value keeps
        // the page that is showing.
        if(!TextUtils.isEmpty(type)){
            if("2".equals(type)){
                mViewPager.setCurrentItem(1);
            }

        }
    }

    private void getArgs() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout backView = (LinearLayout) findViewById(R.id.ll_back);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });
        richangTextView = (TextView) findViewById(R.id.richang_text);
        jinjiTextView = (TextView) findViewById(R.id.jingji_text);
        richangLine = findViewById(R.id.richang_view);
        jinjiLine = findViewById(R.id.jingji_view);

        // Both tab headers and page swipes go through setFragmentStatus, so the header colours,
        // underline and pager position stay in step whichever way the user switches.
        findViewById(R.id.richang_renwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragmentStatus(true);
            }
        });
        findViewById(R.id.jingji_renwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragmentStatus(false);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.jifen_viewpager);
        jifenText = (TextView) findViewById(R.id.jifen);

        mTvAwardEveryD = (TextView) findViewById(R.id.mission_award_num_every_day);
        mTvSignIn = (TextView) findViewById(R.id.mission_sign_in);
        mRedTipDetail = findViewById(R.id.mission_red_tip_detail);
        // The activity itself is the click listener; onClick dispatches on the view id to sign-in,
        // details or mall.
        mTvSignIn.setOnClickListener(this);

        findView(R.id.mission_top_right).setOnClickListener(this);
        findView(R.id.mission_go_mall).setOnClickListener(this);
    }

    private View mRedTipDetail;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mission_top_right:
                MissionDetailActivity.startDetail(this);
                break;

            case R.id.mission_sign_in:  // 签到
                showSignAnimation();
                break;

            case R.id.mission_go_mall:  // 积分商城
                go2Mall(this);  // 跳转到兑换商城
                break;
        }
    }

    // 自动登陆
    public void go2Mall(final Activity activity) {
        final String token = LoginInfo.getInstance().getToken();
        // 启动加载条
        showLoading(activity);
        // Dismissing the loading dialog cancels the pending URL request by its tag, so backing out
        // of the loader stops the call.
        setOnLoadingDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                V1TouJiangHttpApi.getInstance().cancelRequestByTag(TAG_GET_AUTO_LOGIN_URL);
            }
        });
        V1TouJiangHttpApi.getInstance().getAutoLoginUrl(TAG_GET_AUTO_LOGIN_URL, token, new
                GenericsCallback<AutoLoginUrlGet>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        handleException(e);
                        // 取消加载条
                        cancelLoading();
                    }

                    @Override
                    public void onResponse(AutoLoginUrlGet response, int i) {
                        AutoLoginBody body = response.getBody();
                        // url stays null when the body or its data is missing, and that case falls
                        // through to the failure toast below, as does an empty URL.
                        String url = null;
                        if (body != null && null != body.getData()) {
                            url = body.getData().getUrl();
                        }
                        // 取消加载条
                        cancelLoading();
                        if (!TextUtils.isEmpty(url)) {
                            // 跳转到网页
                            WebViewActivity3.startWeb(activity, url, false, 1);
                        } else {
                            V1Toast.shortT(activity, "数据获取失败");
                        }
                    }
                });
    }

    /**
     * Each tap inflates a fresh dialog and re-binds the dialog fields, so the request callbacks
     * and animators always act on the views of the latest dialog.
     */
    private void showSignAnimation() {
        // 保证动画正常显示
        if (dialogSign != null) {
            dialogSign = null;
        }
        View rootView = getLayoutInflater().inflate(R.layout.dialog_sign_in, null);
        dialogSign = DialogShower.showDialogCenter(this, rootView, false);

        mDialogDayNumLast = (TextView) rootView.findViewById(R.id.dialog_sign_dayNum);
        mDialogDayNumNew = (TextView) rootView.findViewById(R.id.dialog_sign_dayNum_bottom);
        mDialogDesc = (TextView) rootView.findViewById(R.id.dialog_sign_desc);
        // The image's drawable must be an AnimationDrawable; the cast below depends on the dialog
        // layout supplying one.
        mDialogAnim = (ImageView) rootView.findViewById(R.id.dialog_sign_anim);

        // The animators are only created once the dialog has been laid out (see initAnimators),
        // because they need the measured height of the counter.
        initAnimators();

        /**
         * 计算帧动画总时长(另加一个固定间隔),签到请求结束后:
         * 1.请求时长大于该时长,立即停止帧动画并开始Flip动画
         * 2.请求时长小于该时长,停留一个间隔差的时间再开始执行Flip动画
         */
        final AnimationDrawable drawable = (AnimationDrawable) mDialogAnim.getDrawable();
        // 获取帧数
        final int number = drawable.getNumberOfFrames();
        // Waiting time is the sum of all frame durations plus the fixed DURATION gap; for example,
        // 10 frames of 100 ms give 300 + 1000 = 1300 ms.
        int mDuration = DURATION;
        // 获取总时长
        for (int i = 0; i < number; i++) {
            mDuration += drawable.getDuration(i);
        }
        // The frame animation starts before the request is sent, so it plays while the network
        // call is in flight.
        drawable.start();
        signIn(drawable, mDuration);

        rootView.findViewById(R.id.dialog_sign_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity3.startWeb(JifenActivity.this, "http://static.example/app/signin_rule.html", false, 0);
            }
        });
        rootView.findViewById(R.id.dialog_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSign.cancel();
            }
        });
    }

    private void initAnimators() {
        // Posting defers the work until after layout; reading getMeasuredHeight earlier would give
        // 0 and the flip would not move.
        mDialogDayNumNew.post(new Runnable() {  // 等待布局完成后再获取高度
            @Override
            public void run() {
                final int offset = mDialogDayNumNew.getMeasuredHeight();
                // The new count slides down from one row height above into place, while the old
                // count slides down out of view; with a height of 60 px, new goes from -60 to 0
                // and old goes from 0 to 60, which reads as a flip.
                bottomTranslate = ObjectAnimator.ofFloat(mDialogDayNumNew, "translationY", -offset, 0);
                topTranslate = ObjectAnimator.ofFloat(mDialogDayNumLast, "translationY", 0, offset);

                // Both animators get the same resource duration so the two counters move together.
                int getDu = getResources().getInteger(R.integer.anim_length);
                bottomTranslate.setDuration(getDu);
                topTranslate.setDuration(getDu);
            }
        });
    }

    private void startFlipAnim() {
        // Reads the day count that the sign response wrote into the lower counter; the upper
        // counter is derived from it.
        final String sign_days = mDialogDayNumNew.getText().toString();
        try {
            int newDay = Integer.parseInt(sign_days);
            mDialogDayNumNew.setText(newDay + "");
            // The previous count is one less, floored at "0": "5" shows 4 above 5, while "1" or a
            // lower value shows 0 above it.
            mDialogDayNumLast.setText(newDay <= 1 ? "0" : ((newDay - 1) + ""));

            bottomTranslate.start();
            topTranslate.start();
        } catch (Exception e) {
            e.printStackTrace();
            // 若签到数字转换失败，动画仅显示当前签到的天数
            mDialogDayNumLast.setText(sign_days);
            mDialogDayNumNew.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed gap in milliseconds added to the frame animation total before the flip may start.
     */
    private static final int DURATION = 300;
    private ImageView mDialogAnim;


    private void signIn(final AnimationDrawable drawable, final int duration) {
        // Start time of the sign request, compared in onAfter with the animation length.
        final long startMillis = System.currentTimeMillis();
        V1TouJiangHttpApi.getInstance().requestSign(new GenericsCallback<SignResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                handleException(e);  // 显示错误信息
                if (dialogSign != null) {
                    dialogSign.cancel();
                }
            }

            @Override
            public void onResponse(SignResponse response, int i) {
                // Sign days, dialog description and the new points balance all come from the
                // response; status 1 is passed so the button switches to its signed state and is
                // disabled.
                SignData.SignDataData data = response.getBody().getData();
                String signDays = data.getSign_days();
                String descDialog = data.getSign_tag_desc();
                String jifen = data.getIntegral();
                mDialogDayNumNew.setText(signDays);  //设置签到天数
                mDialogDesc.setText(descDialog);
                jifenText.setText(jifen);
                updateSignStatus(data.getSign_desc(), 1);
            }

            // a.签到请求的时间大于动画持续时间:立即停止动画并开始第二个动画
            // b.签到请求的时间小于动画持续时间:延后剩余时间再开始第二个动画
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                final long endMillis = System.currentTimeMillis();
                final long spaceMillis = endMillis - startMillis;
                // With a 1300 ms wait, a 2000 ms request flips immediately, while a 500 ms request
                // waits another 800 ms, so the frame animation always plays for at least its full
                // length.
                if (spaceMillis > duration) {
                    drawable.stop();
                    if (null != mDialogAnim) {
                        mDialogAnim.setVisibility(View.GONE);
                        startFlipAnim();
                    }
                } else {
                    // The delay is the unspent part of the wait, so the flip starts about
                    // `duration` ms after the request began.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawable.stop();
                            if (null != mDialogAnim) {
                                mDialogAnim.setVisibility(View.GONE);
                                startFlipAnim();
                            }
                        }
                    }, duration - spaceMillis);
                }
            }
        });
    }

    @Subscribe
    public void onVestCoinChanged(EventVestCoinChanged event) {
        String vestCoin = event.getVestCoin();
        jifenText.setText(vestCoin);
        LoginInfo.getInstance().setIntegral(vestCoin);
    }

    @Override
    protected void initData() {
        super.initData();
        // The status request is sent before the pager is built; its callback updates the sign
        // button whenever it returns.
        checkSignStatus();  // 当前签到状态
        this.jifen = LoginInfo.getInstance().getIntegral();
        if (TextUtils.isEmpty(jifen)) {
            jifen = "0";
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Page order matters: index 0 is the daily page and index 1 is the other task page,
        // matching setFragmentStatus(true) and setFragmentStatus(false).
        mFragments.add(new RiChangRenwuFragment());
        mFragments.add(new JinjiRenwuFragment());
        pagerAdapter.setFragments(mFragments);
        pagerAdapter.notifyDataSetChanged();
        jifenText.setText(jifen);
        // Keeps the header styles in step when the user swipes instead of tapping a header.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setFragmentStatus(true);
                } else if (position == 1) {
                    setFragmentStatus(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (!TextUtils.isEmpty(type)) {
            if ("2".equals(type)) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    private void checkSignStatus() {
        // 启动加载条
        showLoading(this);
        V1TouJiangHttpApi.getInstance().getSignStatus(new GenericsCallback<SignStatusResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                handleException(e);
            }

            @Override
            public void onResponse(SignStatusResponse response, int i) {
                // 更新签到状态
                SignStatus.SignStatusData data = response.getBody().getData();
                int signStatus = data.getSign_status();
                String mTitle = data.getSign_desc();
                updateSignStatus(mTitle, signStatus);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // 取消加载条
                cancelLoading();
            }
        });
    }

    private void updateSignStatus(String s, int signStatus) {
        // 1 shows the signed text and every other value shows the sign-in text; the button is
        // enabled only for 0, so a value outside 0 and 1 shows sign-in text on a disabled button.
        mTvSignIn.setText(signStatus == 1 ? getString(R.string.sign_already) : getString(R.string.sign_in));
        mTvSignIn.setEnabled(signStatus == 0 ? true : false);
        mTvAwardEveryD.setText(s);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * true selects the first page and false the second; the current-item check skips the call when
     * the pager is already there, which matters because page changes call back into this method.
     */
    private void setFragmentStatus(boolean type) {
        if (type) {
            richangTextView.setTextColor(getResources().getColor(R.color.color_ff282828));
            jinjiTextView.setTextColor(getResources().getColor(R.color.color_ffaaaaaa));
            richangLine.setVisibility(View.VISIBLE);
            jinjiLine.setVisibility(View.GONE);
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            }
        } else {
            jinjiTextView.setTextColor(getResources().getColor(R.color.color_ff282828));
            richangTextView.setTextColor(getResources().getColor(R.color.color_ffaaaaaa));
            jinjiLine.setVisibility(View.VISIBLE);
            richangLine.setVisibility(View.GONE);
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onCreate registered.
        EventBus.getDefault().unregister(this);
    }
}
