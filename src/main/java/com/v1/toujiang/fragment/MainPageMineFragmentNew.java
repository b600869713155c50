/*
 * Builds the personal-centre screen: it inflates the layout, caches its views, paints them from
 * the LoginInfo singleton and wires each entry to the screen it opens. Most entries that need an
 * account start LoginActivity for a result with a loginFlag extra, and onActivityResult maps the
 * flag that comes back to the screen the user first tapped. onResume, and onHiddenChanged when the
 * fragment is shown, fetch fresh profile data, copy it into LoginInfo, persist it and repaint
 * through initUserInfo, so LoginInfo is the state shared between the network callbacks and the
 * views. The mall entry first asks the server for an auto-login URL behind a cancellable loading
 * dialog and then opens that URL in a web view. The fragment registers with EventBus when its view
 * is built and unregisters in onDestroy.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.AboutUserProtocolActivity;
import com.v1.toujiang.activity.AuthActivity;
import com.v1.toujiang.activity.AuthResultActivity;
import com.v1.toujiang.activity.GuanZhuAndFansActivity;
import com.v1.toujiang.activity.JifenActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MediaStoreVideoList;
import com.v1.toujiang.activity.MessageListActivity;
import com.v1.toujiang.activity.MinePurchaseActivity;
import com.v1.toujiang.activity.ModifyPersonInfoActivity;
import com.v1.toujiang.activity.MyCollectActivity;
import com.v1.toujiang.activity.MyDynamicActivity;
import com.v1.toujiang.activity.MyProducitonActivity;
import com.v1.toujiang.activity.MyWalletActivity;
import com.v1.toujiang.activity.OpenAccountActivity;
import com.v1.toujiang.activity.OpinionSuggestActivity;
import com.v1.toujiang.activity.SettingActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.EventLogout;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.AutoLoginBody;
import com.v1.toujiang.httpresponse.AutoLoginUrlGet;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.util.V1Toast;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的、个人中心主页面
 */
public class MainPageMineFragmentNew extends V1BaseFragment {
    /**
     * Inflated layout; initView and setListener both look views up through it, so they can only
     * run after the inflate in onCreateView.
     */
    private View rootView;
    private TextView tv_username;
    private TextView tv_user_desc,production_num;
    private TextView tv_guanzhu_num, tv_fans_num;
    /**
     * Dialog of the most recent go2Mall call; showLoading replaces it on every call, and
     * dismissing it cancels the auto-login URL request.
     */
    private Dialog loading;
    /**
     * Tag given to the auto-login URL request so that the loading dialog's dismiss listener can
     * cancel exactly that request by tag.
     */
    private static final String TAG_AUTO_LOGIN_URL = "AUTO_LOGIN_URL";
    private ImageView iv_user_icon,iv_bg,iv_bell,iv_v_logo;
    private Activity mActivity;
    /**
     * loginFlag value sent to LoginActivity by the mall entry and matched by a case in
     * onActivityResult to resume the mall flow after login.
     */
    private final static int FLAG_MALL = 0x0101;
    private TextView authTip;
    private TextView jifenTip;
    /**
     * Badge on the mission entry: hidden as soon as the entry is tapped and shown again by
     * initUserInfo when integral_news_status is 1.
     */
    private View jifenRedPoint;
    private View mRedTipMsg ;
    /**
     * Request code for every startActivityForResult in this fragment; onActivityResult compares
     * against the literals 101 and 100, so these two constants and those literals must stay equal.
     */
    public static final int REQUEST_LOGIN_CODE = 101;
    /**
     * Result code the returning screen must set for onActivityResult to reopen the screen named by
     * loginFlag.
     */
    public static final int RESULT_LOGIN_CODE = 100;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity from attach time.
        mActivity = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        // initView must come first: initData paints the cached views and setListener attaches
        // click handlers to them, and both would hit null fields otherwise.
        initView();
        initData();
        setListener();
        // Registers on every view creation; the empty onLogout subscriber is what makes this class
        // a valid EventBus subscriber.
        EventBus.getDefault().register(this);
        return rootView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches the views that initUserInfo and onResume repaint; click-only views are looked up
     * directly in setListener instead.
     */
    private void initView(){
        tv_username = (TextView)rootView.findViewById(R.id.tv_user_name);
        tv_user_desc = (TextView)rootView.findViewById(R.id.tv_user_desc);
        iv_user_icon = (ImageView)rootView.findViewById(R.id.iv_user_icon);
        iv_bg = (ImageView)rootView.findViewById(R.id.iv_bg);
        iv_bell = (ImageView)rootView.findViewById(R.id.iv_bell);
        iv_v_logo = (ImageView)rootView.findViewById(R.id.iv_v_logo);

        tv_guanzhu_num = (TextView) rootView.findViewById(R.id.guanzhu_num);
        tv_fans_num = (TextView) rootView.findViewById(R.id.fans_num);
        production_num = (TextView)rootView.findViewById(R.id.production_num);
        authTip = (TextView) rootView.findViewById(R.id.mine_auth_tip);
        jifenTip = (TextView) rootView.findViewById(R.id.mine_mission_tj_num_tip);
        jifenRedPoint = rootView.findViewById(R.id.mine_mission_tj_red_tip);
        mRedTipMsg = rootView.findViewById(R.id.mine_msg_red_tip);
    }

    /**
     * Opens the profile editor when logged in; otherwise starts LoginActivity without a request
     * code, so onActivityResult never sees this path and the user is not taken on to the editor
     * after logging in.
     */
    private void modifyUser(){
            //未登录
            if (!LoginInfo.getInstance().isLogin()) {
            Intent intent_login = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent_login); //直接登录，不拉回来了
            return;
        }
        //登录状态
        Intent inpersonal = new Intent();
        inpersonal.setClass(getActivity(), ModifyPersonInfoActivity.class);
        startActivity(inpersonal);
    }
    /**
     * Attaches one click handler per entry; most protected entries share the shape "if logged out,
     * start LoginActivity for REQUEST_LOGIN_CODE with a loginFlag and return, else open the
     * target", and each flag must match a case in onActivityResult.
     */
    private void setListener(){
        //头像昵称
        iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyUser();
            }
        });
        //通知
        rootView.findViewById(R.id.iv_bell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike most entries below, this login request puts no loginFlag extra.
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent_login,REQUEST_LOGIN_CODE);
                    return;
                }
                MessageListActivity.launchMessageListActivity(getActivity(), true);

            }
        });
        //上传认证
        rootView.findViewById(R.id.mine_auth_root_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // loginFlag -1 matches no case in onActivityResult, so after logging in the
                    // user simply comes back here.
                    intent_login.putExtra("loginFlag", -1);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }
                // "0" is the not-authenticated state (initUserInfo labels it not_auth); every
                // other value, including null, opens the result screen, and the constant-first
                // equals avoids a null dereference.
                if("0".equals(LoginInfo.getInstance().getIsauth())){
                    Intent intent = new Intent(getActivity(),
                            AuthActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(),
                            AuthResultActivity.class);
                    getActivity().startActivity(intent);
                }

            }
        });
        //积天任务
        rootView.findViewById(R.id.mine_mission_root_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class );
                    startActivityForResult(intent_login,REQUEST_LOGIN_CODE);
                    return;
                }else{

                    // Hides the badge at once on tap; the next initUserInfo shows it again if the
                    // server still reports status 1.
                    jifenRedPoint.setVisibility(View.GONE);
                    JifenActivity.startWithTab(getActivity(),"1");
                }
            }
        });
        //设置
        rootView.findViewById(R.id.mine_settings_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open without a login check.
                Intent intent = new Intent(getActivity(),
                        SettingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //意见反馈
        rootView.findViewById(R.id.mine_feedback_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Feedback opens without a login check.
                Intent intent = new Intent();
                intent.setClass(getActivity(), OpinionSuggestActivity.class);
                startActivity(intent);

            }
        });
        //关于我们
        rootView.findViewById(R.id.mine_about_us_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the page address and the title through the "link" and "title" extras.
                Intent intent = new Intent(getActivity(), AboutUserProtocolActivity.class);
                intent.putExtra("link","http://static.example/app/aboutus.html");
                intent.putExtra("title","关于我们");

                startActivity(intent);
            }
        });
        //我的动态
        rootView.findViewById(R.id.mine_cercle_info_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class );
                    startActivityForResult(intent_login,REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyDynamicActivity.class);
                    startActivity(intent);
                }
            }
        });
        //开通账号
        rootView.findViewById(R.id.ll_openuser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens without a login check; the page address goes in the "adlink" extra.
                Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
                intent.putExtra("adlink","http://static.example/app/kaihu_list.html");
                startActivity(intent);
            }
        });

        //粉丝
        rootView.findViewById(R.id.view_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 3 is handled in onActivityResult by reopening this same list with
                    // followType 1.
                    intent_login.putExtra("loginFlag",3);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent fansIntent = new Intent(getActivity(),GuanZhuAndFansActivity.class);
                    // followType 1 opens the fans list; the follow entry below uses 2 for the same
                    // activity.
                    fansIntent.putExtra("followType",1);
                    startActivity(fansIntent);
                }

            }
        });
        //关注
        rootView.findViewById(R.id.view_guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 4 maps back to the follow list with followType 2.
                    intent_login.putExtra("loginFlag",4);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent guanzhuIntent = new Intent(getActivity(),GuanZhuAndFansActivity.class);
                    guanzhuIntent.putExtra("followType",2);
                    startActivity(guanzhuIntent);
                }

            }
        });
        //上传视频
        rootView.findViewById(R.id.mine_upload_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 2 maps back to the video picker with uploadType 1.
                    intent_login.putExtra("loginFlag",2);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MediaStoreVideoList.class);
                    intent.putExtra("uploadType", 1);
                    // Started for REQUEST_LOGIN_CODE as well, so if the picker returns
                    // RESULT_LOGIN_CODE with a loginFlag extra, onActivityResult will act on it
                    // like a login result.
                    startActivityForResult(intent,REQUEST_LOGIN_CODE);
                }
            }
        });
        //我的作品
        rootView.findViewById(R.id.view_production).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 5 maps back to the works screen.
                    intent_login.putExtra("loginFlag",5);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent guanzhuIntent = new Intent(getActivity(),MyProducitonActivity.class);

                    startActivity(guanzhuIntent);
                }
            }
        });
        //我的收藏
        rootView.findViewById(R.id.mine_collect_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 0 maps back to the collection screen, but that path adds collectType 1,
                    // which this direct tap does not pass.
                    intent_login.putExtra("loginFlag",0);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent collectIntent = new Intent(getActivity(),MyCollectActivity.class);
                    startActivity(collectIntent);
                }

            }
        });
        //我的钱包
        rootView.findViewById(R.id.mine_wallet_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 1 maps back to the wallet.
                    intent_login.putExtra("loginFlag",1);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent collectIntent = new Intent(getActivity(),MyWalletActivity.class);
                    startActivity(collectIntent);
                }
            }
        });
        //我的购买
        rootView.findViewById(R.id.mine_buy_record_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!LoginInfo.getInstance().isLogin()){
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // Flag 6 maps back to the purchase list.
                    intent_login.putExtra("loginFlag",6);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }else{
                    Intent collectIntent = new Intent(getActivity(),MinePurchaseActivity.class);
                    startActivity(collectIntent);
                }
            }
        });
        //积分商城
        rootView.findViewById(R.id.mine_mall_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    // The mall uses FLAG_MALL instead of a small number so onActivityResult can
                    // tell it apart from the other entries.
                    intent_login.putExtra("loginFlag",FLAG_MALL);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                    return;
                }
                // A logged-in user goes straight to the URL request; no screen is started until
                // the server answers.
                go2Mall(getActivity());
            }
        });

    }

    @Subscribe
    public void onLogout(EventLogout event){
    }
    /**
     * Shows a loading dialog, asks the server for a mall URL using the current token, and opens
     * that URL in WebViewActivity3; the dialog is closed on both success and error, and closing it
     * cancels the tagged request through the listener set in showLoading.
     */
    public void go2Mall(Activity activity){
        String token = LoginInfo.getInstance().getToken();
        // The dialog must exist before the request starts so that a back press during the request
        // dismisses it and cancels the call.
        showLoading(activity);
        V1TouJiangHttpApi.getInstance().getAutoLoginUrl(TAG_AUTO_LOGIN_URL, token,
                new GenericsCallback<AutoLoginUrlGet>(new JsonGenericsAlipaySerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hands the failure to handleException, then closes the dialog; cancel
                        // also fires the dismiss listener, which cancels a request that has
                        // already ended.
                        handleException(e);
                        if(loading != null) loading.cancel();
                    }

                    @Override
                    public void onResponse(AutoLoginUrlGet response, int id) {
                            // urlH5 stays null when the body or its data is missing, and the
                            // isEmpty check below turns that into the failure toast.
                            AutoLoginBody body = response.getBody();
                            String urlH5 = null;
                            if (body != null && body.getData() != null) {
                                urlH5 = body.getData().getUrl();
                            }
                            // The dialog is closed before navigating so that it does not stay on
                            // top of the web view.
                            if(loading != null) loading.cancel();
                            if (!TextUtils.isEmpty(urlH5)) {
                                // Uses the activity passed to go2Mall, not getActivity(), so the
                                // launch does not depend on this fragment still being attached
                                // when the reply arrives.
                                WebViewActivity3.startWeb(activity, urlH5, false, 1);
                            } else {
                                V1Toast.shortT(activity, "数据获取失败");
                            }
                    }
                });
    }
    /**
     * Builds a new progress dialog on every call and stores it in loading, replacing any earlier
     * one.
     */
    private void showLoading(Activity activity) {
        loading = Utils.getProgressDialog(activity,
                activity.getResources().getString(R.string.get_data));
        loading.show();
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal, whether from a back press or from the cancel() calls in
                // go2Mall's callbacks, and cancels only requests tagged TAG_AUTO_LOGIN_URL.
                V1TouJiangHttpApi.getInstance().cancelRequestByTag(TAG_AUTO_LOGIN_URL);
            }
        });
    }

    private void initData(){
        initUserInfo();
    }

    /**
     * Loads the avatar URL as the header background, center-cropped and blurred with radius 25.
     */
    private void loadBackgroud(){
        Glide.with(this).load(LoginInfo.getInstance().getUserImg())
                .bitmapTransform(new BlurTransformation(getActivity(),25),
                        new CenterCrop(getActivity()))
                .into(iv_bg);
    }

    /**
     * Repaints every header view from LoginInfo without touching the network; updateUserInfo calls
     * it after refreshing the singleton, and initData calls it once when the view is built.
     */
    private void initUserInfo(){


        if(LoginInfo.getInstance().isLogin()){
            LoginInfo loginInfo = LoginInfo.getInstance();
            // The blurred background is reloaded only when there is an avatar; with an empty
            // avatar, iv_bg keeps whatever it showed before.
            if(!TextUtils.isEmpty(loginInfo.getUserImg())){
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(),iv_user_icon,loginInfo.getUserImg(),R.drawable.icon_moren);
                loadBackgroud();
            }else{
                iv_user_icon.setImageResource(R.drawable.icon_moren);
            }

            if(!TextUtils.isEmpty(loginInfo.getNickName())){ //如果有昵称展示昵称
                tv_username.setText(loginInfo.getNickName());
            }else{
                tv_username.setText(getResources().getString(R.string.no_username));
            }


            //关注数量
            if(!TextUtils.isEmpty(loginInfo.getNew_follow_num())){
                // Counts are stored as strings and shown as given; a null or empty string shows
                // "0".
                tv_guanzhu_num.setText(loginInfo.getNew_follow_num());
            }else{
                tv_guanzhu_num.setText("0");
            }
            //粉丝数量
            if(!TextUtils.isEmpty(loginInfo.getNew_fans_num())){
                tv_fans_num.setText(loginInfo.getNew_fans_num());
            }else{
                tv_fans_num.setText("0");
            }
            //作品数量getVideos
            if(!TextUtils.isEmpty(loginInfo.getVideos())){
                production_num.setText(loginInfo.getVideos());
            }else{
                production_num.setText("0");
            }
            // For an authenticated user, auth_name wins over the signature; for example, isauth
            // "1" with an empty auth_name and signature "hi" shows "hi" and the V logo.
            if(!TextUtils.isEmpty(loginInfo.getIsauth()) && loginInfo.getIsauth().equals("1")){ //判断是否是认证用户，如果是则显示 姓名
                if(!TextUtils.isEmpty(loginInfo.getAuth_name())){
                    tv_user_desc.setText(loginInfo.getAuth_name());
                }else if(!TextUtils.isEmpty(loginInfo.getSignature())){
                    tv_user_desc.setText(loginInfo.getSignature());
                }else{
                    tv_user_desc.setText(getResources().getString(R.string.no_nickname));
                }
                iv_v_logo.setVisibility(View.VISIBLE);
            }else{ //如果不是认证用户则显示 个性签名
                if(!TextUtils.isEmpty(loginInfo.getSignature())){
                    tv_user_desc.setText(loginInfo.getSignature());
                }else{ //没有个性签名显示 佚名
                    tv_user_desc.setText(getResources().getString(R.string.no_nickname));
                }
                iv_v_logo.setVisibility(View.GONE);
            }//认证状态
            // An empty isauth hides the tip; "0" to "3" each set their own text and color, and any
            // other non-empty value shows the tip with the text it already had.
            if(TextUtils.isEmpty(loginInfo.getIsauth())){
                authTip.setVisibility(View.GONE);
            }else{
                authTip.setVisibility(View.VISIBLE);
                if("0".equals(loginInfo.getIsauth())){
                    authTip.setText(R.string.not_auth);
                    authTip.setTextColor(getActivity().getResources().getColor(R.color.color_ff7a28));
                } else if("1".equals(loginInfo.getIsauth())){
                    authTip.setText(R.string.already_auth);
                    authTip.setTextColor(getActivity().getResources().getColor(R.color.color_009dff));
                } else if("2".equals(loginInfo.getIsauth())){
                    authTip.setText(R.string.auth_ing);
                    authTip.setTextColor(getActivity().getResources().getColor(R.color.color_ffaaaaaa));
                } else if("3".equals(loginInfo.getIsauth())){
                    authTip.setText(R.string.auth_fail_text);
                    authTip.setTextColor(getActivity().getResources().getColor(R.color.color_ff7a28));
                }
            }//积分任务数目
            // Shows the points total as given, hiding the label when it is empty.
            if(TextUtils.isEmpty(loginInfo.getIntegral())){
                jifenTip.setVisibility(View.GONE);
            }else{
                jifenTip.setVisibility(View.VISIBLE);
                jifenTip.setText(loginInfo.getIntegral());
            }//积分徽章
            // Status 0 hides the badge and 1 shows it; any other value leaves the badge as it was.
            if(loginInfo.getIntegral_news_status() == 0) { //0没有新任务
                jifenRedPoint.setVisibility(View.GONE);
            } else if(1 == loginInfo.getIntegral_news_status()) { //1有新任务
                jifenRedPoint.setVisibility(View.VISIBLE);
            }

        }else{
            // The logged-out branch resets the counts, tips and badge, but leaves tv_user_desc
            // unchanged.
            tv_username.setText(getResources().getString(R.string.main_my_unlogin_tologin));
            iv_user_icon.setImageResource(R.drawable.icon_moren);
            tv_guanzhu_num.setText("0");
            tv_fans_num.setText("0");
            production_num.setText("0");
            authTip.setVisibility(View.GONE);
            jifenTip.setVisibility(View.GONE);
            iv_v_logo.setVisibility(View.GONE);
            jifenRedPoint.setVisibility(View.GONE);
                // Uses the bundled no-login image with the same blur and crop as the logged-in
                // background.
                Glide.with(this).load(R.drawable.icon_nologin_bg)
                        .bitmapTransform(new BlurTransformation(getActivity(),25),
                                new CenterCrop(getActivity()))
                        .into(iv_bg);
        }
    }


    /**
     * Called when the fragment is shown or hidden by a transaction without being resumed again; on
     * becoming visible with a logged-in user, it refreshes from the server.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden ){
            if(LoginInfo.getInstance().isLogin()){
                if(LoginInfo.getInstance().isLogin()){
                    updateUserInfo();
                }else{
                    // 未登录
                    Glide.with(this).load(R.drawable.icon_nologin_bg)
                            .bitmapTransform(new BlurTransformation(getActivity(),25),
                                    new CenterCrop(getActivity()))
                            .into(iv_bg);
                    tv_username.setText(getResources().getString(R.string.no_login));
                    tv_user_desc.setText(getResources().getString(R.string.login_for_user));
                    iv_user_icon.setImageResource(R.drawable.icon_moren);
                    tv_guanzhu_num.setText("0");
                    tv_fans_num.setText("0");
                    production_num.setText("0");
                }
            }
        }
    }

    /**
     * Runs on every return to this screen. A logged-in user gets an asynchronous refresh, so the
     * previously painted values stay visible until the reply arrives; a logged-out user gets the
     * no-login texts, which differ from those in initUserInfo's logged-out branch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginInfo.getInstance().isLogin()) {
            updateUserInfo();
        } else {
            // 未登录
            Glide.with(this).load(R.drawable.icon_nologin_bg)
                    .bitmapTransform(new BlurTransformation(getActivity(),25),
                            new CenterCrop(getActivity()))
                    .into(iv_bg);
            tv_username.setText(getResources().getString(R.string.no_login));
            tv_user_desc.setText(getResources().getString(R.string.login_for_user));
            iv_user_icon.setImageResource(R.drawable.icon_moren);
            tv_guanzhu_num.setText("0");
            tv_fans_num.setText("0");
            production_num.setText("0");
            iv_v_logo.setVisibility(View.GONE);
            authTip.setVisibility(View.GONE);
            jifenTip.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the profile with the stored token, copies each field into LoginInfo, persists it,
     * and repaints through initUserInfo; errors are ignored, leaving the current display in place.
     */
    private void updateUserInfo() {
        V1TouJiangHttpApi.getInstance().getUserInfo(LoginInfo.getInstance().getToken(),
                new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(UserInfoResponse response, int id) {
                        LoginInfo loginInfo = LoginInfo.getInstance();
                        // When data is null, LoginInfo and the views stay as they were.
                        if (response.getBody().getData() != null) {
                            UserInfoEntity.UserInfoBean userInfo = response.getBody().getData();
                            loginInfo.setUserId(userInfo.getUserid());
                            loginInfo.setUserName(userInfo.getUsername());
                            loginInfo.setNickName(userInfo.getNickname());
                            loginInfo.setUserImg(userInfo.getAvatar());
                            // The signature is copied into both detail and signature.
                            loginInfo.setDetail(userInfo.getSignature());
                            loginInfo.setSignature(userInfo.getSignature());
                            loginInfo.setSex(userInfo.getGender());
                            loginInfo.setState(userInfo.getStatus());
                            loginInfo.setIsauth(userInfo.getIsauth());
                            loginInfo.setNew_fans_num(userInfo.getFans_num());
                            loginInfo.setNew_follow_num(userInfo.getFollow_num());
                            loginInfo.setVideos(userInfo.getVideo_num());
                            // The token is replaced by the one in the response, so later calls
                            // such as go2Mall use the refreshed value.
                            loginInfo.setToken(userInfo.getToken());
                            loginInfo.setBirthday(userInfo.getBirthday());
                            loginInfo.setAuth_name(userInfo.getAuth_name());
                            loginInfo.setAuth_keyword(userInfo.getAuth_keyword());
                            // The application context is passed, since the callback may run
                            // after the fragment is detached.
                            loginInfo.saveInstance(AppContext.getInstance());
                            // The points fields are set after saveInstance has already run.
                            loginInfo.setIntegral(userInfo.getIntegral());
                            loginInfo.setIntegral_news_status(userInfo.getIntegral_news_status());
                            // Redraws from the singleton that was just updated, unless the
                            // fragment has been detached meanwhile.
                            if (getActivity() != null) {
                                initUserInfo();
                            }
                        }

                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login result for REQUEST_LOGIN_CODE, or a picker result that uses the same codes,
        // continues to a target screen.
        if (requestCode == 101 && resultCode == 100) {
            // A result without a loginFlag extra, such as after the bell or mission login, opens
            // nothing.
            if (data.hasExtra("loginFlag")) {
                int loginFlag = data.getIntExtra("loginFlag", 0);
                switch (loginFlag) {
                    case 0: {
                        Intent collectIntent = new Intent(getActivity(),MyCollectActivity.class);
                        // collectType 1 is added only on this after-login path.
                        collectIntent.putExtra("collectType",1);
                        startActivity(collectIntent);
                    }
                    break;
                    case 1: {
                        Intent walletIntent = new Intent(getActivity(),MyWalletActivity.class);
                        startActivity(walletIntent);
                    }
                    break;
                    case 2: {
                        Intent uploadIntent = new Intent(getActivity(),MediaStoreVideoList.class);
                        uploadIntent.putExtra("uploadType", 1);
                        // Started with startActivity here, unlike the direct tap, so this result
                        // cannot loop back into onActivityResult.
                        startActivity(uploadIntent);
                    }
                    break;
                    case 3: {
                        Intent fansIntent = new Intent(getActivity(),GuanZhuAndFansActivity.class);
                        fansIntent.putExtra("followType",1);
                        startActivity(fansIntent);
                    }
                    break;
                    case 4: {
                        Intent guanzhuIntent = new Intent(getActivity(),GuanZhuAndFansActivity.class);
                        guanzhuIntent.putExtra("followType",2);
                        startActivity(guanzhuIntent);
                    }
                    break;
                    case 5: {
                        Intent producitionIntent = new Intent(getActivity(),MyProducitonActivity.class);
                        startActivity(producitionIntent);
                    }
                    break;
                    case 6: {
                        Intent purchaseIntent = new Intent(getActivity(),MinePurchaseActivity.class);
                        startActivity(purchaseIntent);
                    }
                    break;
                    // FLAG_MALL is 0x0101 (257), which keeps it apart from the small 0..6 flags.
                    // Like the direct click, this asks the server for a mall URL before opening
                    // it.
                    case FLAG_MALL:
                        // Uses getActivity() here, which is the activity this fragment is attached
                        // to while the result is delivered.
                        go2Mall(getActivity());
                        break;
                    // Unmatched flags, such as the -1 from the auth entry, are ignored.
                    default:
                }
            }
        }
    }


}
