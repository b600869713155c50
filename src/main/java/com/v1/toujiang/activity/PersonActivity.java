/*
 * Shows a user's profile page. A header with avatar, nickname, description, like count and follow
 * buttons sits above a two-tab ViewPager holding a video fragment and a state fragment. initData
 * reads the "tid" extra. If it equals the logged-in user's id, tid is cleared and the header is
 * filled from LoginInfo. Otherwise the header waits for a PersonPageEntity, which EventBus
 * delivers on the main thread while the activity is registered between onCreate and onDestroy.
 * Follow and unfollow calls flip isAttention, which decides the follow icons and which request the
 * next tap sends; the ScrollableLayout helper is always pointed at the visible tab's fragment.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.scrollable.ScrollableHelper;
import com.common.core.scrollable.ScrollableLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.PersonStateFragment;
import com.v1.toujiang.fragment.PersonVideoFragment;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.PersonPageEntityList;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.view.CustomModifyDescDialog;
import com.v1.toujiang.view.CustomNewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title: 用户个人主页
 */
public class PersonActivity extends BaseActivity {
    /**
     * Id of the profile being viewed; it is reset to "" for the user's own profile, and that value
     * is what both fragments and the follow requests receive.
     */
    private String tid = "";
    private RelativeLayout rl_video;
    private RelativeLayout rl_state;
    private TextView tv_video;
    private TextView tv_state;
    private View line_video;
    private View line_state;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Index 0 is the video tab and index 1 the state tab; onPageSelected casts by these indexes,
     * so the order in which initData adds fragments matters.
     */
    private List<ScrollableHelper.ScrollableContainer> mFragments;

    /**
     * Its icon follows isAttention (icon_save when following, icon_fans_add when not), and it is
     * shown or hidden by the scroll listener together with tv_main_title.
     */
    private ImageView iv_edit;// 标题栏的关注按钮
    private TextView tv_main_title;//顶部的昵称
    private View ll_right;
    private ImageView iv_setdesc;//进入设置描述的按钮


    //用户信息区域
    private TextView tv_username;//用户昵称
    private TextView tv_user_desc;//用户描述
    private TextView tv_zan_num;//用户赞总数
    private ImageView iv_vip_bg;//vip标志背景
    private ImageView iv_user_icon;//用户头像
    private ImageView iv_add;//关注按钮
    /**
     * Only assigned when a non-empty nickname arrives, so after an empty one it keeps its earlier
     * value (or null) for the collapsed title.
     */
    private String nickname;//当前用户的昵称

    private ScrollableHelper scrollableHelper;
    private ScrollableLayout scrollableLayout;
    //是否已经关注
    private boolean isAttention;

    /**
     * The login round trip succeeds only when onActivityResult sees both this request code and
     * RESULT_LOGIN_CODE.
     */
    public static final int REQUEST_LOGIN_CODE = 0x65;
    public static final int RESULT_LOGIN_CODE = 0x64;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        setStatusBar(false);
        // Paired with the unregister in onDestroy; onEventThread can only receive an entity while
        // this registration is active.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * MAIN delivery puts initPersonInfo on the UI thread, so it can update views directly whatever
     * thread posted the entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(PersonPageEntityList.PersonPageEntity personPageEntity) {
        initPersonInfo(personPageEntity);
    }


    @Override
    protected void initView() {
        rl_video = (RelativeLayout) findView(R.id.rl_video);
        rl_state = (RelativeLayout) findView(R.id.rl_state);
        tv_video = (TextView) findView(R.id.tv_video);
        tv_state = (TextView) findView(R.id.tv_state);
        line_video = findView(R.id.line_video);
        line_state = findView(R.id.line_state);
        mViewPager = (ViewPager) findView(R.id.viewpag_person);

        iv_edit = (ImageView) findView(R.id.iv_edit);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        ll_right = findView(R.id.ll_right);
        iv_setdesc = (ImageView) findView(R.id.iv_setdesc);
        //用户信息
        tv_username= (TextView) findView(R.id.tv_username);
        tv_user_desc= (TextView) findView(R.id.tv_user_desc);
        tv_zan_num= (TextView) findView(R.id.tv_zan_num);
        iv_vip_bg= (ImageView) findView(R.id.iv_vip_bg);
        iv_user_icon= (ImageView) findView(R.id.iv_user_icon);
        iv_add = (ImageView) findView(R.id.iv_add);
        findView(R.id.head_line).setVisibility(View.GONE);
        // Starting icon before any follow state is known; initPersonInfo and the follow callbacks
        // replace it later.
        iv_edit.setImageResource(R.drawable.icon_fans_add);

        // Must be found here because initData reads its helper and setSelect uses it.
        scrollableLayout= (ScrollableLayout) findViewById(R.id.scrollable_layout);
    }





    @Override
    protected void initData() {
        // If the extra is absent, tid is null, equals(null) is false, and the other-user branch
        // runs.
        tid = getIntent().getStringExtra("tid");
        //如果传过来的tid和当前用户的id相同则显示设置描述按钮
        if (LoginInfo.getInstance().getUserId().equals(tid)){//进入到了自己的个人中心
            // From here the fragments get "" instead of the user's own id, and the follow controls
            // are hidden.
            tid = "";
            iv_add.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
            iv_setdesc.setVisibility(View.VISIBLE);
            // The own profile is filled from locally stored login data at once; no entity event is
            // needed for it.
            initUserinfo();
        }else{//进入到了别人的个人中心
            iv_add.setVisibility(View.VISIBLE);
            ll_right.setVisibility(View.VISIBLE);
            iv_setdesc.setVisibility(View.GONE);
        }

        scrollableHelper = scrollableLayout.getHelper();
        mFragments = new ArrayList<>();
        Fragment videoFragment = PersonVideoFragment.newInstance(tid);
        Fragment accountFragment = PersonStateFragment.newInstance(tid);
        // Both fragment classes must implement ScrollableContainer, otherwise these casts throw
        // ClassCastException.
        mFragments.add((ScrollableHelper.ScrollableContainer) videoFragment);
        mFragments.add((ScrollableHelper.ScrollableContainer) accountFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds
                // instead of the one from getItem; storing it keeps mFragments pointing at the
                // instance actually on screen.
                mFragments.set(position, (ScrollableHelper.ScrollableContainer) fragment);
                return fragment;
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int currentitem = mViewPager.getCurrentItem();//获取选中页
                // Re-targets the scrollable helper so header scrolling follows the list of the
                // newly visible tab.
                scrollableHelper.setCurrentScrollableContainer(mFragments.get(currentitem));
                setTab(currentitem);
                // Every tab change calls refresh(null) on the selected fragment, so each switch
                // reloads that tab.
                if(currentitem==0){

                    ((PersonVideoFragment) mFragments.get(currentitem)).refresh(null);
                }else {
                    ((PersonStateFragment) mFragments.get(currentitem)).refresh(null);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Depends on initView having set scrollableLayout and on mFragments being filled just
        // above.
        setSelect(0);
    }


    /**
     * 初始化个人信息
     */
    private void initUserinfo() {
        // When logged out nothing is set, so the header keeps its layout defaults.
        if (LoginInfo.getInstance().isLogin()) {
            LoginInfo info=LoginInfo.getInstance();
            if(!TextUtils.isEmpty(info.getUserImg())){
                //展示用户icon
                GlideImageLoaderManager.getInstance()
                        .loadeImageWithCircleView(this, iv_user_icon, info.getUserImg(),R.drawable.icon_moren);
            }else {
                iv_user_icon.setImageResource(R.drawable.icon_moren);
            }
            if (!TextUtils.isEmpty(info.getNickName()) ) {
                nickname = info.getNickName();
                tv_username.setText(nickname);
            } else {
                tv_username.setText("");
            }

            if(!TextUtils.isEmpty(info.getDetail())){
                tv_user_desc.setText(info.getDetail());
            }else{
                // An empty signature falls back to the no_nickname string resource.
                tv_user_desc.setText(getResources().getString(R.string.no_nickname));
            }

            //用户赞数
            if (!TextUtils.isEmpty(info.getPrise())) {
                // For example, prise "12" shows "获得12赞"; a null or empty value shows "获得0赞".
                tv_zan_num.setText("获得"+info.getPrise()+"赞");
            }else{
                tv_zan_num.setText("获得0赞");
            }

        }

    }

    /**
     * 初始化别人信息
     *
     * @param personPageEntity
     */
    private void initPersonInfo(PersonPageEntityList.PersonPageEntity personPageEntity) {
        //展示用户icon
        if(!TextUtils.isEmpty(personPageEntity.getPicture())){
            //展示用户icon
            GlideImageLoaderManager.getInstance()
                    .loadeImageWithCircleView(this, iv_user_icon, personPageEntity.getPicture(),R.drawable.icon_moren);
        }else {
            iv_user_icon.setImageResource(R.drawable.icon_moren);
        }

        if (!TextUtils.isEmpty(personPageEntity.getNickname()) ) {
            nickname = personPageEntity.getNickname();
            tv_username.setText(nickname);
        } else {
            tv_username.setText("");
        }
        if(!TextUtils.isEmpty(personPageEntity.getSignature())){
            tv_user_desc.setText(personPageEntity.getSignature());
        }else{
            tv_user_desc.setText(getResources().getString(R.string.no_nickname));
        }

        //用户赞数
        if (!TextUtils.isEmpty(personPageEntity.getPrise())) {
            tv_zan_num.setText("获得"+personPageEntity.getPrise()+"赞");
        }else{
            tv_zan_num.setText("获得0赞");
        }

        // Fllow_type "0" or "3" means not following; any other value, for example "1", shows
        // icon_guanzhu_added and icon_save and sets isAttention to true.
        if (personPageEntity.getFllow_type().equals("0")||personPageEntity.getFllow_type().equals("3")) {
            isAttention = false;
            iv_add.setImageResource(R.drawable.icon_guanzhu_add);
            iv_edit.setImageResource(R.drawable.icon_fans_add);
        } else {
            iv_add.setImageResource(R.drawable.icon_guanzhu_added);
            iv_edit.setImageResource(R.drawable.icon_save);
            isAttention = true;
        }
    }


    @Override
    public void onClick(View v) {
        // Both follow buttons share one path, so they always send the same request.
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.iv_edit://点击关注
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    // The flag value 7 is passed through to LoginActivity unchanged.
                    intent_login.putExtra("loginFlag", 7);
                    startActivityForResult(intent_login, REQUEST_LOGIN_CODE);
                } else {
                    // The request is chosen from isAttention at tap time; it flips only when a
                    // response arrives.
                    if(isAttention){
                        cancelGuanzhu(tid);
                    }else {
                        addGuanzhu(tid);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the follow or unfollow the user attempted is repeated, chosen
        // from isAttention's current value.
        if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_LOGIN_CODE) {//登陆后回调
            if(isAttention){
                cancelGuanzhu(tid);
            }else {
                addGuanzhu(tid);
            }
        }
    }
    /**
     * Sends the login token and tid. On success it swaps both buttons to animation drawables,
     * starts them and sets isAttention to true. On error it only shows a toast and leaves the
     * state unchanged.
     */
    public void addGuanzhu(String tid) {
        V1VideoHttpApi.getInstance().addGuanzhu(LoginInfo.getInstance().getToken(),tid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PersonActivity.this, R.string.guanzhu_fail, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onResponse(MessageResponse response, int id) {
                iv_add.setImageResource(R.drawable.guanzhu_drawable);
                // The cast requires guanzhu_drawable to be an animation drawable; the reference is
                // kept in a field while it runs.
                animationdrawable = ((AnimationDrawable) iv_add.getDrawable());
                animationdrawable.start();
                iv_edit.setImageResource(R.drawable.guanzhu_drawable_person);
                animationdrawable_title = (AnimationDrawable) iv_edit.getDrawable();
                animationdrawable_title.start();
                isAttention = true;
                Toast.makeText(PersonActivity.this, R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Mirror of addGuanzhu. On success it puts back the static not-following icons and clears
     * isAttention; on error it only shows a toast.
     */
    public void cancelGuanzhu(String tid) {
        V1VideoHttpApi.getInstance().cancelGuanzhu(LoginInfo.getInstance().getToken(),tid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PersonActivity.this, R.string.cancel_guanzhu_fail, Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onResponse(MessageResponse response, int id) {
                iv_add.setImageResource(R.drawable.icon_guanzhu_add);

                iv_edit.setImageResource(R.drawable.icon_fans_add);
                isAttention = false;
                Toast.makeText(PersonActivity.this, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * These hold the follow-success animations started in addGuanzhu; the scroll listener can
     * later replace iv_edit's drawable with a static icon.
     */
    private AnimationDrawable animationdrawable;
    private AnimationDrawable animationdrawable_title;


    @Override
    protected void setListener() {
        iv_add.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(0);
            }
        });
        rl_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(1);
            }
        });

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Using half of maxY as the threshold: with maxY 400, the title appears at
                // currentY 200 and hides again only at 0, so values from 1 to 199 leave it as it
                // was.
                if(currentY>=maxY/2){
                    LogInfo.log("isHeadTop","false");
                   // The visibility check makes the setup run once per reveal rather than on every
                   // scroll event, and reapplies the icon that matches isAttention.
                   if(tv_main_title.getVisibility()!=View.VISIBLE){
                       tv_main_title.setVisibility(View.VISIBLE);
                       iv_edit.setVisibility(View.VISIBLE);
                       if(isAttention){
                           iv_edit.setImageResource(R.drawable.icon_save);
                       }else {
                           iv_edit.setImageResource(R.drawable.icon_fans_add);
                       }

                       tv_main_title.setText(nickname);
                   }
                }else if(currentY<=0){
                    LogInfo.log("isHeadTop","true");
                    tv_main_title.setVisibility(View.GONE);
                    iv_edit.setVisibility(View.GONE);
                }
            }
        });
        // Opens the description editor; ll_setdesc is the entry point while iv_setdesc is only
        // shown on the user's own profile.
        findView(R.id.ll_setdesc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetDialog();
            }
        });
    }
    private void showResetDialog(){
        CustomModifyDescDialog setdescDialog= new CustomModifyDescDialog(this);
        setdescDialog.setOnSureClick(new CustomModifyDescDialog.OnSureClick() {
            @Override
            public void onClick(String content) {
                // Empty input is ignored. The progress dialog is stored in a field so the request
                // callback can dismiss it.
                if(!TextUtils.isEmpty(content)){
                    progressDialog = new CustomNewProgressDialog(PersonActivity.this, R.style.dialog_custom_new);
                    progressDialog.show();
                    reSetDesc(content);
                }
            }
        });
        setdescDialog.show();
    }
    private CustomNewProgressDialog progressDialog;
    /**
     * Sends the token, null, three empty strings and the new text through modifyUser. On response
     * it shows the typed text, and if the body carries data it copies the returned signature into
     * LoginInfo and saves it.
     */
    private void reSetDesc(final String content) {
        V1VideoHttpApi.getInstance().modifyUser(LoginInfo.getInstance().getToken(),
                null,
                "",
                "",
                "",
                content,
                new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PersonActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(UserInfoResponse response, int id) {
                // The local text is shown even when the response carries no data, so the screen
                // may differ from what LoginInfo stores.
                tv_user_desc.setText(content);
                if (response.getBody().getData() != null) {
                    LoginInfo loginInfo = LoginInfo.getInstance();

                    UserInfoEntity.UserInfoBean user=response.getBody().getData();
                    loginInfo.setDetail(user.getSignature());
                    loginInfo.saveInstance(PersonActivity.this);
                }
            }
        });
    }

    /**
     * Sets the scroll container and tab styling directly, then moves the pager; if the page
     * changes, onPageSelected repeats the first two steps and also refreshes the fragment.
     */
    private void setSelect(int i) {
        scrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(i));
        setTab(i);
        mViewPager.setCurrentItem(i);

    }

    private void setTab(int i) {
        // Only 0 and 1 change the styling; any other index leaves the tabs as they are.
        switch (i) {
            case 0:
                tv_video.setTextColor(getResources().getColor(R.color.color_222222));
                line_video.setVisibility(View.VISIBLE);
                line_state.setVisibility(View.INVISIBLE);
                tv_state.setTextColor(getResources().getColor(R.color.color_aab0b7));
                break;
            case 1:
                tv_state.setTextColor(getResources().getColor(R.color.color_222222));
                line_state.setVisibility(View.VISIBLE);
                line_video.setVisibility(View.INVISIBLE);
                tv_video.setTextColor(getResources().getColor(R.color.color_aab0b7));
                break;
            default:
                break;
        }

    }


}
