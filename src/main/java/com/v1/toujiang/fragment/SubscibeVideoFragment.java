/*
 * Shows the signed-in user's followed-video list with pull-to-refresh, under a header of three
 * vertical pagers that show recommendation cards. getRecommendData fetches recommendation pages by
 * mPage. subData deals each response into list1, list2 and list3. initViewPager then builds new
 * adapters that start each pager on its last card. Each tap on ll_click steps all three pagers
 * back one card together, and the pagers are rebuilt once clicknum reaches list1.size().
 * getVideoData loads followed videos page by page by mCurIndex into list, which GuanzhuAdapter
 * shows. Login state, checked in initData and onResume, and EventBus flags 4 and 6 decide when
 * these lists are cleared and reloaded.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.SubscibeDiscoverListResponse;
import com.v1.toujiang.httpresponse.SubscibeVideoListResponse;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverBean;
import com.v1.toujiang.httpresponse.databean.VideoBean;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.view.verticalviewpager.DefaultTransformer;
import com.v1.toujiang.view.verticalviewpager.FixedSpeedScroller;
import com.v1.toujiang.view.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscibeVideoFragment extends V1BaseFragment implements IRefresh {
    /**
     * Latest recommendation response, replaced on each non-empty fetch; when it is non-empty a
     * header tap steps the pagers, and when empty a tap fetches again.
     */
    private ArrayList<SubscibeDiscoverBean> switchlist = new ArrayList<>();
    /**
     * Recommendation page sent to the server; it grows only when a response has data and goes back
     * to 0 on event flag 4.
     */
    private int mPage=0;
    /**
     * Next followed-video page to request; while it is 0 the next non-empty response replaces list
     * instead of appending to it.
     */
    private int mCurIndex = 0;

    // 登录
    public static final int REQUEST_LOGIN_CODE = 101;
    public static final int RESULT_LOGIN_CODE = 100;

    /**
     * The arguments Bundle is empty; the fragment reads no arguments.
     */
    public static SubscibeVideoFragment newInstance() {
        SubscibeVideoFragment f = new SubscibeVideoFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts as long as the
        // fragment instance, not its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because both cases touch views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventThread(EventFlag event) {
        int loginFlag = event.getFlag();
        switch (loginFlag) {
            // Flag 4 resets everything: followed list, recommendation columns, tap counter and
            // both page counters. mPage must be 0 before getRecommendData runs because the request
            // reads it, and the delayed pull refresh reloads followed page 0 through
            // onPullDownToRefresh.
            case 4:
                if (list!=null&&list.size()>0){
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (switchlist!=null&&switchlist.size()>0){
                    switchlist.clear();
                }
                // The column lists are cleared before initViewPager so the new adapters report one
                // placeholder page each until fresh data arrives.
                list1.clear();
                list2.clear();
                list3.clear();
                initViewPager();
                clicknum = 0;
                mCurIndex = 0;
                mPage=0;
                getRecommendData();
                mRefreshListView.doPullRefreshing(100);

                break;
            // Flag 6 reloads only the followed list from page 0 and leaves the recommendation
            // pagers as they are.
            case 6://刷新我的关注
                if (list!=null&&list.size()>0){
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mCurIndex=0;
                getVideoData();
                break;

        }
    }

    private View mRootView;
    private PullToRefreshListView mRefreshListView;
    private ListView listview;
    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_subscibe_video, container, false);
        initView();
        initData();
        setListener();
        return mRootView;
    }

    private View ll_nodata, ll_click;
    private ImageView iv_refresh, iv_load;

    private VerticalViewPager viewpage1, viewpage2, viewpage3;
    private PagerAdapter1 adapter1;
    private PagerAdapter2 adapter2;
    private PagerAdapter3 adapter3;
    private int direction = 0;
    private ArrayList<SubscibeDiscoverBean> list1 = new ArrayList<>();
    private ArrayList<SubscibeDiscoverBean> list2 = new ArrayList<>();
    private ArrayList<SubscibeDiscoverBean> list3 = new ArrayList<>();
    /**
     * Taps since the pagers were last rebuilt; compared with list1.size() to wrap the cycle.
     */
    private int clicknum = 0;

    private void initView() {
        // The header is inflated without a parent and added as a list header, so the three pagers
        // scroll with the list.
        View header = mInflater.inflate(R.layout.layout_header_subscibe, null);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview_discover);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        listview = mRefreshListView.getRefreshableView();
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        viewpage1 = (VerticalViewPager) header.findViewById(R.id.viewpage1);
        viewpage2 = (VerticalViewPager) header.findViewById(R.id.viewpage2);
        viewpage3 = (VerticalViewPager) header.findViewById(R.id.viewpage3);
        ll_click = header.findViewById(R.id.ll_click);
        iv_refresh = (ImageView) header.findViewById(R.id.iv_refresh);
        iv_load = (ImageView) header.findViewById(R.id.iv_load);
        iv_load.setImageResource(R.drawable.loading);
        // The cast needs the loading drawable to be an animation; it is kept so the fetch
        // callbacks and the retry tap can stop or restart it.
        animationdrawable = (AnimationDrawable) iv_load.getDrawable();
        animationdrawable.start();
        listview.addHeaderView(header);
        // Fetched before mAdapter is created; the callback only touches the header views and
        // pagers, so it does not need the list adapter.
        getRecommendData();
        initSpeed();
        mAdapter = new GuanzhuAdapter();
        listview.setAdapter(mAdapter);
    }

    private RotateAnimation animation;

    /**
     * One 360° turn of iv_refresh about its centre over 1000 ms, not repeated and not held at the
     * end, played once per header tap.
     */
    private void startAnimation() {
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(0);//设置重复次数
        animation.setFillAfter(false);
        iv_refresh.startAnimation(animation);
    }

    /**
     * Each pager gets its own scroller with a 1500 ms duration, so the programmatic steps from
     * header taps animate slowly and stay in step.
     */
    private void initSpeed() {
        FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity());
        scroller.setmDuration(1500);
        scroller.initViewPagerScroll(viewpage1);
        FixedSpeedScroller scroller2 = new FixedSpeedScroller(getActivity());
        scroller2.setmDuration(1500);
        scroller2.initViewPagerScroll(viewpage2);
        FixedSpeedScroller scroller3 = new FixedSpeedScroller(getActivity());
        scroller3.setmDuration(1500);
        scroller3.initViewPagerScroll(viewpage3);
    }

    /**
     * New adapters are built on each call so the pagers reflect the current column lists; it
     * returns early when detached because the FragmentManager comes from the activity.
     */
    private void initViewPager() {
        if (getActivity() == null) {
            return;
        }

        viewpage1.setPageTransformer(true, new DefaultTransformer());
        viewpage2.setPageTransformer(true, new DefaultTransformer());
        viewpage3.setPageTransformer(true, new DefaultTransformer());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        adapter1 = new PagerAdapter1(fm);
        adapter2 = new PagerAdapter2(fm);
        adapter3 = new PagerAdapter3(fm);
        viewpage1.setAdapter(adapter1);
        viewpage2.setAdapter(adapter2);
        viewpage3.setAdapter(adapter3);
        viewpage1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each pager starts on its last card, and taps move it towards 0; with four cards the
        // pager goes 3, 2, 1, 0, and the fourth tap makes clicknum 4 and rebuilds it at 3.
        viewpage1.setCurrentItem(list1.size() - 1);
        viewpage2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewpage2.setCurrentItem(list2.size() - 1);
        viewpage3.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewpage3.setCurrentItem(list3.size() - 1);
    }

    /**
     * Logged out, pulling is disabled and the empty view is shown. Logged in, a pull refresh is
     * started after 100 ms and arrives in onPullDownToRefresh.
     */
    private void initData() {
        if (!LoginInfo.getInstance().isLogin()) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ll_nodata.setVisibility(View.VISIBLE);
            listview.setBackgroundResource(R.color.color_f4f5f6);
        }else{
            ll_nodata.setVisibility(View.GONE);
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mRefreshListView.doPullRefreshing(100);
        }
    }

    private void setListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the response replace the list rather than append to
                // it.
                mCurIndex = 0;
                getVideoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for mCurIndex, which moved past the last page that returned items.
                getVideoData();
            }
        });
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps all three pagers together; subData adds one item to each column per row,
                // so the three lists always have the same size and the same step count fits each
                // of them.
                if (switchlist!=null&& switchlist.size()>0) {

                    startAnimation();
                    clicknum ++;
                    // After list1.size() taps the pagers have reached index 0, so instead of
                    // stepping below it they are rebuilt at the last card.
                    if(clicknum == list1.size()){
                        clicknum = 0;
                        initViewPager();
                    }else {
                        viewpage1.setCurrentItem(viewpage1.getCurrentItem()-1);
                        viewpage2.setCurrentItem(viewpage2.getCurrentItem()-1);
                        viewpage3.setCurrentItem(viewpage3.getCurrentItem()-1);
                    }
                }else{
                    // No recommendations yet, so the tap shows the loading animation again and
                    // refetches.
                    iv_load.setVisibility(View.VISIBLE);
                    animationdrawable.start();
                    getRecommendData();
                }
            }
        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, it opens login with loginFlag 4 through the activity, so the result
                // goes to the activity. Logged in, it posts event flag 5 for other subscribers.
                if (!LoginInfo.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginFlag", 4);
                    getActivity().startActivityForResult(intent, REQUEST_LOGIN_CODE);
                } else {
                    EventBus.getDefault().post(new EventFlag(5));
                }
            }
        });
    }

    /**
     * Followed videos backing GuanzhuAdapter, in server page order.
     */
    private ArrayList<VideoBean> list = new ArrayList<>();

    @Override
    public void refresh(Object tag) {
        super.refresh(tag);
    }

    private GuanzhuAdapter mAdapter;
    private AnimationDrawable animationdrawable;

    /**
     * Sends the login token and the page index as a string. Refresh completion is called in
     * onError, onResponse and onAfter, so the pull indicator closes whichever path runs.
     */
    private void getVideoData() {
        V1VideoHttpApi.getInstance().getSubscibeVideoList(LoginInfo.getInstance().getToken(), mCurIndex + "", new GenericsCallback<SubscibeVideoListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRefreshListView.onRefreshComplete();
                // A failed request keeps the rows already shown; the empty view appears only if
                // nothing has been loaded.
                if (list.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listview.setBackgroundResource(R.color.color_f4f5f6);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter(int id) {
                mRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(SubscibeVideoListResponse response, int id) {
                mRefreshListView.onRefreshComplete();
                if (response.getBody().getData() != null) {
                    if (response.getBody().getData().getList() != null && response.getBody().getData().getList().size() > 0) {
                        List<VideoBean> datalist = response.getBody().getData().getList();
                        if (datalist != null && datalist.size() > 0) {
                            // Page 0 replaces the list and later pages append. mCurIndex grows
                            // only after a non-empty page, so an empty or failed page is asked for
                            // again on the next pull.
                            if (mCurIndex == 0) {
                                if (list != null) {
                                    list.clear();
                                }
                            }
                            list.addAll(datalist);
                            mCurIndex++;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page after earlier pages leaves only pull-down enabled; an empty
                        // first page keeps both directions.
                        if (mCurIndex > 0) {
                            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The empty view follows the list size after every response, whether or not the
                // page had items.
                if (list.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listview.setBackgroundResource(R.color.color_f4f5f6);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getRecommendData() {
        // Sends the token, mPage as a string and the fixed string "3"; the results go to subData,
        // and both failure paths stop the loading animation and rebuild the pagers.
        V1VideoHttpApi.getInstance().getSubscibeDiscoverList(LoginInfo.getInstance().getToken(),mPage+"","3",new GenericsCallback<SubscibeDiscoverListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the pagers are rebuilt from whatever the column lists already hold,
                // or a placeholder page if they are empty.
                iv_load.setVisibility(View.GONE);
                animationdrawable.stop();
                initViewPager();
            }

            @Override
            public void onResponse(SubscibeDiscoverListResponse response, int id) {
                if (response.getBody().getData() != null&&response.getBody().getData().size()>0) {
                    mPage++;
                    // The cast needs the parsed data to be an ArrayList; the previous response is
                    // replaced, not merged.
                    switchlist=(ArrayList<SubscibeDiscoverBean>) response.getBody().getData();
                    if (switchlist!=null&&switchlist.size()>0) {
                        subData(switchlist);
                    }
                }else{
                    iv_load.setVisibility(View.GONE);
                    animationdrawable.stop();
                    initViewPager();
                }
            }
        });
    }

    /**
     * Splits the response into rows of three, one item per column; a trailing remainder of one or
     * two items is dropped. Rows are appended from the last one backwards, so each column list is
     * in reverse response order. With 7 items: num = 2 and items 0..5 are used; list3 gets 5 then
     * 2, list2 gets 4 then 1, and list1 gets 3 then 0. Only the full refresh event clears
     * list1..list3; otherwise repeated calls append behind the existing pages.
     */
    private void subData(List<SubscibeDiscoverBean> list){
        int num = list.size()/3;
        List<SubscibeDiscoverBean> list4 = list.subList(0,num*3);
        for (int i = 0; i <num; i++) {
            list3.add(list4.get(num*3-1-i*3));
            list2.add(list4.get(num*3-1-i*3-1));
            list1.add(list4.get(num*3-1-i*3-2));
        }
        iv_load.setVisibility(View.GONE);
        animationdrawable.stop();
        initViewPager();

    }

    @Override
    public void onResume() {
        // Login is checked on every resume. Logging out clears the followed rows and disables
        // pulling, and logging in turns both pull directions back on but does not reload.
        if (!LoginInfo.getInstance().isLogin()) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ll_nodata.setVisibility(View.VISIBLE);
            listview.setBackgroundResource(R.color.color_f4f5f6);
        }else{
            ll_nodata.setVisibility(View.GONE);
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        super.onResume();
    }


    /**
     * Binds one row per element of list; the ListView wraps it for the header, so positions here
     * index list directly.
     */
    private class GuanzhuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
            // rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_subscibe_view, null);
                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
                holder.rl_user = convertView.findViewById(R.id.rl_user);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VideoBean videoBean = list.get(position);
            holder.tv_title.setText(videoBean.getTitle());
            holder.tv_name.setText(videoBean.getNickname());
            holder.tv_duration.setText(Utility.getDuration(videoBean.getDuration()));
            // The placeholder is set explicitly when the cover URL is empty, so a recycled row
            // does not keep the previous video's image.
            if (!TextUtils.isEmpty(videoBean.getVpic())) {
                GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(getActivity(), holder.iv_img, videoBean.getVpic(), R.drawable.common_place_holder_bg);
            } else {
                holder.iv_img.setImageResource(R.drawable.common_place_holder_bg);
            }
            // The avatar follows the same rule with its own default image, loaded through the
            // circular variant.
            if (!TextUtils.isEmpty(videoBean.getPicture())) {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), holder.iv_user_icon, videoBean.getPicture(), R.drawable.icon_moren);
            } else {
                holder.iv_user_icon.setImageResource(R.drawable.icon_moren);
            }
            // Listeners are set again on each bind so a recycled row acts on its current video,
            // not the one it first showed.
            holder.rl_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳到个人主页
                    Intent intent = new Intent(getActivity(), PersonActivity.class);
                    intent.putExtra("tid", videoBean.getUid());
                    getActivity().startActivity(intent);
                }
            });
            // Tapping the row builds a play model from the bound video and opens the player with
            // the source and entry codes noted inline.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwitchVideoModel videoModel = new SwitchVideoModel();
                    videoModel.setVid(videoBean.getVid());
                    videoModel.setUrl(videoBean.getUrl());
                    videoModel.setName(videoBean.getTitle());
                    videoModel.setImgUrl(videoBean.getPic());
                    videoModel.setComeFrom(2);// 点播跳转
                    videoModel.setSource(11);// 我的关注
                    V1VideoPlayActivity.goToVideoPlayer(getActivity(), videoModel);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_img, iv_user_icon;
        TextView tv_title, tv_name, tv_duration;
        View rl_user;
    }


    /**
     * Third-column pager: one page per list3 item, or a single page built from null when list3 is
     * empty so the pager never has zero pages.
     */
    private class PagerAdapter3 extends FragmentStatePagerAdapter {

        public PagerAdapter3(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (list3 != null && list3.size() > 0) {
                return VerticalViewpagerFragment.newInstance(list3.get(position));
            } else {
                return VerticalViewpagerFragment.newInstance(null);
            }
        }

        @Override
        public int getCount() {
            if (list3 != null && list3.size() > 0) {
                return list3.size();
            } else {
                return 1;
            }
        }

        /**
         * POSITION_NONE makes a data-set change recreate every page instead of keeping old
         * fragments at their positions.
         */
        @Override
        public int getItemPosition(Object object) {
            //这里要注意的是：必须重写
            return POSITION_NONE;
        }
    }

    /**
     * Second-column pager, same rules as the third but over list2.
     */
    private class PagerAdapter2 extends FragmentStatePagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (list2 != null && list2.size() > 0) {
                return VerticalViewpagerFragment.newInstance(list2.get(position));
            } else {
                return VerticalViewpagerFragment.newInstance(null);
            }
        }

        @Override
        public int getCount() {
            if (list2 != null && list2.size() > 0) {
                return list2.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            //这里要注意的是：必须重写
            return POSITION_NONE;
        }

    }

    /**
     * First-column pager, same rules but over list1, whose size also sets the tap cycle length.
     */
    private class PagerAdapter1 extends FragmentStatePagerAdapter {
        public PagerAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (list1 != null && list1.size() > 0) {
                return VerticalViewpagerFragment.newInstance(list1.get(position));
            } else {
                return VerticalViewpagerFragment.newInstance(null);
            }
        }

        @Override
        public int getCount() {
            if (list1 != null && list1.size() > 0) {
                return list1.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            //这里要注意的是：必须重写
            return POSITION_NONE;
        }

    }
}
