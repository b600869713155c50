/*
 * Shows two MinePurchaseListFragment pages, created with arguments 0 and 1, in a ViewPager under a
 * PagerSlidingTabStrip, with a back button that finishes the screen. onCreate calls initView and
 * then initData itself. That order is needed because initData uses the tab strip and pager found
 * in initView.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.core.scrollable.ScrollableHelper;
import com.v1.toujiang.R;
import com.v1.toujiang.fragment.MinePurchaseListFragment;
import com.v1.toujiang.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MinePurchaseActivity extends BaseActivity {

    private PagerSlidingTabStrip mTitleTab;
    private ViewPager mViewPager;
    private ArrayList<ScrollableHelper.ScrollableContainer> mFragments;
    private FragmentPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_tab_view_pager);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.multi_tab_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTab = (PagerSlidingTabStrip) findViewById(R.id.multi_tab_tabs);
        mViewPager = (ViewPager) findViewById(R.id.multi_tab_viewPager);

        mTitleTab.setTextSize(18);
        mTitleTab.setSeltabTextSize(18);

        mTitleTab.setOnTabPageSelected(new PagerSlidingTabStrip.OnTabPageSelected() {
            @Override
            public void onTabPageSelected(int position) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mFragments = new ArrayList<>();
        mFragments.add(MinePurchaseListFragment.newInstance(0));
        mFragments.add(MinePurchaseListFragment.newInstance(1));
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Titles are looked up by position, so this array must stay as long as mFragments.
            private String[] titles = {"精品" , "课程"};
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as removed whenever the adapter
                // is notified, so pages are rebuilt then.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                // Entries are typed as ScrollableContainer, so each one must also be a Fragment
                // for this cast to succeed.
                return (Fragment) mFragments.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The tab strip is bound after the adapter is set, so the pager already has its pages and
        // titles.
        mTitleTab.setViewPager(mViewPager);
    }
}
