/*
 * Runs the app's main screen: a four-tab bottom bar that swaps one of four fragments in a shared
 * container, plus the startup work done in initData. Tab taps, long presses, new intents and
 * activity results all lead to setCurPageSelected. It repaints the bar through setOldPageSelected,
 * then changeFragment shows the chosen fragment or creates it and adds it by tag. mCurIndex is the
 * shared state that keeps the bar, the fragments and these handlers in step. initData reloads
 * login info, checks for an upgrade, selects the first tab, registers push alias and tags, and
 * caches launch-ad data. Back must be pressed twice within the delay window to exit.
 */
package com.v1.toujiang.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.iss.view.common.ToastAlone;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.AppManager;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventRefreshCercle;
import com.v1.toujiang.domain.EventReleasePlayer;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.CercleFragment;
import com.v1.toujiang.fragment.JinPinFragment;
import com.v1.toujiang.fragment.MainPageHeadlineNewFragment;
import com.v1.toujiang.fragment.MainPageMineFragmentNew;
import com.v1.toujiang.fragment.V1BaseFragment;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.OpenAdDataResponse;
import com.v1.toujiang.httpresponse.UpgradeResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.OpenAdBean;
import com.v1.toujiang.httpresponse.databean.UpgradeBean;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.PreferencesUtils;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CustomActionSheetDialog;
import com.v1.toujiang.widgets.MyDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Processed by PermissionsDispatcher; the companion dispatcher calls requestPermissions only when
 * the location and phone-state permissions are held or have just been granted.
 */
@RuntimePermissions
public class MainPageNewActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
    /**
     * Unselected and selected bottom-bar text colours, read from resources in initView; the
     * tab-switch methods paint with these values.
     */
    private int bottomBarNorColor ;
    private int bottomBarSelectColor ;
    public final String TAG="MainPageNewActivtiy";
    /**
     * Tab indices. Each one also indexes fragmentTags and matches the cases in setCurPageSelected
     * and setOldPageSelected, and 1 and 3 double as request codes in onActivityResult.
     */
    public static final int HEADLINE_FRAGMENT = 0; // 首页
    public static final int MAIN_PAGE_THEME_FRAGMENT = 1; // 订阅
    public static final int SECOND_FRAGMENT = 2; // 圈子
    public static final int MY_FRAGEMENT = 3; // 个人
    /**
     * Message id the handler receives DELAYED_FINISH_TIME after the first back press, to clear
     * canFinish.
     */
    private static final int FINISH_APP = 1000; // 退出程序(handler)
    private Fragment mCurFragmet;
    /**
     * Stays -1 until initData sets it to 0, so the first setOldPageSelected call matches no case
     * and resets nothing.
     */
    private int mCurIndex = -1;// 当前显示哪个界面, 外部不能修改此变量的值!!!
    public static final int RESULT_LOGIN_CODE = 100; // 登录界面返回回来的界面
    public static final int REQUEST_LOGIN_CODE = 101; // 跳转到登录界面的界面
    private ImageView quanzhiFisrtTip,jifenCloseView;
    private MyDialog dialogCommon;
    private RelativeLayout jifenFisrtTip;
    private LinearLayout jifenSeeView;
    /**
     * Window in milliseconds between two back presses that still exits: 3000 ms.
     */
    private static final long DELAYED_FINISH_TIME = 3000; // 延迟退出程序时间
    /**
     * Set by the first back press and cleared by the delayed FINISH_APP message; a back press
     * while it is true exits the app.
     */
    private boolean canFinish = false;// 是否可以退出程序
    private FragmentManager mFragmentManager = null;
    private ImageView mIvhome,mIvFind,mIvSubscribe,mIvPersonal;
    private TextView mTvhome,mTvFind,mTvSubscribe,mTvPersonal;
    private CustomActionSheetDialog mCasdialog;
    /**
     * True only while onNewIntent switches tabs.
     */
    private boolean isLoginOut = false;
    /**
     * Fragment tags in tab-index order; changeFragment finds and adds fragments by these, so their
     * order must match the index constants.
     */
    private String[] fragmentTags = {"MainPageHeadlineNewFragment","JinPinFragment","CercleFragment","MyFragement"};

    public int getmCurIndex() {
        return mCurIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 分享sdk */
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_mainpage_new);
        // Publishes this activity through a static field on Utils.
        Utils.mainPageActivity = this;
        // Either runs requestPermissions at once or starts the system permission prompt.
        MainPageNewActivityPermissionsDispatcher.requestPermissionsWithPermissionCheck(this);

        // 更新用户信息
        if (LoginInfo.getInstance().isLogin()) {
            updateLoginInfo();
        }
    }

    /**
     * 请求用户信息
     */
    private void updateLoginInfo() {
        // Both callbacks are empty, so nothing from this response is applied here.
        V1TouJiangHttpApi.getInstance().getUserInfo(LoginInfo.getInstance().getToken(), new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UserInfoResponse userInfoResponse, int id) {
            }
        });
    }

    /**
     * Empty body; the dispatcher calls it once all three permissions are held.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void requestPermissions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a full grant reaches requestPermissions through the
        // dispatcher.
        MainPageNewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An int extra "tag" picks the tab; for example tag 3 opens the personal tab. When that
        // tab is already shown it returns before isLoginOut is touched.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("tag")) {
            if (mCurIndex == bundle.getInt("tag"))
                return;
            isLoginOut = true;
            setCurPageSelected(bundle.getInt("tag"));
            isLoginOut = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG,"MainPageNewActivity的onResume执行了");
        MobclickAgent.onPageStart("主页"); // 统计页面
        MobclickAgent.onResume(this);
        // Logs the large-app heap limit in megabytes; the value is only logged.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int heapSize = manager.getLargeMemoryClass();
        Logger.i(TAG,"manager.getLargeMemoryClass()=="+heapSize);
    }

    @Override
    protected void initView() {
        bottomBarNorColor=getResources().getColor(R.color.color_ff929292);
        bottomBarSelectColor=getResources().getColor(R.color.color_ff0076ff);
        // Kept in a field because changeFragment and onActivityResult look fragments up through
        // it.
        mFragmentManager = getSupportFragmentManager();
        quanzhiFisrtTip = (ImageView) findView(R.id.quanzhi_first_tip);
        jifenFisrtTip = (RelativeLayout) findView(R.id.jifen_first_tip);
        jifenSeeView = (LinearLayout) findView(R.id.jifen_seee);
        jifenCloseView = (ImageView) findView(R.id.jifen_close);
        mIvhome= (ImageView) findView(R.id.iv_home);
        mIvFind= (ImageView) findView(R.id.iv_find);
        mIvSubscribe= (ImageView) findView(R.id.iv_subscribe);
        mIvPersonal= (ImageView) findView(R.id.iv_personal);
        mTvhome= (TextView) findView(R.id.tv_home);
        mTvFind= (TextView) findView(R.id.tv_find);
        mTvSubscribe= (TextView) findView(R.id.tv_subscribe);
        mTvPersonal= (TextView) findView(R.id.tv_personal);
    }
    @Override
    protected void initData() {
        PreferencesUtils.getInstance(this).getString("buddhistState", "1");
        // 加载登录信息，以便登录的信息切换到别的页面还需依赖
        LoginInfo.getInstance().getLoginInfo(this);
        // 如果登录本地信息有问题则清空登录信息
        if (LoginInfo.getInstance().isLogin() && (LoginInfo.getInstance().getToken() == null || LoginInfo.getInstance().getToken().length() <= 0)) {
            LoginInfo.getInstance().clear(getApplication());
        }
        // 更新版本
        versionUpdate();
        // Selects tab 0 directly rather than through setCurPageSelected; mCurIndex moves from -1
        // to 0 here, so the first tab switch has an old tab to reset.
        mIvhome.setImageResource(R.drawable.main_home_press);
        mTvhome.setTextColor(bottomBarSelectColor);
        mCurIndex=HEADLINE_FRAGMENT;
        changeFragment(HEADLINE_FRAGMENT);
        // 注册别名
        setAliasAndTags();

        initAppStatisData();
        // 获取自定义广告
        getOpenAd();

        MainPageNewActivityPermissionsDispatcher.requestPermissionsWithPermissionCheck(this);
    }

    @Override
    protected void setListener() {
        // Short and long presses on the four tab containers lead to the same tab switching.
        findViewById(R.id.lay_home).setOnClickListener(this);
        findViewById(R.id.lay_subscribe).setOnClickListener(this);
        findViewById(R.id.lay_find).setOnClickListener(this);
        findViewById(R.id.lay_personal).setOnClickListener(this);
        findViewById(R.id.lay_home).setOnLongClickListener(this);
        findViewById(R.id.lay_subscribe).setOnLongClickListener(this);
        findViewById(R.id.lay_find).setOnLongClickListener(this);
        findViewById(R.id.lay_personal).setOnLongClickListener(this);
        // The first-use tips hide themselves when tapped.
        quanzhiFisrtTip.setOnClickListener(this);
        jifenSeeView.setOnClickListener(this);
        jifenCloseView.setOnClickListener(this);
        jifenFisrtTip.setOnClickListener(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 1 and 3 with RESULT_OK, the matching tab is shown, or, if it is
        // already current, the fragment found under its tag is refreshed after a cast to
        // V1BaseFragment.
        switch (requestCode) {
            case MAIN_PAGE_THEME_FRAGMENT:
                if (resultCode == RESULT_OK) {
                    if (mCurIndex != MAIN_PAGE_THEME_FRAGMENT) {
                        setCurPageSelected(MAIN_PAGE_THEME_FRAGMENT);
                    } else {
                        // 刷新专题界面
                        Fragment f = mFragmentManager.findFragmentByTag(fragmentTags[MAIN_PAGE_THEME_FRAGMENT]);
                        if (f != null) {
                            ((V1BaseFragment) f).refresh(null);
                        }
                    }
                }
                break;
            case MY_FRAGEMENT:
                if (resultCode == RESULT_OK) {
                    if (mCurIndex != MY_FRAGEMENT) {
                        setCurPageSelected(MY_FRAGEMENT);
                    } else {
                        // 刷新个人中心界面
                        Fragment f = mFragmentManager.findFragmentByTag("MyFragement");
                        if (f != null) {
                            ((V1BaseFragment) f).refresh(null);
                        }
                    }
                }
                break;
            // Codes 104 and 108 behave alike: a returned Uri is sent to SaveShareActivity as a
            // video source, and a null intent or Uri does nothing.
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    Uri mUri = data.getData();
                    if (mUri != null) {
                        Intent intent = new Intent(this, SaveShareActivity.class);
                        intent.putExtra("videoUri", mUri);
                        intent.putExtra("sourceType", "video");
                        startActivity(intent);
                    }
                }
                break;
            case 108:
                if (resultCode == RESULT_OK && data != null) {
                    Uri mUri = data.getData();
                    if (mUri != null) {
                        Intent intent = new Intent(this, SaveShareActivity.class);
                        intent.putExtra("videoUri", mUri);
                        intent.putExtra("sourceType", "video");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jifen_seee:
                jifenFisrtTip.setVisibility(View.GONE);
                break;
            case R.id.jifen_close:
                jifenFisrtTip.setVisibility(View.GONE);
                break;
            case R.id.quanzhi_first_tip:
                quanzhiFisrtTip.setVisibility(View.GONE);
                break;
            case R.id.lay_home:
                if (mCurIndex != HEADLINE_FRAGMENT) {
                    setCurPageSelected(HEADLINE_FRAGMENT);
                }
                break;
            case R.id.lay_find:
                if (mCurIndex != SECOND_FRAGMENT) {
                    setCurPageSelected(SECOND_FRAGMENT);
                }
                break;
            case R.id.lay_subscribe:
                // Records this statistic on every subscribe tap, even when that tab is already
                // current.
                clickStatistics("android_theme_id", "首页的主题");
                if (mCurIndex != MAIN_PAGE_THEME_FRAGMENT) {
                    setCurPageSelected(MAIN_PAGE_THEME_FRAGMENT);
                }
                break;
            case R.id.lay_personal:
                if (mCurIndex != MY_FRAGEMENT) {
                    setCurPageSelected(MY_FRAGEMENT);
                }
                break;
        }
    }

    /**
     * Switches tabs like onClick but skips the subscribe statistic; returning true consumes the
     * long press, so no click fires after it.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.lay_home:
                if (mCurIndex != HEADLINE_FRAGMENT) {
                    setCurPageSelected(HEADLINE_FRAGMENT);
                }
                break;
            case R.id.lay_find:
                if (mCurIndex != SECOND_FRAGMENT) {
                    setCurPageSelected(SECOND_FRAGMENT);
                }
                break;
            case R.id.lay_subscribe:
                if (mCurIndex != MAIN_PAGE_THEME_FRAGMENT) {
                    setCurPageSelected(MAIN_PAGE_THEME_FRAGMENT);
                }
                break;
            case R.id.lay_personal:
                if (mCurIndex != MY_FRAGEMENT) {
                    setCurPageSelected(MY_FRAGEMENT);
                }
                break;
        }
        return true;
    }
    // 设置当前选中的页面(index为0~3)
    private void setCurPageSelected(int index) {
        if (index==mCurIndex){
            return;
        }
        switch (index){
            case 0:
                mIvhome.setImageResource(R.drawable.main_home_press);
                mTvhome.setTextColor(bottomBarSelectColor);
                setOldPageSelected();
                break;
            case 2:
                mIvFind.setImageResource(R.drawable.main_quanzi_press);
                mTvFind.setTextColor(bottomBarSelectColor);
                setOldPageSelected();
                break;
            case 1:
                mIvSubscribe.setImageResource(R.drawable.main_vip_press);
                mTvSubscribe.setTextColor(bottomBarSelectColor);
                setOldPageSelected();
                break;
            case 3:
                mIvPersonal.setImageResource(R.drawable.main_mine_press);
                mTvPersonal.setTextColor(bottomBarSelectColor);
                setOldPageSelected();
                break;
        }
        changeFragment(index);
        mCurIndex=index;
    }
    // 还原旧的选中
    private void setOldPageSelected(){
        switch (mCurIndex){
            case 0:
                mIvhome.setImageResource(R.drawable.main_home_normal);
                mTvhome.setTextColor(bottomBarNorColor);
                break;
            case 2:
                mIvFind.setImageResource(R.drawable.main_quanzi_normal);
                mTvFind.setTextColor(bottomBarNorColor);
                break;
            case 1:
                mIvSubscribe.setImageResource(R.drawable.main_vip_normal);
                mTvSubscribe.setTextColor(bottomBarNorColor);
                break;
            case 3:
                mIvPersonal.setImageResource(R.drawable.main_mine_normal);
                mTvPersonal.setTextColor(bottomBarNorColor);
                break;
        }
    }
    /**
     * Uses one transaction over all four tags. The target fragment is shown, or created and added
     * under its tag if missing, and every other existing fragment is hidden. Showing the circle
     * fragment posts EventRefreshCercle. Each switch to another tab posts EventReleasePlayer while
     * the circle fragment exists, even if it was already hidden.
     */
    private void changeFragment(int index) {
        // 显示选中的fragment，隐藏其余的
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < fragmentTags.length; i++) {
            Fragment f = mFragmentManager.findFragmentByTag(fragmentTags[i]);
            if (i == index) {
                if (f != null) {
                    transaction.show(f);
                    if (f instanceof CercleFragment) {
                        // 通知圈子页面刷新
                        EventBus.getDefault().post(new EventRefreshCercle());
                    }
                } else {
                    if (index == HEADLINE_FRAGMENT) {
                        f = new MainPageHeadlineNewFragment();
                        // The headline tip is shown only the first time this fragment is created
                        // across launches, because the flag is stored as false right after.
                        boolean isShowTip = PreferencesUtils.getInstance(this).getBoolean("is_show_tip",true);
                        if(isShowTip) {
                            jifenFisrtTip.setVisibility(View.VISIBLE);
                            PreferencesUtils.getInstance(this).putBoolean("is_show_tip",false);
                        }
                    } else if (index == MAIN_PAGE_THEME_FRAGMENT) {
                        f = new JinPinFragment();
                    } else if (index == SECOND_FRAGMENT) {
                        f = new CercleFragment();
                    } else if (index == MY_FRAGEMENT) {
                        f = new MainPageMineFragmentNew();
                    }
                    transaction.add(R.id.lay_maincontent, f, fragmentTags[i]);
                }
                // Tracks the fragment that is now visible, whether found or newly created.
                mCurFragmet = f;
            } else {
                if (f != null) {
                    if (f instanceof CercleFragment) {
                        EventBus.getDefault().post(new EventReleasePlayer());
                    }
                    transaction.hide(f);
                }
            }

        }
        // Lets the switch commit even after the activity state is saved, accepting that this
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
        // Records one statistic per tab each time changeFragment runs, including the initial
        // selection in initData.
        switch (index) {
            case HEADLINE_FRAGMENT:
                clickStatistics("android_home_id");
                break;
            case MAIN_PAGE_THEME_FRAGMENT:
                clickStatistics("android_subscribe_id");
                break;
            case SECOND_FRAGMENT:
                clickStatistics("android_h5game_id");
                break;
            case MY_FRAGEMENT:
                clickStatistics("android_my_id");
                break;
        }

    }

    // 延迟后重置退出标记
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    canFinish = false;
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.i(TAG,"MainPageNewActivity的onKeyDown方法执行了。。。");
            if (canFinish) {
                AppManager.getAppManager().AppExit(this);
            } else {
                ToastAlone.showToast(this, R.string.finish_app, 1);
                canFinish = true;
                handler.sendEmptyMessageDelayed(FINISH_APP, DELAYED_FINISH_TIME);
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /**
     * Builds an upgrade dialog that back and outside touches cannot dismiss. forceUp "1" makes
     * Cancel exit the app, and any other value makes it only close the dialog.
     */
    private void updataShow(String msg, final String url, final String forceUp) {
        if (dialogCommon != null) {
            dialogCommon = null;
        }
        dialogCommon = new MyDialog(this, R.style.dialog_custom, true);
        RelativeLayout linearlayout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_version_updata,
                null);

        // Asks for a minimum width far above any screen, so the layout stretches as wide as the
        // dialog allows.
        linearlayout.setMinimumWidth(10000);
        dialogCommon.setCanceledOnTouchOutside(true);

        dialogCommon.setContentView(linearlayout);
        dialogCommon.setCancelable(false);
        dialogCommon.setCanceledOnTouchOutside(false);

        // An empty title falls back to the resource text plus "Ver" and the product version;
        // otherwise the trimmed title is shown.
        if (!msg.equals("")) {
            String strMess = msg.trim();
            TextView strTextView = (TextView) dialogCommon.findViewById(R.id.version_intro_1);
            strTextView.setText(strMess);
        } else {
            TextView strTextView = (TextView) dialogCommon.findViewById(R.id.version_intro_1);
            strTextView.setText((String) getResources().getString(R.string.version_updata_1) + "Ver" + Constant.PRODUCT_VERSION);
        }

        // 取消更新
        dialogCommon.findViewById(R.id.version_btn_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialogCommon.dismiss();
                if (forceUp.equals("1")) {
                    AppManager.getAppManager().AppExit(MainPageNewActivity.this);
                }
            }
        });

        // 更新版本
        dialogCommon.findViewById(R.id.version_btn_sure).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialogCommon.dismiss();
                // A null url or one shorter than 5 characters only closes the dialog; otherwise
                // the url opens with ACTION_VIEW.
                if (url != null && url.length() >= 5) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        dialogCommon.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before teardown, so its window does not outlive
        // the activity.
        if (mCasdialog != null) {
            if (mCasdialog.isShowing()) {
                mCasdialog.dismiss();
            }
            mCasdialog = null;
        }
        super.onDestroy();
    }

    /**
     * Registers the user id as the push alias with a single tag, the device id. The callback only
     * logs: code 0 is logged as success, 6002 as a timeout, and anything else with its code.
     */
    private void setAliasAndTags() {
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(Constant.DEVICEID);
        JPushInterface.setAliasAndTags(AppContext.getInstance(), LoginInfo.getInstance().getUserId(), tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                switch (code) {
                    case 0:
                        LogInfo.log(TAG, "Set tag and alias success");
                        break;
                    case 6002:
                        LogInfo.log(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        LogInfo.log(TAG, "Failed with errorCode = " + code);
                        break;
                }
            }
        });
    }

    /**
     * An update_type of "0" shows nothing. Any other value opens updataShow and is passed on as
     * forceUp, so "1" turns Cancel into an app exit.
     */
    private void versionUpdate() {
        V1TouJiangHttpApi.getInstance().updateVersion(new GenericsCallback<UpgradeResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UpgradeResponse response, int id) {
                if (response.getBody().getData() != null) {
                    UpgradeBean upgradeBean = response.getBody().getData();
                    if(upgradeBean!=null) {
                        if (!upgradeBean.getUpdate_type().equals("0")) {
                            updataShow(upgradeBean.getTitle(), upgradeBean.getUrl(), upgradeBean.getUpdate_type());
                        }
                    }
                }
            }
        });

    }

    /**
     * Called with no callback, so no result is handled here.
     */
    private void initAppStatisData() {
        V1TouJiangHttpApi.getInstance().getAppJifen(null);
    }

    // 获取自定义广告数据
    private void getOpenAd() {
        V1TouJiangHttpApi.getInstance().getOpenAd(new GenericsCallback<OpenAdDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.savePreference("adjson", "");
            }

            @Override
            public void onResponse(OpenAdDataResponse openAdDataResponse, int id) {
                OpenAdBean openAdBean = openAdDataResponse.getBody().getData();
                if (openAdBean != null) {
                    String adJson = JSON.toJSONString(openAdDataResponse);
                    if (!TextUtils.isEmpty(adJson)) {
                        AppContext.savePreference("adjson", adJson);
                    } else {
                        AppContext.savePreference("adjson", "");
                    }
                } else {
                    AppContext.savePreference("adjson", "");
                }
            }
        });
    }
}
