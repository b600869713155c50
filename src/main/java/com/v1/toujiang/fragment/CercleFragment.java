/*
 * Hosts the circle screen: a two-tab pager of FriendClubNewFragment pages under a title bar with a
 * publish button and three shortcut entries. Tab headers and pager swipes both go through
 * setCurrentTab, which marks the header, moves the underline and aligns the pager, so either path
 * ends in the same state. The publish button sends logged-out users to login and otherwise opens a
 * three-item dialog that starts publishing with a chosen type. The market shortcut opens a web
 * page whose address arrives through an EventBus event, so the fragment registers when its view is
 * made and unregisters in onDestroy.
 */
package com.v1.toujiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.CalendarActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.NewsFlashListActivity;
import com.v1.toujiang.activity.PublishQuanZhiActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.EventHangQingUrl;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 页面-圈子
 *
 */

public class CercleFragment extends BaseFragment {

    private static final String TAG = CercleFragment.class.getSimpleName();

    protected LayoutInflater mLayoutInflater;
    protected View rootView;
    private View headView;
    /**
     * Publish button container; rightTv and rightIv are its text and icon.
     */
    protected View ll_right;
    protected TextView rightTv;
    protected ImageView rightIv;

    /**
     * Header of page 0 with its underline below; tabHot and lineHot play the same role for page 1.
     */
    protected View tabFollow;
    protected View lineFollow;
    protected View tabHot;
    protected View lineHot;
    private ViewPager mViewPager;

    private int information;
    /**
     * Page cache, allocated with two slots by CercleFragmentAdapter and filled lazily by getItem;
     * its length is the page count.
     */
    private Fragment[] mFragments;

    /**
     * Address from the latest EventHangQingUrl event; null until one arrives.
     */
    private String searchUrl;
    /**
     * Built on the first publish tap by a logged-in user, then reused.
     */
    private CustomDialog mCustomDialog;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView(inflater,container);
        // Registration lets onUrlGet receive EventHangQingUrl events; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(LayoutInflater inflater,ViewGroup container){
        mLayoutInflater = inflater;
        // Inflated against container to get its layout params without attaching; onCreateView
        // returns it to the framework.
        rootView = inflater.inflate(R.layout.fragment_cercle, container, false);
        //标题
        tabFollow = rootView.findViewById(R.id.fragment_cercle_follow_ll);
        tabHot = rootView.findViewById(R.id.fragment_cercle_hot_ll);
        lineFollow = rootView.findViewById(R.id.fragment_cercle_follow_line);
        lineHot = rootView.findViewById(R.id.fragment_cercle_hot_line);
        ll_right = rootView.findViewById(R.id.ll_right);
        rightTv = (TextView) rootView.findViewById(R.id.tv_right);
        rightIv = (ImageView) rootView.findViewById(R.id.ll_right_iv);
        //附属布局
        initViewPager();

        // Must follow initViewPager, because setCurrentTab reads and moves mViewPager.
        setTitle();
    }

    private void initViewPager() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.fragment_cercle_viewPager);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new CercleFragmentAdapter(getChildFragmentManager()));
        //设置当前item为第0个页卡
        mViewPager.setCurrentItem(0);
        //ViewPager滚动监听器，在页卡切换过程中调用改变标题栏
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header highlight in step with swipes.
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 根据page位置，设置标题
     *
     * @param index position
     */
    private void setCurrentTab(int index ) {
        // Any index other than 0 or 1 changes nothing.
        switch (index) {
            case 0:

                tabFollow.setSelected(true);
                lineFollow.setVisibility(View.VISIBLE);
                tabHot.setSelected(false);
                // INVISIBLE keeps the underline's space, so the headers do not shift when
                // switching.
                lineHot.setVisibility(View.INVISIBLE);
                // The pager moves only when it differs, which skips a redundant call when the
                // change came from a swipe.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case 1:

                tabFollow.setSelected(false);
                lineFollow.setVisibility(View.INVISIBLE);
                tabHot.setSelected(true);
                lineHot.setVisibility(View.VISIBLE);
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    protected void setTitle() {
        //默认选中第一个tab
        setCurrentTab(0);
        // Shows the publish button with its label and icon.
        ll_right.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.friend_publish_str);
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.pulish_icon);
        rightIv.setVisibility(View.VISIBLE);
        tabHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(1);
            }
        });
        tabFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(0);
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login; the activity starts it with request code 101, so
                // the result goes to the activity's onActivityResult, not this fragment's.
                if (!LoginInfo.getInstance().isLogin()) {
                    // 1.判断用户是否登陆，未登陆转登陆页
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent_login, 101);
                } else {
                    if (mCustomDialog == null) {
                        // Dialog items 0, 1 and 2 map to publish types 1, 2 and 3; other indexes
                        // do nothing.
                        mCustomDialog = new CustomDialog(getActivity(), 2, new CustomDialog.OnActionSheetItemClick() {
                            @Override
                            public void onClick(int index, String actionName) {
                                switch (index) {
                                    case 0:
                                        PublishQuanZhiActivity.launchPublishQuanZhiActivity(getActivity(), 1);
                                        break;
                                    case 1:
                                        PublishQuanZhiActivity.launchPublishQuanZhiActivity(getActivity(), 2);
                                        break;
                                    case 2:
                                        PublishQuanZhiActivity.launchPublishQuanZhiActivity(getActivity(), 3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    // Shown again on every tap by a logged-in user.
                    mCustomDialog.show();
                }
            }
        });
        rootView.findViewById(R.id.hang_qing).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Without an address from an event, a toast is shown instead of opening the
                    // page.
                    if (!TextUtils.isEmpty(searchUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewActivity3.class);
                    // Extras read by WebViewActivity3: the address, type 0 and sharing turned off.
                    intent.putExtra("adLink", searchUrl);
                    intent.putExtra("type", 0);
                    intent.putExtra("showShare", false);
                    getActivity().startActivity(intent);
                } else {
                        showToast(getString(R.string.do_not_search));
                }
            }
        });
        rootView.findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the calendar screen with no extras.
                Intent intent = new Intent();
                intent.setClass(getActivity(), CalendarActivity.class);
                getActivity().startActivity(intent);
            }
        });
        rootView.findViewById(R.id.kuai_xun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsFlashListActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    public void autoRefresh() {
        
    }

    /**
     * 圈子adapter
     *
     */
    private class CercleFragmentAdapter extends FragmentPagerAdapter {

        public CercleFragmentAdapter(FragmentManager fm) {
            super(fm);
            // The constructor allocates the page array, so mFragments stays null until
            // initViewPager creates this adapter.
            mFragments = new Fragment[2];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment for that position is
            // already in the manager; the array also returns the same instance on repeat calls.
            if (mFragments[position] == null) {
                mFragments[position] = FriendClubNewFragment.newInstance(position);
            }
            return mFragments[position];
        }

        /**
         * 获取页卡数
         */
        @Override
        public int getCount() {
            // Always two pages, fixed by the array length.
            return mFragments.length;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle logging only.
        Logger.i(TAG, "onPause--");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop--");
    }

    @Subscribe
    public void onUrlGet(EventHangQingUrl event) {
        searchUrl = event.getSearchUrl();
    }

    @Override
    public void onDestroy() {
        // Ends the event delivery started in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
