/*
 * Fragment for the signed-in user's own profile tab. It fills its header from the LoginInfo
 * singleton and refreshes that data from the server on resume and on an EventBus flag. Each entry
 * either opens its screen directly or, when logged out, opens LoginActivity with a numeric
 * loginFlag. onActivityResult later reads that flag back to open the screen the user first tapped.
 * A version-check request can raise an update dialog whose cancel button may exit the app.
 * onCreateView must run initView before initData and setListener, since both of those read the
 * view fields it assigns.
 */
package com.v1.toujiang.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.AppManager;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.AboutUserProtocolActivity;
import com.v1.toujiang.activity.CollectActivity;
import com.v1.toujiang.activity.CommentMessageActivity;
import com.v1.toujiang.activity.FansActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.ModifyPersonInfoActivity;
import com.v1.toujiang.activity.OpenVipActivity;
import com.v1.toujiang.activity.OpinionSuggestActivity;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.activity.SettingActivity;
import com.v1.toujiang.activity.UploadVideoActivity;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.UpgradeResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UpgradeBean;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.widgets.MyDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人Fragment
 */

public class MainPageMineFragment extends V1BaseFragment {
    /**
     * Assigned in onCreateView; every view lookup goes through it, so any helper touching views
     * needs onCreateView to have run first.
     */
    private View rootView;
    /**
     * resultCode the login screen must return. A pending target opens only when this and
     * REQUEST_LOGIN_CODE both match in onActivityResult.
     */
    public static final int RESULT_LOGIN_CODE = 100;
    public static final int REQUEST_LOGIN_CODE = 101;
    /**
     * The single update dialog, rebuilt on every updataShow call. Its button listeners read this
     * field rather than a local, so they act on whichever dialog was built last.
     */
    private MyDialog dialogCommon;
    private ImageView iv_viplogo;
    private TextView tv_vipdata;
    private TextView tv_username;
    private ImageView iv_vip_bg;
    private ImageView iv_user_icon;
    private TextView tv_guanzhu_num;
    private TextView tv_fans_num;
    private TextView tv_collect_num;
    private LinearLayout ll_mypage;
    private RelativeLayout rl_guanzhu;
    private RelativeLayout rl_fans;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_vipdata;
    /**
     * Shown when the red-point request reports status 1. Hidden on request error and whenever the
     * comment message screen is opened, from a click or after login.
     */
    private ImageView iv_redpoint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        initData();
        setListener();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with onDestroy, so it spans the whole fragment lifetime rather
        // than just the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler leads to UI updates. Only flag 3 triggers a
     * refresh; every other flag value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventFlag event) {
        if (event.getFlag() == 3) {
            updateUserInfo();
        }
    }

    /**
     * Caches every view used later. The three VIP views start invisible, and nothing in this class
     * ever makes them visible again.
     */
    private void initView() {
        iv_viplogo = (ImageView) rootView.findViewById(R.id.iv_viplogo);
        tv_vipdata = (TextView) rootView.findViewById(R.id.tv_vipdata);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        iv_vip_bg = (ImageView) rootView.findViewById(R.id.iv_vip_bg);
        iv_user_icon = (ImageView) rootView.findViewById(R.id.iv_user_icon);
        tv_guanzhu_num = (TextView) rootView.findViewById(R.id.tv_guanzhu_num);
        tv_fans_num = (TextView) rootView.findViewById(R.id.tv_fans_num);
        tv_collect_num = (TextView) rootView.findViewById(R.id.tv_collect_num);
        ll_mypage = (LinearLayout) rootView.findViewById(R.id.ll_mypage);
        rl_guanzhu = (RelativeLayout) rootView.findViewById(R.id.rl_guanzhu);
        rl_fans = (RelativeLayout) rootView.findViewById(R.id.rl_fans);
        rl_collect = (RelativeLayout) rootView.findViewById(R.id.rl_collect);
        rl_vipdata = (RelativeLayout) rootView.findViewById(R.id.rl_vipdata);
        iv_redpoint = (ImageView) rootView.findViewById(R.id.iv_redpoint);
        iv_viplogo.setVisibility(View.INVISIBLE);
        tv_vipdata.setVisibility(View.INVISIBLE);
        iv_vip_bg.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared by the avatar and name clicks. Unlike the other guarded entries, it sends no
     * loginFlag and uses plain startActivity. After logging in this way, onActivityResult
     * therefore does not carry the user on to the edit screen.
     */
    private void modifyUser() {
        if (!LoginInfo.getInstance().isLogin()) {
            Intent intent_login = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent_login);
        } else {
            Intent inpersonal = new Intent();
            inpersonal.setClass(getActivity(), ModifyPersonInfoActivity.class);
            startActivity(inpersonal);
        }
    }

    private void setListener() {
        rootView.findViewById(R.id.rl_user_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyUser();
            }
        });
        rootView.findViewById(R.id.tv_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyUser();
            }
        });
        // Settings, upload, feedback and about open without any login check.
        rootView.findViewById(R.id.mine_settings_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        rootView.findViewById(R.id.mine_upload_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UploadVideoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Logged out sends loginFlag 5, which case 5 in onActivityResult turns into the same
        // red-point hiding and screen launch as the logged-in branch.
        rootView.findViewById(R.id.ll_commend_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_commend = new Intent(getActivity(), LoginActivity.class);
                    intent_commend.putExtra("loginFlag", 5);
                    startActivityForResult(intent_commend, REQUEST_LOGIN_CODE);
                } else {
                    iv_redpoint.setVisibility(View.GONE);
                    Intent intent_commend = new Intent(getActivity(), CommentMessageActivity.class);
                    startActivity(intent_commend);
                }
            }
        });
        // Logged out sends loginFlag 7; case 7 opens OpenVipActivity once login succeeds.
        rootView.findViewById(R.id.ll_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_vip = new Intent(getActivity(), LoginActivity.class);
                    intent_vip.putExtra("loginFlag", 7);
                    startActivityForResult(intent_vip, REQUEST_LOGIN_CODE);
                } else {
                    Intent intent_vip = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent_vip);
                }

            }
        });
        rootView.findViewById(R.id.mine_feedback_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OpinionSuggestActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.ll_updata_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionUpdate();
            }
        });

        //关于我们
        rootView.findViewById(R.id.mine_about_us_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutUserProtocolActivity.class);
                intent.putExtra("link", "http://static.company.example/about/pages/aboutUs.html");
                intent.putExtra("activity", "about_us");  //区分关于我们和用户协议
                startActivity(intent);
            }
        });
        //我的粉丝
        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("loginFlag", 1);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tag", "fans");
                    intent.setClass(getActivity(), FansActivity.class);
                    startActivity(intent);
                }

            }
        });
        //我关注的
        rl_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("loginFlag", 2);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tag", "guanzhu");
                    intent.setClass(getActivity(), FansActivity.class);
                    startActivity(intent);
                }
            }
        });
        //进入个人主页
        ll_mypage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("loginFlag", 3);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tid", LoginInfo.getInstance().getUserId());
                    intent.setClass(getActivity(), PersonActivity.class);
                    startActivity(intent);
                }

            }
        });
        //我的收藏
        rl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("loginFlag", 0);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CollectActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        // Asks the server for upgrade info. A network or parse error shows a failure toast. If the
        // body holds no data, nothing is shown at all. update_type "0" shows the already-latest
        // toast. Any other value opens the dialog, with the type passed on as forceUp: "1" makes
        // cancel exit the app, while "2" makes cancel just close the dialog.
        V1VideoHttpApi.getInstance().updateVersion(new GenericsCallback<UpgradeResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "检查更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UpgradeResponse response, int id) {
                if (response.getBody().getData() != null) {
                    UpgradeBean upgradeBean = response.getBody().getData();
                    // Compares against the literal "0", so a null update_type would throw here
                    // rather than count as no update.
                    if (!upgradeBean.getUpdate_type().equals("0")) {
                        updataShow(upgradeBean.getTitle(), upgradeBean.getUrl(), upgradeBean.getUpdate_type());
                    } else {
                        Toast.makeText(getActivity(), "当前版本为最新版本", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /***
     * 版本更新框
     */
    private void updataShow(String msg, final String url, final String forceUp) {
        if (dialogCommon != null) {
            dialogCommon = null;
        }
        // The dialog is made non-cancelable below. The later setCanceledOnTouchOutside(false)
        // overrides the earlier true, so only the two buttons close it.
        dialogCommon = new MyDialog(getActivity(), R.style.dialog_custom, true);
        RelativeLayout linearlayout = (RelativeLayout) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_version_updata, null);
        // 对话框的宽度
        linearlayout.setMinimumWidth(10000);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(linearlayout);
        dialogCommon.setCancelable(false);
        dialogCommon.setCanceledOnTouchOutside(false);
        // An empty title falls back to the version text resource plus "Ver" and
        // Constant.PRODUCT_VERSION. A whitespace-only title is non-empty, so it is trimmed and
        // shown as blank text.
        if (!msg.equals("")) {
            String strMess = msg.trim();
            ((TextView) dialogCommon.findViewById(R.id.version_intro_1))
                    .setText(strMess);
        } else {
            ((TextView) dialogCommon.findViewById(R.id.version_intro_1))
                    .setText(getResources().getString(R.string.version_updata_1) + "Ver" + Constant.PRODUCT_VERSION);
        }
        dialogCommon.findViewById(R.id.version_btn_cancel).setOnClickListener(new View.OnClickListener() {

            // Dismisses first; a forced update ("1") then shuts the whole app through AppManager,
            // so declining is not possible without leaving.
            @Override
            public void onClick(View arg0) {
                dialogCommon.dismiss();
                if (forceUp.equals("1")) {
                    AppManager.getAppManager().AppExit(getActivity());
                }
            }
        });
        dialogCommon.findViewById(R.id.version_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogCommon.dismiss();
                // URLs under five characters, or null, only close the dialog. For example, "abc"
                // (length 3) opens nothing. Longer strings are handed to whatever app handles
                // ACTION_VIEW.
                if (url != null && url.length() >= 5) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
        dialogCommon.show();
    }

    /**
     * Fills views only from cached LoginInfo; no network call is made here.
     */
    private void initData() {
        initUserInfo();
    }

    /**
     * Repaints from the cache first so the screen never shows stale placeholder text. When logged
     * in, it then fetches fresh user data and the message red point.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
        if (LoginInfo.getInstance().isLogin()) {
            updateUserInfo();
            updateRedpoint();
        }
    }

    /**
     * With show/hide fragment switching, onResume does not fire when the tab reappears. Only the
     * red point is refreshed on that path, not the user info.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (LoginInfo.getInstance().isLogin()) {
                updateRedpoint();
            }
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Network errors are ignored, and the views keep their cached values. On success, fields
        // are copied into LoginInfo, but only the collection count is written to the screen here.
        // The nickname and other fields reach the views at the next initUserInfo, which runs on
        // the next onResume.
        V1VideoHttpApi.getInstance().getVipInfo(LoginInfo.getInstance().getToken(),
                new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(UserInfoResponse response, int id) {
                        LoginInfo loginInfo = LoginInfo.getInstance();
                        if (response.getBody().getData() != null) {
                            UserInfoEntity.UserInfoBean userInfo = response.getBody().getData();
                            loginInfo.setUserId(userInfo.getUid());
                            loginInfo.setNickName(userInfo.getNickname());
                            loginInfo.setDetail(userInfo.getSignature());
                            loginInfo.setSex(userInfo.getGender());
                            loginInfo.setIs_vip(userInfo.getIs_vip());
                            loginInfo.setVip_expiration_time(userInfo.getVip_expiration_time());
                            loginInfo.setCollection_num(userInfo.getCollection_num());
                            // An empty or null count shows "0", matching initUserInfo's fallback.
                            if (!TextUtils.isEmpty(userInfo.getCollection_num())){
                                tv_collect_num.setText(userInfo.getCollection_num());
                            }else{
                                tv_collect_num.setText("0");
                            }
                        }
                    }
                });
    }

    /**
     * 更新消息小红点
     */
    private void updateRedpoint() {
        // Status 1 shows the dot and an error hides it. Any other status leaves the dot as it was:
        // a status 0 after an earlier 1 keeps it visible.
        V1VideoHttpApi.getInstance().updateRedpoint(LoginInfo.getInstance().getToken(),
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iv_redpoint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        if (response.getHeader().getStatus() == 1) {
                            iv_redpoint.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Logged in, each text falls back to a default when its LoginInfo value is empty: counts
     * become "0", the name becomes the no-nickname string, and a missing avatar becomes
     * icon_moren. A present avatar is loaded as a circle with icon_moren as the placeholder.
     * Follow and fan counts come from getNew_follow_num and getNew_fans_num, which updateUserInfo
     * never sets. Logged out, everything resets and the VIP views are hidden.
     */
    private void initUserInfo() {
        if (LoginInfo.getInstance().isLogin()) { //已登录
            LoginInfo loginInfo = LoginInfo.getInstance();
            if (!TextUtils.isEmpty(loginInfo.getUserImg())) {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), iv_user_icon, loginInfo.getUserImg(), R.drawable.icon_moren);
            } else {
                iv_user_icon.setImageResource(R.drawable.icon_moren);
            }
            if (!TextUtils.isEmpty(loginInfo.getNickName())) {
                tv_username.setText(loginInfo.getNickName());
            } else {
                tv_username.setText(getResources().getString(R.string.no_nickname));
            }
            if (!TextUtils.isEmpty(loginInfo.getNew_follow_num())) {
                tv_guanzhu_num.setText(loginInfo.getNew_follow_num());
            } else {
                tv_guanzhu_num.setText("0");
            }
            if (!TextUtils.isEmpty(loginInfo.getNew_fans_num())) {
                tv_fans_num.setText(loginInfo.getNew_fans_num());
            } else {
                tv_fans_num.setText("0");
            }
            if (!TextUtils.isEmpty(loginInfo.getCollection_num())) {
                tv_collect_num.setText(loginInfo.getCollection_num());
            } else {
                tv_collect_num.setText("0");
            }
        } else { //未登录
            tv_username.setText(getResources().getString(R.string.main_my_unlogin_tologin));
            iv_user_icon.setImageResource(R.drawable.icon_moren);
            tv_guanzhu_num.setText("0");
            tv_fans_num.setText("0");
            tv_collect_num.setText("0");
            iv_viplogo.setVisibility(View.INVISIBLE);
            tv_vipdata.setVisibility(View.INVISIBLE);
            iv_vip_bg.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_LOGIN_CODE) {
            if (data.hasExtra("loginFlag")) { // 记录开启登录的页面
                int loginFlag = data.getIntExtra("loginFlag", 0);
                switch (loginFlag) {
                    case 0: //我的收藏
                        Intent collectIntent = new Intent(getActivity(), CollectActivity.class);
                        startActivity(collectIntent);
                        break;
                    case 1: //我的粉丝
                        Intent fansIntent = new Intent(getActivity(), FansActivity.class);
                        fansIntent.putExtra("tag", "fans");
                        startActivity(fansIntent);
                        break;
                    case 2: //我关注的
                        Intent guanZhuIntent = new Intent(getActivity(), FansActivity.class);
                        guanZhuIntent.putExtra("tag", "guanzhu");
                        startActivity(guanZhuIntent);
                        break;
                    case 3: //我的主页
                        Intent personIntent = new Intent(getActivity(), PersonActivity.class);
                        personIntent.putExtra("tid", LoginInfo.getInstance().getUserId());
                        startActivity(personIntent);
                        break;
                    // Mirrors the logged-in click path: the red point is hidden before the message
                    // screen opens.
                    case 5://我的评论消息
                        iv_redpoint.setVisibility(View.GONE);
                        Intent intent_commend = new Intent(getActivity(), CommentMessageActivity.class);
                        startActivity(intent_commend);
                        break;
                    case 7://成为VIP
                        Intent intent_openvip = new Intent(getActivity(), OpenVipActivity.class);
                        startActivity(intent_openvip);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
