/*
 * Hosts three child pages in a ViewPager behind a row of three tabs, each a RelativeLayout with a
 * title TextView and an underline View. onCreateView inflates the layout, binds the views, builds
 * the pages and adapter, then wires the tab clicks. Tab clicks and swipes both end in setTab,
 * which restyles the tabs and records statistics for pages 1 and 2. The fragment stays registered
 * on the default EventBus from onCreate to onDestroy, so an EventFlag with flag 5 switches it to
 * page 2. Umeng page timing is opened in onResume and closed in onPause under one page name.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注(主题).
 */
public class MainPageSubscibeFragment extends V1BaseFragment implements IRefresh {
    private final String TAG = "MainPageSubscibeFragment";
    /**
     * Equals the position of SubscibeDiscoverFragment in mFragments, so setSelect with this value
     * lands on that page.
     */
    private static final int STATE_GO_THEME_ALL = 2;//跳转主题广场

    private LayoutInflater mInflater;
    private View mRootView;
    private ViewPager mViewPager;
    private SubscibeVideoFragment subscibeFragment;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in tab order: index 0 is SubscibeThemeFragment, 1 is SubscibeVideoFragment, 2 is
     * SubscibeDiscoverFragment; the adapter and every index passed to setSelect and setTab rely on
     * this order.
     */
    private List<V1BaseFragment> mFragments;
    /**
     * Tab titles and underlines, one of each per page; setTab gives the selected title the dark
     * color and shows only its underline.
     */
    private TextView tv_discover, tv_subscibe, tv_zhuti;
    private RelativeLayout rl_subscibe, rl_discover, rl_zhuti;
    private View line_discover, line_subscibe, line_zhuti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = mInflater.inflate(R.layout.fragment_main_subscibe, container, false);

        // Order matters: initData needs mViewPager from initView, and its setSelect(0) reaches
        // setTab, which uses the title and underline views.
        initView();
        initData();
        setListener();

        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus drops its reference to this fragment when
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventFlag event) {
        if (event.getFlag() == 5) {
            setSelect(STATE_GO_THEME_ALL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd in onPause under the same name for Umeng to measure time
        // on this page.
        MobclickAgent.onPageStart("主题");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主题");
    }

    private void initView() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpage_subscribe);
        rl_subscibe = (RelativeLayout) mRootView.findViewById(R.id.rl_subscibe);
        rl_discover = (RelativeLayout) mRootView.findViewById(R.id.rl_discover);
        rl_zhuti = (RelativeLayout) mRootView.findViewById(R.id.rl_zhuti);
        tv_discover = (TextView) mRootView.findViewById(R.id.tv_discover);
        line_subscibe = mRootView.findViewById(R.id.line_subscibe);
        line_discover = mRootView.findViewById(R.id.line_discover);
        line_zhuti = mRootView.findViewById(R.id.line_zhuti);
        tv_subscibe = (TextView) mRootView.findViewById(R.id.tv_subscibe);
        tv_zhuti = (TextView) mRootView.findViewById(R.id.tv_zhuti);
    }

    private void initData() {
        mFragments = new ArrayList<>();
        subscibeFragment = SubscibeVideoFragment.newInstance();
        SubscibeDiscoverFragment discoverFragment =
                SubscibeDiscoverFragment.newInstance();
        SubscibeThemeFragment buddhismFragment =
                SubscibeThemeFragment.newInstance("0", "0");
        mFragments.add(buddhismFragment);
        mFragments.add(subscibeFragment);
        mFragments.add(discoverFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        // getItem hands back the prebuilt instances in mFragments rather than creating new ones;
        // the destroyItem and instantiateItem overrides only delegate to the superclass.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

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
                return super.instantiateItem(container, position);
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);

        // onPageSelected fires only when the selected page changes, whether from a swipe or from
        // setCurrentItem to a different index; it reads the pager's current item and restyles the
        // tabs to match.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int tempCurrentItem = mViewPager.getCurrentItem();
                setTab(tempCurrentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //默认选中第1页主题
        setSelect(0);
    }

    private void setListener() {

        // Each tab area maps to its page index in mFragments: theme tab 0, subscibe tab 1,
        // discover tab 2.
        rl_zhuti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelect(0);
            }
        });

        rl_subscibe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelect(1);
            }
        });

        rl_discover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelect(2);
            }
        });
    }

    /**
     * 重置tab的样式
     */
    public void setSelect(int i) {
        // The tab is restyled here only when the page does not change. If the page really changes,
        // onPageSelected calls setTab with the same index, so the statistics are recorded once.
        if (mViewPager.getCurrentItem() == i) {
            setTab(i);
        }
        mViewPager.setCurrentItem(i);
    }


    /**
     * An index outside 0..2 falls to default and changes nothing. For 1 and 2 it also reports a
     * click event through clickStatistics; tab 0 reports none. Example: clicking tab 1 while on
     * page 0 skips the direct call in setSelect, and the page change triggers onPageSelected, so
     * the tab is styled and counted once.
     */
    private void setTab(int tabIndex) {
        Logger.i(TAG, "当前viewpage的索引=" + tabIndex);
        switch (tabIndex) {
            case 0:
                tv_zhuti.setTextColor(getResources().getColor(R.color.color_222222));
                line_zhuti.setVisibility(View.VISIBLE);
                line_subscibe.setVisibility(View.INVISIBLE);
                tv_subscibe.setTextColor(getResources().getColor(R.color.color_aab0b7));
                line_discover.setVisibility(View.INVISIBLE);
                tv_discover.setTextColor(getResources().getColor(R.color.color_aab0b7));
                break;
            case 1:
                tv_subscibe.setTextColor(getResources().getColor(R.color.color_222222));
                line_subscibe.setVisibility(View.VISIBLE);
                line_discover.setVisibility(View.INVISIBLE);
                tv_discover.setTextColor(getResources().getColor(R.color.color_aab0b7));
                tv_zhuti.setTextColor(getResources().getColor(R.color.color_aab0b7));
                line_zhuti.setVisibility(View.INVISIBLE);
                clickStatistics("android_mytheme_id");
                break;
            case 2:
                tv_discover.setTextColor(getResources().getColor(R.color.color_222222));
                line_discover.setVisibility(View.VISIBLE);
                line_subscibe.setVisibility(View.INVISIBLE);
                tv_subscibe.setTextColor(getResources().getColor(R.color.color_aab0b7));
                tv_zhuti.setTextColor(getResources().getColor(R.color.color_aab0b7));
                line_zhuti.setVisibility(View.INVISIBLE);
                clickStatistics("android_alltheme_id");
                break;
            default:
                break;
        }
    }




}
