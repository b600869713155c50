/*
 * Hosts two FansFragment pages in a ViewPager under a header of two tabs, the first page made with
 * "guanzhu" and the second with "fans". The intent's "tag" extra picks the start page: "guanzhu"
 * gives page 0, any other non-empty value gives page 1, and a missing or empty extra gives page 0.
 * A header tap goes through setSelect, which styles the tab and moves the pager. A swipe reaches
 * onPageSelected, which styles the tab and refreshes the fragment now shown. The adapter and the
 * page listener share mFragments, which instantiateItem updates in place.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.fragment.FansFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 + 粉丝  页面
 */
public class FansActivity extends BaseActivity {

    private RelativeLayout rl_guanzhu;
    private RelativeLayout rl_fans;
    private TextView tv_guanzhu;
    private TextView tv_fans;
    private View line_guanzhu;
    private View line_fans;
    private List<Fragment> mFragments; //设置ViewPage展示内容
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        rl_guanzhu = (RelativeLayout) findView(R.id.rl_guanzhu);
        rl_fans = (RelativeLayout) findView(R.id.rl_fans);
        tv_guanzhu = (TextView) findView(R.id.tv_guanzhu);
        tv_fans = (TextView) findView(R.id.tv_fans);
        line_guanzhu = (View) findView(R.id.line_guanzhu);
        line_fans = (View) findView(R.id.line_fans);
        mViewPager = (ViewPager) findView(R.id.viewpage_fans);
    }

    @Override
    protected void initData() {
        // Read before the pager is built, and used only at the end of this method to choose the
        // start page.
        String mTag = getIntent().getStringExtra("tag");
        mFragments = new ArrayList<>();
        Fragment guanzhuFragment = FansFragment.newInstance("guanzhu");
        Fragment fansFragment = FansFragment.newInstance("fans");
        mFragments.add(guanzhuFragment);
        mFragments.add(fansFragment);

        //viewpage设置适配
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
                // On recreation the fragment manager can hand back a fragment it restored instead
                // of calling getItem. Writing that instance back into mFragments keeps
                // onPageSelected refreshing the fragment that is really attached.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragments.set(position, fragment);
                return fragment;
            }

            @Override
            public Fragment getItem(int position) {
                // Called only for positions the fragment manager has no fragment for yet.
                return mFragments.get(position);
            }

        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // setCurrentItem from setSelect also lands here when the page actually changes, so
                // a tab tap refreshes the newly shown fragment too. Both positions hold a
                // FansFragment, so the same refresh call serves either page.
                int currentItem = mViewPager.getCurrentItem();
                setTab(currentItem);
                if (currentItem == 0) {
                    ((FansFragment) mFragments.get(currentItem)).refresh(null);
                } else {
                    ((FansFragment) mFragments.get(currentItem)).refresh(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The page listener is already attached, so starting at page 1 changes the page, fires
        // onPageSelected and refreshes the fans fragment. Starting at 0 leaves the pager where it
        // already is and fires nothing.
        if (!TextUtils.isEmpty(mTag)) {
            if (mTag.equals("guanzhu")) {
                setSelect(0);
            } else {
                setSelect(1);
            }
        } else {
            //默认第一个
            setSelect(0);
        }
    }

    @Override
    protected void setListener() {

        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(0);
            }
        });

        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(1);
            }
        });

    }


    /**
     * Styles the header first, then moves the pager; moving to a different page also makes
     * onPageSelected call setTab again with the same index.
     */
    private void setSelect(int index) {
        setTab(index);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Highlights index 0 or 1 with the dark color and its underline while greying the other tab;
     * any other index changes nothing.
     */
    private void setTab(int index) {
        switch (index) {
            case 0:
                tv_guanzhu.setTextColor(getResources().getColor(R.color.color_222222));
                line_guanzhu.setVisibility(View.VISIBLE);
                line_fans.setVisibility(View.GONE);
                tv_fans.setTextColor(getResources().getColor(R.color.color_aab0b7));
                break;
            case 1:
                tv_fans.setTextColor(getResources().getColor(R.color.color_222222));
                line_fans.setVisibility(View.VISIBLE);
                line_guanzhu.setVisibility(View.GONE);
                tv_guanzhu.setTextColor(getResources().getColor(R.color.color_aab0b7));
                break;
        }
    }
}
