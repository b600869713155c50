/*
 * Shows a channel page with a focus banner above two tabbed BuddhismFragment pages, all inside a
 * ScrollableLayout. onCreateView inflates the layout and binds views in initView, which also reads
 * the "genre" argument into cid. onActivityCreated then runs initData, which builds both pages
 * from cid, wires the adapter and tab strip, and starts the focus request. The first
 * ChannelFocusBean in the response fills the banner through updateFocus. The pending request is
 * kept in mRequestCall so it can be cancelled before a new request and in onDestroy.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.scrollable.ScrollableHelper;
import com.common.core.scrollable.ScrollableLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.PublicFocusResponse;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.PublicFocusDataBean;
import com.v1.toujiang.util.TransferUtils;
import com.v1.toujiang.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainPageBuddhismFragment extends V1BaseFragment {

    private final String TAG = MainPageBuddhismFragment.class.getSimpleName();

    private View mRootView;
    private ViewPager mViewPager;
    private PageTabAdapter mAdapter;
    private ScrollableLayout scrollableLayout;
    /**
     * Pages are stored as ScrollableContainer so the layout's helper can be pointed at the visible
     * page; the adapter casts each one back to BuddhismFragment when handing it to the pager.
     */
    private List<ScrollableHelper.ScrollableContainer> mFragments;
    private PagerSlidingTabStrip mPagerTab;

    private String cid = "30";
    private View buddhismTopFocusView;
    private ImageView focusIv;
    private TextView focusTv;

    /**
     * Arguments are stored under "tag" and "genre", but only "genre" is read back (in initView),
     * so channelName has no visible effect here.
     */
    public static MainPageBuddhismFragment newInstance(String channelName, String cid) {

        MainPageBuddhismFragment fragment = new MainPageBuddhismFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tag", channelName);
        bundle.putString("genre", cid);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_main_page_buddhism, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initView() {
        // Replaces the "30" default; getArguments() is used without a null check, so instances
        // need to come from newInstance.
        cid = getArguments().getString("genre");
        scrollableLayout = (ScrollableLayout) mRootView.findViewById(R.id.scrollable_layout);
        buddhismTopFocusView = mRootView.findViewById(R.id.buddhism_top_view);
        focusIv = (ImageView) buddhismTopFocusView.findViewById(R.id.iv_image_theme_focus);
        focusTv = (TextView) buddhismTopFocusView.findViewById(R.id.recommend_top_title);
        //最后的内容部分
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_viewpager);
        mPagerTab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tab_topline);
        mPagerTab.setTextSize(18);
        mPagerTab.setSeltabTextSize(18);
    }

    @Override
    public void refresh(Object value) {
        super.refresh(value);
    }

    private void initData() {
        // Resource titles are the fallback; they are replaced only when AppContext.buddhism_titles
        // has at least two entries, and then only elements 0 and 1 are used, so a list of three
        // still gives two tabs.
        String mTvPracticeTitle = getResources().getString(R.string.buddhism_practice_txt);
        String mTvMonksTitle = getResources().getString(R.string.buddhism_monks_txt);
        if (AppContext.buddhism_titles != null && AppContext.buddhism_titles.size() >= 2) {
            mTvPracticeTitle = AppContext.buddhism_titles.get(0);
            mTvMonksTitle = AppContext.buddhism_titles.get(1);
        }
        mFragments = new ArrayList<>();
        // Both pages share this channel's cid and differ only in the second argument.
        mFragments.add(BuddhismFragment.newInstance(cid, "1"));
        mFragments.add(BuddhismFragment.newInstance(cid, "2"));
        //设置适配器
        mAdapter = new PageTabAdapter(getChildFragmentManager());
        mAdapter.setFragments(mFragments, new String[]{mTvPracticeTitle, mTvMonksTitle});
        //为viewPager添加适配器
        mViewPager.setAdapter(mAdapter);
        mPagerTab.setViewPager(mViewPager);
        // A tab change also moves the layout's current scrollable container to the selected page,
        // so scroll handling follows the page on screen.
        mPagerTab.setOnTabPageSelected(new PagerSlidingTabStrip.OnTabPageSelected() {
            @Override
            public void onTabPageSelected(int position) {
                setSelectTab(position);
                scrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(position));
            }
        });
        // The first page is registered directly here instead of waiting for a tab selection.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(0));
        setSelectTab(0);
        getServerData();

    }

    private void setSelectTab(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    /**
     * Refreshes only the page currently shown, and returns without action if initData has not
     * built the adapter or the pager is missing.
     */
    private void refreshFragment() {
        if (mAdapter == null || mViewPager == null) {
            return;
        }
        final BuddhismFragment buddhismFragment = (BuddhismFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        if (buddhismFragment != null) {
            buddhismFragment.refresh(null);
        }
    }


    /* 内部类 */
    private class PageTabAdapter extends FragmentStatePagerAdapter {

        private String[] fragmentTitles = null;
        private List<ScrollableHelper.ScrollableContainer> mFragments = new ArrayList<ScrollableHelper.ScrollableContainer>();

        public PageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles and fragments are each ignored when null or empty; fragments are appended to the
         * existing list, so a second call with two pages would give a count of four.
         */
        public void setFragments(List<ScrollableHelper.ScrollableContainer> fragments, String[] titles) {
            if (titles != null && titles.length > 0) {
                fragmentTitles = titles;
            }
            if (fragments != null && fragments.size() > 0) {
                mFragments.addAll(fragments);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by the same position as the pages, so the array needs at least
            // getCount() entries.
            return fragmentTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return (BuddhismFragment) mFragments.get(position);
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so
         * the pager recreates them instead of keeping old instances.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Holds the in-flight focus request; cancelRequest cancels and clears it, so at most one
     * request is held at a time.
     */
    private RequestCall mRequestCall;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending focus request once the fragment is destroyed.
        cancelRequest();
    }

    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }

    private void getServerData() {
        cancelRequest();
        // The request uses the fixed string "8", not this page's cid.
        mRequestCall = V1VideoHttpApi.getInstance().getChannelFocusData("8", new GenericsCallback<PublicFocusResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onAfter(int id) {
            }

            @Override
            public void onResponse(PublicFocusResponse response, int id) {
                // Only the first item of the returned list is used; a null or empty list leaves
                // the banner in its current state. getBody() is cast and used without a null
                // check.
                if (((PublicFocusDataBean) response.getBody()).getData() != null
                        && ((PublicFocusDataBean) response.getBody()).getData().size() > 0) {
                    final ChannelFocusBean mBean = (ChannelFocusBean) ((PublicFocusDataBean) response.getBody()).getData().get(0);
                    updateFocus(mBean);
                }
            }
        });
    }

    /**
     * A null bean hides the banner; otherwise it is shown with the bean's title, its image if any
     * (with a placeholder drawable while loading), and a click handler passing the bean and
     * activity to TransferUtils.focusImageJump.
     */
    private void updateFocus(final ChannelFocusBean mChannelFocusBean) {
        if (mChannelFocusBean != null) {
            buddhismTopFocusView.setVisibility(View.VISIBLE);
            // An empty image URL skips loading, so focusIv keeps whatever it displayed before.
            if (!TextUtils.isEmpty(mChannelFocusBean.getImage_url())) {
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(getActivity(), focusIv, mChannelFocusBean.getImage_url(), R.drawable.icon_default_img_16_9);
            }
            focusTv.setText(mChannelFocusBean.getTitle());
            focusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransferUtils.getInstance().focusImageJump(mChannelFocusBean, getActivity());
                }
            });
        } else {
            buddhismTopFocusView.setVisibility(View.GONE);
        }
    }
}
