/*
 * Hosts three PayInfoListFragment pages, for indices 0–2, in a ViewPager tied to a
 * PagerSlidingTabStrip. onCreateView inflates the layout and calls initView, which logs an
 * analytics event, calls setTitle to find and style the tab strip and finds the pager. It then
 * calls initData, which builds the pages and adapter and binds the strip to the pager. That order
 * is required, because initData uses both mViewPager and mTitleTab. onResume and onPause report
 * the page to MobclickAgent, and the search icon only shows a toast.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.core.scrollable.ScrollableHelper;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 精品
 * <p>
 */
public class JinPinFragment extends V1BaseFragment implements IRefresh {
    private static final String TAG = "JinPinFragment";

    private static final int REFRESH = 200;
    private PagerSlidingTabStrip mTitleTab;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<ScrollableHelper.ScrollableContainer> mFragments;
    private View mRootView;
    private LayoutInflater mInflater;
    private Activity mContext;

    /*是否正常状态*/
    private boolean isNormalState = true;

    /*当前Tab项*/
    private int mCurrentTab = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is already available during onAttach, so it is cached here for the
        // toast.
        mContext = getActivity();
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.pay_info_list_fragment, container, false);
        initView();
        initData();

        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("精品");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("精品");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Logged each time the view is created, not only once per fragment.
        MobclickAgent.onEvent(getActivity(), "android_home_id");
        setTitle();

        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_viewpager);


        mRootView.findViewById(R.id.fragment_vip_title_searchIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V1Toast.shortT(mContext, "搜索页");
            }
        });
    }

    protected void setTitle() {
        mTitleTab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.fragment_vip_title_tab);
        mTitleTab.setTextSize(18);
        mTitleTab.setSeltabTextSize(18);
        // Selecting a tab records its position and passes it to refreshNewFragment.
        mTitleTab.setOnTabPageSelected(new PagerSlidingTabStrip.OnTabPageSelected() {
            @Override
            public void onTabPageSelected(int position) {
                mCurrentTab = position;
                refreshNewFragment();
            }
        });
    }

    /**
     * 刷新那一项
     */
    private void refreshNewFragment() {
        // Guards against a tab event before initData has built the adapter, and against a position
        // beyond the three pages.
        if (mAdapter != null && mFragments.size() > mCurrentTab) {
            Fragment mFragment = (Fragment) mFragments.get(mCurrentTab);
            if (mFragment != null) {
                if (mCurrentTab == 0) {
                }
            }

        }
    }

    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(PayInfoListFragment.newInstance(0));
        mFragments.add(PayInfoListFragment.newInstance(1));
        mFragments.add(PayInfoListFragment.newInstance(2));

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            // Titles map one-to-one to the three pages; adding a page without a title makes
            // getPageTitle throw ArrayIndexOutOfBoundsException for its position.
            private String[] titles = {"推荐", "课程", "研报"};

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed whenever the adapter
                // is notified, so the pages are fetched again.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) mFragments.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 with three pages keeps every page alive once created instead of destroying
        // off-screen ones.
        mViewPager.setOffscreenPageLimit(3);

        // Bound after setAdapter, so the strip can read the page count and titles.
        mTitleTab.setViewPager(mViewPager);
    }

}
