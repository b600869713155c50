/*
 * Shows the logged-in user's subscribed videos as a pull-up-paged list, with a horizontally
 * scrolling row of recommended accounts as the list header. onCreateView builds the header and
 * both adapters, then initData either shows the no-data view (logged out) or starts the first
 * video load, and setListener wires pull-up paging, the header refresh button and the login
 * prompt. getVideoData appends each page to list for GuanzhuAdapter, while getRecommendData
 * replaces switchlist for RecommendAdapter and alternates its type between "3" and "4". An
 * EventBus event with flag 4 loads more videos, and onResume re-checks login to clear the list and
 * lock pulling when logged out.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.SubscibeDiscoverListResponse;
import com.v1.toujiang.httpresponse.SubscibeVideoListResponse;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverBean;
import com.v1.toujiang.httpresponse.databean.VideoBean;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.view.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅水平竖直排列的fragment
 */
public class SubscibeVideoFragment2 extends V1BaseFragment implements IRefresh {


    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static SubscibeVideoFragment2 newInstance() {
        SubscibeVideoFragment2 f = new SubscibeVideoFragment2();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are received for the whole fragment
        // lifetime.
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
     * Runs on the main thread because getVideoData's callbacks update views; only flag 4 triggers
     * a load, and since mCurIndex is not reset it fetches the next page rather than page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventFlag event){
        if(event.getFlag() == 4){
            getVideoData();
        }
    }


    private LayoutInflater mInflater;

    private View mRootView;

    private PullToRefreshListView mRefreshListView;

    private VerticalViewPager viewpage1, viewpage2, viewpage3;

    private ListView listview;
    private ArrayList<SubscibeDiscoverBean> switchlist = new ArrayList<>();
    private RecommendAdapter adapter;
    private ImageView iv_refresh;
    private RotateAnimation animation; //旋转动画
    /**
     * Constructed without a Looper, so it posts to the thread that creates the fragment; message 0
     * starts a fresh rotation, 100 cancels the last one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://开始刷新动画
                    startAnimation();
                    break;
                case 100://取消刷新动画
                    // Acts on the animation most recently built by startAnimation.
                    animation.cancel();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sent with the login intent from ll_nodata; because the activity starts the login screen, the
     * result is delivered to the host activity's onActivityResult, not this fragment's.
     */
    public static final int REQUEST_LOGIN_CODE = 101;
    public static final int RESULT_LOGIN_CODE = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_subscibe_video, container, false);
        // Order matters: initData and setListener use the views and adapters that initView
        // assigns.
        initView();
        initData();
        setListener();
        return mRootView;
    }

    private View ll_nodata;
    private View ll_click;

    private void initView() {
        View header = mInflater.inflate(R.layout.layout_header_subscibe2,null);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview_discover);
        // Overridden right after by initData according to login state.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        listview = mRefreshListView.getRefreshableView();

        RecyclerView recyclerView = (RecyclerView) header.findViewById(R.id.recyclerview);
        // Returning true lets DefaultItemAnimator run predictive animations when items in the
        // horizontal recommendation row change.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        ll_click = header.findViewById(R.id.ll_click);
        iv_refresh = (ImageView) header.findViewById(R.id.iv_refresh);

        // Added before setAdapter, which older Android versions require for ListView headers.
        listview.addHeaderView(header);
        // The first call flips type from "3" to "4", so the initial recommendation request uses
        // "4".
        getRecommendData();
        //创建适配器
        mAdapter = new GuanzhuAdapter();

        //设置适配器
        listview.setAdapter(mAdapter);


    }

    /**
     * Builds a new single-pass 0 to 360 degree rotation about iv_refresh's centre on each call,
     * lasting 1000 ms and not kept after it ends.
     */
    private void startAnimation() {
        //设置旋转动画参数
        animation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1 * 1000);    //设置动画时间
        animation.setRepeatCount(0);                //设置重复次数（-1为无线循环）
        animation.setFillAfter(false);

        iv_refresh.startAnimation(animation); //开始动画

    }

    private void initData() {

        if (!LoginInfo.getInstance().isLogin()) {//用户没有登录，下拉刷新禁用
            mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ll_nodata.setVisibility(View.VISIBLE);
            listview.setBackgroundResource(R.color.color_f4f5f6);
        } else {
            ll_nodata.setVisibility(View.GONE);
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mRefreshListView.doPullRefreshing(100);
            // The first load goes out with mCurIndex 0; onResponse then switches the mode to
            // PULL_FROM_END so only paging remains.
            getVideoData();
        }
    }

    private void setListener() {
        // Pull-down does nothing here; only pull-up requests data.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {



                // Every non-empty response, including loads triggered by the event bus, advances
                // mCurIndex.
                getVideoData();

            }
        });
        // A header tap spins the icon once and fetches the other recommendation type.
        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
                getRecommendData();
            }
        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-out users are sent to login, with 4 as the "loginFlag" extra.
                if (!LoginInfo.getInstance().isLogin()) {
                    //跳到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginFlag", 4);
                    getActivity().startActivityForResult(intent, REQUEST_LOGIN_CODE);
                }
            }
        });
    }


    /**
     * Page index shared by the video and recommendation requests; it only ever grows, by one per
     * non-empty video page.
     */
    private int mCurIndex = 0;

    private void getVideoData() {
        // mCurIndex goes out as a string and starts at 0. It advances after every non-empty page,
        // so the first pull-up asks for the page after the initial load.
        V1VideoHttpApi.getInstance().getSubscibeVideoList(LoginInfo.getInstance().getToken(), mCurIndex + "", new GenericsCallback<SubscibeVideoListResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request ends the refresh spinner and shows the no-data view even when
                // earlier pages are still in list.
                mRefreshListView.onRefreshComplete();
                ll_nodata.setVisibility(View.VISIBLE);
                listview.setBackgroundResource(R.color.color_f4f5f6);
            }

            @Override
            public void onResponse(SubscibeVideoListResponse response, int id) {
                mRefreshListView.onRefreshComplete();
                // A null or empty page leaves mCurIndex unchanged, so the next pull-up asks for
                // the same index; after pages 0 and 1 load, mCurIndex is 2 and an empty reply
                // keeps it at 2.
                if (response.getBody().getData() != null && response.getBody().getData().getList() != null && response.getBody().getData().getList().size() > 0) {
                    List<VideoBean> datalist = response.getBody().getData().getList();
                    mCurIndex++;
                    list.addAll(datalist);
                }
                // Visibility follows the accumulated list, not just this page.
                if (list.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listview.setBackgroundResource(R.color.color_f4f5f6);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                // After any successful response only pull-up stays enabled; onResume restores BOTH
                // while logged in.
                mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
    }

    /**
     * Flipped before each recommendation request, so consecutive requests alternate between "4"
     * and "3".
     */
    private String type = "3";

    /**
     * 推荐列表
     */
    private void getRecommendData() {
        if (type.equals("3")) {
            type = "4";
        } else {
            type = "3";
        }
        // Sends the same mCurIndex as video paging, so this index rises as more video pages load.
        V1VideoHttpApi.getInstance().getSubscibeDiscoverList(LoginInfo.getInstance().getToken(), mCurIndex + "", type, new GenericsCallback<SubscibeDiscoverListResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                //加载失败
            }

            @Override
            public void onResponse(SubscibeDiscoverListResponse response, int id) {
                if (response.getBody().getData() != null && response.getBody().getData().size() > 0) {
                    // Replaces rather than appends; a null or empty reply keeps the old
                    // recommendations.
                    switchlist = (ArrayList<SubscibeDiscoverBean>) response.getBody().getData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Caches a row's child views in the convertView tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView iv_img;
        ImageView iv_user_icon;
        TextView tv_title;
        TextView tv_name;
        TextView tv_duration;
        TextView tv_playnum;
    }

    /**
     * Accumulated video pages: getVideoData appends, and only onResume clears it when logged out.
     */
    private ArrayList<VideoBean> list = new ArrayList<>();
    private GuanzhuAdapter mAdapter;

    /**
     * 关注适配器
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
            ViewHolder holder;

            // A new row is inflated and its views looked up once; recycled rows reuse the holder
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_subscibe_view, null);
                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
                holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position indexes list directly, because ListView wraps this adapter and subtracts
            // the header row before calling it.
            VideoBean videoBean = list.get(position);
            holder.tv_title.setText(videoBean.getTitle());
            holder.tv_name.setText(videoBean.getNickname());
            holder.tv_duration.setText(Utility.getDuration(videoBean.getDuration()));
            // An empty picture skips loading and clears iv_img.
            if (!TextUtils.isEmpty(videoBean.getPicture())) {
                GlideImageLoaderManager.getInstance().loadeImageDefault(getActivity(), holder.iv_img, videoBean.getPicture());
            } else {
                holder.iv_img.setImageDrawable(null);
            }
            return convertView;
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches holder views itself.
            return new RecommendHolder(inflateView(parent.getContext(), R.layout.item_subscibe_header, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RecommendHolder recommendHolder = (RecommendHolder) holder;
            // Read at bind time, so after getRecommendData swaps switchlist, notifyDataSetChanged
            // rebinds from the new data.
            final SubscibeDiscoverBean mdiscoverBean = switchlist.get(position);
            recommendHolder.tv_nickname.setText(mdiscoverBean.getPgcname());
            if (!TextUtils.isEmpty(mdiscoverBean.getPicture())) {
                GlideImageLoaderManager.getInstance().loadeImageDefault(getActivity(), recommendHolder.iv_icon, mdiscoverBean.getPicture());
            }
            // "0" shows the add icon; any other value shows the added icon.
            if (mdiscoverBean.getSub().equals("0")) {//未关注
                recommendHolder.iv_add.setImageResource(R.drawable.icon_guanzhu_add);
            } else {
                recommendHolder.iv_add.setImageResource(R.drawable.icon_guanzhu_added);
            }


        }

        @Override
        public int getItemCount() {
            return switchlist.size();
        }

        /**
         * Looks up the header item's views once per holder for onBindViewHolder.
         */
        public class RecommendHolder extends RecyclerView.ViewHolder {

            public ImageView iv_icon;
            public TextView tv_nickname;
            public ImageView iv_add;
            public View ll_view;

            public RecommendHolder(View itemView) {
                super(itemView);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
                ll_view = itemView.findViewById(R.id.ll_view);

            }
        }

    }


    @Override
    public void onResume() {
        // Runs on each return to the fragment: logged out clears the loaded videos and locks
        // pulling, while logged in re-enables both directions without reloading; mCurIndex keeps
        // its value either way.
        if (!LoginInfo.getInstance().isLogin()) {//用户没有登录，下拉刷新禁用
            list.clear();
            mAdapter.notifyDataSetChanged();
            mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ll_nodata.setVisibility(View.VISIBLE);
            listview.setBackgroundResource(R.color.color_f4f5f6);
        } else {
            ll_nodata.setVisibility(View.GONE);
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        super.onResume();
    }

    @Override
    public void refresh(Object tag) {
        // Delegates to V1BaseFragment.refresh, which has an empty body.
        super.refresh(tag);
    }
}
