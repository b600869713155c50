/*
 * Shows a user's profile page: a header with a blurred background, avatar, counts and signature
 * sits above a ViewPager holding one dynamic-feed fragment, inside a ScrollableLayout whose scroll
 * position switches the title bar between a transparent and a white style. The profile bean comes
 * in as a Serializable intent extra, is drawn at once by setPersonalInfoData, then replaced by a
 * fresh copy from the network and drawn again. The follow button either opens login or posts an
 * add/cancel request, and updates isFollowed locally on success. EventBus notices swap the pager
 * for an error text; onCreate registers and onDestroy unregisters.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.scrollable.ScrollableHelper;
import com.common.core.scrollable.ScrollableLayout;
import com.common.core.utils.NetworkUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.domain.PersonalPageEventBus;
import com.v1.toujiang.fragment.PersonalHomeDynamicFragment;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.httpresponse.PersonalInfoDataResponse;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页Activity
 */
public class PersonalHomePageActivity extends BaseActivity{
	// 页面顶部区域
	private View topView;
	//上一页
	private LinearLayout backView;
	//右边关注部分
	private LinearLayout attionLayout;
	/**
	 * Follow label on the right of the title bar; setTitleStyle sets its text and colour from
	 * isFollowed.
	 */
	private TextView rightTv;
	private ImageView rightIv;
	//标题
	private TextView mainTitle;
	/**
	 * Left text and arrow icon are recoloured together so they stay readable on both header
	 * backgrounds.
	 */
	private TextView leftTv;
	private ImageView leftIv;
	private View bottomLine;

	/**
	 * Profile being shown; every drawing method reads it without a null check. isFollowed uses 1
	 * for followed, 0 for not followed, and -1 to hide the follow area.
	 */
	private PersonalInfoDataBean.PersonalInfoBean mPersonalInfoBean;
	// callback实体类
	private RequestCall requestCall;
	private ScrollableLayout scrollableLayout;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Holds the single page of the pager; instantiateItem overwrites entries so getItem returns
	 * the fragment actually attached.
	 */
	private List<ScrollableHelper.ScrollableContainer> mFragments ;
	//个人主页资料
	private View personalInfoView;
	private ImageView image_bg;//背景图
	private ImageView headIcon;//头像
	private ImageView renzhengIcon;//认证标识
	private TextView name;//名字
	private TextView funsNum;//粉丝数
	private TextView attionNum;//关注数
	private TextView infosNum;//资讯数
	private TextView description;//简介
	/**
	 * Shown in place of the pager when the feed reports no data or a network error.
	 */
	private TextView exceptionView;
	
	

	/**
	 * 启动个人主页
	 *
	 * @param context
	 */
	public static void launchPersonalHomePageActivity(Context context,PersonalInfoDataBean.PersonalInfoBean personalInfoBean) {
		// The context is cast to Activity for startActivityForResult with request code 111, so
		// callers must pass an Activity.
		Intent intent = new Intent();
		intent.setClass(context, PersonalHomePageActivity.class);
		// The key must match the one onCreate reads with getSerializableExtra.
		intent.putExtra("personalInfoBean", personalInfoBean);
		((Activity) context).startActivityForResult(intent,111);
	}
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			// If the extra is missing the bean stays null, and the later drawing code dereferences
			// it.
			mPersonalInfoBean =(PersonalInfoDataBean.PersonalInfoBean) intent.getSerializableExtra("personalInfoBean");
		}
		setContentView(R.layout.personal_home_page_activity);
		// Registration is needed for contentIsNull to receive events; onDestroy removes it.
		EventBus.getDefault().register(this);

	}



	@Override
	protected void initView() {
		super.initView();
		scrollableLayout = (ScrollableLayout) this.findViewById(R.id.scrollable_layout);
		mViewPager = (ViewPager) this.findView(R.id.viewpag_person);
		//个人资料部分
		personalInfoView =this.findView(R.id.personal_top);
		image_bg =(ImageView)personalInfoView.findViewById(R.id.image_bg);
		headIcon =(ImageView)personalInfoView.findViewById(R.id.head_icon);
		renzhengIcon =(ImageView)personalInfoView.findViewById(R.id.renzheng_icon);
		name=(TextView)personalInfoView.findViewById(R.id.name);
		funsNum=(TextView)personalInfoView.findViewById(R.id.funs_num);
		attionNum=(TextView)personalInfoView.findViewById(R.id.attion_num);
		infosNum=(TextView)personalInfoView.findViewById(R.id.infos_num);
		description =(TextView)personalInfoView.findViewById(R.id.description);
		exceptionView =(TextView)this.findViewById(R.id.exception_view);

		topView =this.findViewById(R.id.title);
		backView =(LinearLayout)topView.findViewById(R.id.ll_back);
		attionLayout =(LinearLayout)topView.findViewById(R.id.ll_right);
		mainTitle =(TextView)topView.findViewById(R.id.tv_main_title);
		leftTv =(TextView)topView.findViewById(R.id.ll_left);
		leftIv =(ImageView)topView.findViewById(R.id.iv_back);
		rightTv =(TextView)topView.findViewById(R.id.tv_right);
		rightIv =(ImageView)topView.findViewById(R.id.ll_right_iv);
		bottomLine =(View)topView.findViewById(R.id.bottom_line);

		// Back closes the page and returns to the caller that used request code 111.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalHomePageActivity.this.finish();
			}
		});

		attionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login with request code 101; onActivityResult
				// refreshes the feed when that returns result code 100.
				if (!LoginInfo.getInstance().isLogin()) {
					// 不是登录状态需要打开登录界面
					Intent intent_login = new Intent(PersonalHomePageActivity.this, LoginActivity.class);
					startActivityForResult(intent_login, 101);
				}else {
					// The action follows the current state: isFollowed 1 sends "cancel", any other
					// value sends "add".
					addOrCancelAttion(mPersonalInfoBean.getUid(),(mPersonalInfoBean.getIsFollowed()==1)?"cancel":"add");
				}
			}
		});


		// 滚动过半切换为白底标题，回到一半以上（留30的缓冲）恢复透明标题
		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// Example with maxY 400: white style at currentY 200 or more, transparent below
				// 170, and no change from 170 to 199, so small movements near the middle do not
				// flicker.
				if(currentY >= (maxY/2)){
					Logger.i(TAG,"isHeadTop false");
					setTitleStyle(false);

				}else if(currentY < ((maxY/2)-30)){
					Logger.i(TAG,"isHeadTop true");
					setTitleStyle(true);
				}
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		// The header is drawn from the intent data first so it is filled before the network answer
		// arrives.
		setPersonalInfoData();
		requestUserInfoData();
		// Only one fragment is added, so the pager has exactly one page.
		mFragments = new ArrayList<>();

		//创建个人主页动态数据Fragment
		Fragment mAdpterFragment = PersonalHomeDynamicFragment.newInstance(mPersonalInfoBean.getUid());
		//加入mFragmentsList
		mFragments.add((ScrollableHelper.ScrollableContainer)mAdpterFragment);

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
				// The FragmentManager may hand back an existing fragment instead of the one
				// getItem built; storing it keeps getItem(0) pointing at the live instance used by
				// the refresh paths.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				mFragments.set(position, (ScrollableHelper.ScrollableContainer) fragment);
				return fragment;
			}

			@Override
			public Fragment getItem(int position) {
				return (Fragment) mFragments.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				mViewPager.getCurrentItem();

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * 设置头部标题
	 *
	 * @param isNormal 默认状态
     */
	private void setTitleStyle(boolean isNormal){

		// true gives the transparent header with white text and hidden title; false gives the
		// white header with dark text, bottom line and nickname title.
		if(isNormal){
			topView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			bottomLine.setVisibility(View.GONE);
			//注意图片跟着字体颜色变化
			leftTv.setTextColor(getResources().getColor(R.color.white));
			rightTv.setTextColor(getResources().getColor(R.color.white));
			leftIv.setImageResource(R.drawable.icon_result_back);
			mainTitle.setVisibility(View.GONE);

			// Label and icon show the current follow state, using white-style icons in this
			// branch.
			if(1 == mPersonalInfoBean.getIsFollowed()){
				rightTv.setText(R.string.personal_attioned);
				rightIv.setImageResource(R.drawable.pensonal_attioned);
			}else if(mPersonalInfoBean.getIsFollowed() == 0){
				rightTv.setText(R.string.personal_attioning);
				rightIv.setImageResource(R.drawable.pensonal_attioning);
			}else{
				// Values other than 0 or 1 hide the label and icon; setPersonalInfoData shows them
				// again when isFollowed is not -1.
				rightTv.setVisibility(View.GONE);
				rightIv.setVisibility(View.GONE);
			}
		}else{
			topView.setBackgroundColor(getResources().getColor(R.color.white));
			bottomLine.setVisibility(View.VISIBLE);
			leftTv.setTextColor(getResources().getColor(R.color.color_ff282828));
			leftIv.setImageResource(R.drawable.icon_result_back_black);
			mainTitle.setText(mPersonalInfoBean.getNickname());
			mainTitle.setVisibility(View.VISIBLE);

			if(1 == mPersonalInfoBean.getIsFollowed()){
				rightTv.setText(R.string.personal_attioned);
				rightIv.setImageResource(R.drawable.personal_attioned_black);
				rightTv.setTextColor(getResources().getColor(R.color.color_ffa1aab3));
			}else if(mPersonalInfoBean.getIsFollowed() == 0){
				rightTv.setText(R.string.personal_attioning);
				rightIv.setImageResource(R.drawable.personal_attioning_black);
				rightTv.setTextColor(getResources().getColor(R.color.color_ff282828));
			}else{
				rightTv.setVisibility(View.GONE);
				rightIv.setVisibility(View.GONE);
			}
		}
	}


	private void setPersonalInfoData(){
		//默认白色状态
		setTitleStyle(true);
		// Runs after setTitleStyle(true): -1 hides the whole follow area, otherwise the text and
		// icon a previous call may have hidden are made visible again.
		if(-1 == mPersonalInfoBean.getIsFollowed()){
			attionLayout.setVisibility(View.GONE);
		}else{
			attionLayout.setVisibility(View.VISIBLE);
			rightTv.setVisibility(View.VISIBLE);
			rightIv.setVisibility(View.VISIBLE);
		}

		//背景是否有图像？
		if(!TextUtils.isEmpty(mPersonalInfoBean.getHeadpic())){
			// The avatar URL doubles as the background, blurred with radius 25 and centre-cropped;
			// an empty URL falls back to the default user image with the same effect.
			Glide.with(this)
					.load(mPersonalInfoBean.getHeadpic())
					.bitmapTransform(new BlurTransformation(this, 25), new CenterCrop(this))
					.into(image_bg);
		}else{
			Glide.with(this)
					.load(R.drawable.icon_user_image_default)
					.bitmapTransform(new BlurTransformation(this, 25), new CenterCrop(this))
					.into(image_bg);
		}
		//加载头像
		GlideImageLoaderManager.getInstance().loadeImageWithCircleView(this,headIcon,mPersonalInfoBean.getHeadpic(),R.drawable.icon_moren);
		// Description priority: an authenticated user ("1") shows the auth name, then the
		// signature, then the default text; others show the signature or the default text.
		description.setVisibility(View.VISIBLE);
		//有无认证过？
		if (!TextUtils.isEmpty(mPersonalInfoBean.getIsauth()) && "1".equals(mPersonalInfoBean.getIsauth())) {
			//认证了
			renzhengIcon.setVisibility(View.VISIBLE);
			//认证过 说明有认证标签，可能没有个性签名，没有显示默认标签
			if (!TextUtils.isEmpty(mPersonalInfoBean.getAuthname())) {
				description.setText(mPersonalInfoBean.getAuthname());
			} else {
				if (!TextUtils.isEmpty(mPersonalInfoBean.getSignature())) {
					description.setText(mPersonalInfoBean.getSignature());
				} else {
					//默认个性签名
					description.setText(R.string.default_sign_key_text);
				}
			}
		} else {
			//未认证
			renzhengIcon.setVisibility(View.GONE);
			//个性签名是否为空？
			if (!TextUtils.isEmpty(mPersonalInfoBean.getSignature())) {
				description.setText(mPersonalInfoBean.getSignature());
			} else {
				//默认个性签名
				description.setText(R.string.default_sign_key_text);
			}
		}
		//名字
		if(!TextUtils.isEmpty(mPersonalInfoBean.getNickname())){
			// An empty nickname hides the name view instead of showing a blank line.
			name.setText(mPersonalInfoBean.getNickname());
			name.setVisibility(View.VISIBLE);
		}else{
			name.setVisibility(View.GONE);
		}
		//粉丝数
		if(!TextUtils.isEmpty(mPersonalInfoBean.getFansCount())){
			// An empty count is formatted as "0", so each of the three counters always shows a
			// number.
			funsNum.setText(getResources().getString(R.string.personal_funs_num,mPersonalInfoBean.getFansCount()));
		}else{
			funsNum.setText(getResources().getString(R.string.personal_funs_num,"0"));
		}
		//关注数
		if(!TextUtils.isEmpty(mPersonalInfoBean.getFollowCount())){
			attionNum.setText(getResources().getString(R.string.personal_attion_unm,mPersonalInfoBean.getFollowCount()));
		}else{
			attionNum.setText(getResources().getString(R.string.personal_attion_unm,"0"));
		}
		//资讯数
		if(!TextUtils.isEmpty(mPersonalInfoBean.getVideoCount())){
			infosNum.setText(getResources().getString(R.string.personal_infos_unm,mPersonalInfoBean.getVideoCount()));
		}else{
			infosNum.setText(getResources().getString(R.string.personal_infos_unm,"0"));
		}
	}

	private void requestUserInfoData() {
		// 准备接口参数:获取用户TOKEN
		String token = LoginInfo.getInstance().getToken();
		// Uses the stored login token and the shown user's uid; errors are only logged, so the
		// header keeps the intent data.
		requestCall = V1TouJiangHttpApi.getInstance().getFriendUserInfoList(token,mPersonalInfoBean.getUid(),new GenericsCallback<PersonalInfoDataResponse>(new JsonGenericsAlipaySerializator()){
			@Override
			public void onError(Call call, Exception e, int i) {
				Logger.i(TAG,e.getMessage());

			}

			@Override
			public void onResponse(PersonalInfoDataResponse personalInfoDataResponse, int i) {
				PersonalInfoDataBean personalInfoDataBean = personalInfoDataResponse.getBody();
				// The bean is replaced only when both the body and its data exist; otherwise the
				// earlier data stays on screen.
				if (personalInfoDataBean != null && personalInfoDataBean.getData() != null) {
					mPersonalInfoBean = personalInfoDataBean.getData();
					// Redraws the whole header from the new bean, including follow visibility and
					// counts.
					setPersonalInfoData();
				}
			}
		});
	}

	/**
	 * action is either "add" or "cancel" and also picks the success toast; the returned call is
	 * not kept.
	 */
	private void addOrCancelAttion(String userid,final String action) {

		V1TouJiangHttpApi.getInstance().addOrCancelAttion(userid, action, new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
			@Override
			public void onError(Call call, Exception e, int i) {
				// Both actions show the exception message on failure.
				Logger.i(TAG,e.getMessage());
				if(action.equals("add")){
					showToast(e.getMessage());
				}else{
					showToast(e.getMessage());
				}

			}

			@Override
			public void onResponse(CommonResponse commonResponse, int i) {
				// Status 1 means success. Only then is isFollowed updated locally and the header
				// redrawn in its current style. Failures show the server message and leave the
				// state unchanged.
				if (1 == commonResponse.getHeader().getStatus()) {
					if(action.equals("add")){
						mPersonalInfoBean.setIsFollowed(1);
						showToast(R.string.attion_success);
					}else{
						mPersonalInfoBean.setIsFollowed(0);
						showToast(R.string.cancel_attion_success);
					}
					// mainTitle is visible only in the white style, so passing "not visible"
					// redraws the label in whichever style is current.
					setTitleStyle(mainTitle.getVisibility() != View.VISIBLE);

				} else {
					if(action.equals("add")){
						showToast(commonResponse.getHeader().getMessage());
					}else{

						showToast(commonResponse.getHeader().getMessage());
					}

				}
			}
		});

	}

	//接受eventBus广播
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void contentIsNull(PersonalPageEventBus personalPageEventBus){
		// Any event first hides the pager and shows the error text.
		exceptionView.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		// The no-data flag is checked before the network flag, so it wins if both are 1; its text
		// gets no click action.
		if(1 == personalPageEventBus.getIsDataNull()){
			exceptionView.setText(R.string.no_data);
			exceptionView.setOnClickListener(null);
		}else if(1 == personalPageEventBus.getIsNetError()){
			exceptionView.setText(R.string.no_connect);
			// The retry tap acts only when the network is available; otherwise the error text
			// stays up.
			exceptionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NetworkUtils.isNetworkAvailable()){
						exceptionView.setVisibility(View.GONE);
						mViewPager.setVisibility(View.VISIBLE);
						if(mAdapter != null){
							// getItem(0) returns the entry in mFragments, which instantiateItem
							// keeps set to the attached fragment; the instanceof check guards the
							// cast.
							Fragment mAdpterFragment= mAdapter.getItem(0);
							if(mAdpterFragment instanceof PersonalHomeDynamicFragment){
								((PersonalHomeDynamicFragment)mAdpterFragment).autoRefresh();
							}
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 登录页返回后刷新动态列表
		if (resultCode == 100 && requestCode == 101) {
			// Same refresh as the retry tap, run after a successful login from the follow button.
			Fragment mAdpterFragment= mAdapter.getItem(0);
			if(mAdpterFragment instanceof PersonalHomeDynamicFragment){
				((PersonalHomeDynamicFragment)mAdpterFragment).autoRefresh();
			}
		}


	}


	@Override
	protected void onDestroy() {
		// Cancels the pending profile request and stops receiving events once the page is gone.
		super.onDestroy();
		cancelTask();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Safe to call more than once: the null check and the reset to null make later calls do
	 * nothing.
	 */
	private void cancelTask() {
		if(requestCall != null){
			requestCall.cancel();
		}

		requestCall = null;
	}
}
