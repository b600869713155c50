/*
 * Shows a paged, pull-to-refresh list of SubscibeDiscoverBean entries and, when Constant.OpenAd is
 * on, one feed ad as a list header. onCreateView inflates the views, starts a refresh and wires
 * the listeners. Each refresh calls getServerData, which fetches page mCurIndex and either
 * replaces the shared list (page 0) or appends to it; DiscoverAdapter renders that list. Tapping a
 * row opens PersonActivity, and the per-row button calls addGuanzhu or cancelGuanzhu and flips the
 * bean's sub value locally on success. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy, so an EventFlag of 4 can force a reload from page 0.
 */
package com.v1.toujiang.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUFeedListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUFeedProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.DiscoveryAdResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.SubscibeDiscoverListResponse;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverBean;
import com.v1.toujiang.httpresponse.databean.SubscibeDiscoverEntityList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubscibeDiscoverFragment extends V1BaseFragment implements IRefresh {

    private MainPageNewActivity mActivity;
    /**
     * Index of the next page to request. It is sent as a string with each list request, reset to 0
     * before a reload, and incremented only when a response brings at least one item.
     */
    private int mCurIndex = 0;
    private int direction = 0;
    private LayoutInflater mInflater;
    private View mRootView;
    private PullToRefreshListView mRefreshListView;
    private ListView listview;

    private DiscoverAdapter mAdapter;
    /**
     * Backing data for DiscoverAdapter, which reads it directly in getCount and getView. It is
     * cleared only when page 0 returns items, so a failed or empty reload keeps the old rows.
     */
    private ArrayList<SubscibeDiscoverBean> list = new ArrayList<SubscibeDiscoverBean>();

    private String fragmentType;
    private String hadhead;

    /**
     * Attaches an empty Bundle, so the fragment carries no arguments.
     */
    public static SubscibeDiscoverFragment newInstance() {
        SubscibeDiscoverFragment f = new SubscibeDiscoverFragment();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is matched by the unregister in onDestroy; onEventThread receives
        // events only while the fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventFlag event) {
        // Flag 4 forces a reload from the first page. Resetting mCurIndex first makes the next
        // non-empty response replace the list instead of appending to it.
        if (event.getFlag() == 4) {
            mCurIndex = 0;
            mRefreshListView.doPullRefreshing(100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // initView must run first because initData and setListener use mRefreshListView and
        // ll_nodata, which initView assigns. Note that initData runs before setListener installs
        // the refresh listener.
        mRootView = mInflater.inflate(R.layout.fragment_person_state, container, false);
        initView();
        initData();
        setListener();
        return mRootView;
    }

    private View header;
    private ImageView iv_ad;
    private TextView tv_adtitle;

    private void initView() {
        // Inflated without a parent. It is added to the list only when an ad request succeeds.
        header = mInflater.inflate(R.layout.layout_discover_header, null);
        iv_ad = (ImageView) header.findViewById(R.id.iv_ad);
        tv_adtitle = (TextView) header.findViewById(R.id.tv_adtitle);

        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id
                .listview_subscibe);
        ll_nodata = (View) mRootView.findViewById(R.id.ll_nodata);
        listview = mRefreshListView.getRefreshableView();
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        // Both pull directions start enabled; getServerData narrows this to pull-down only when a
        // later page returns no data.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The ad key is fetched first, and setupMMU runs only from the getAdKey response. That is
        // why mmuSDK is assigned before the request is sent.
        if(Constant.OpenAd) {
            mmuSDK = MMUSDKFactory.getMMUSDK();
            getAdKey();
        }

        mAdapter = new DiscoverAdapter();
        listview.setAdapter(mAdapter);
    }

    public MMUSDK mmuSDK;
    /**
     * Builds feed properties from the key that getAdKey extracted, with an ad size of 100 by 100.
     * It then attaches them to mmuSDK, so the SDK's results arrive on adsMogoFeedListener.
     */
    private void setupMMU(String key) {
        /*******MMU初始化*******/
        properties = new MMUFeedProperties(getActivity(), key);
        properties.setAcct(MmuProperties.ACCT.DATA);
        /*******MMUContainer初始化*******/
        adsMogoFeedListener = new MMUFeedListener() {
            @Override
            public void onRequestFeedAdSuccess(String slotid, final List<MMUAdInfo> mmuFeedAdInfos) {
                // Only a successful request adds the header, so on failure the list shows no ad
                // row.
                listview.addHeaderView(header);
                showAdView(mmuFeedAdInfos);
            }

            @Override
            public void onRequestFeedAdFail(String slotid, int errorCode) {
            }

            @Override
            public void onClicked(String slotid) {
                MMLog.i("广告被点击");
            }
        };
        properties.setMMUFeedListener(adsMogoFeedListener);
        properties.setAdSize(100, 100);
        mmuSDK.attach(properties);
    }
    public MMUFeedListener adsMogoFeedListener = null;
    public MMUFeedProperties properties;
    /**
     * Uses only the first ad in the list, so mmuFeedAdInfos must be non-empty. The ad view is
     * attached to the header only when that ad has an image URL; the title and the click handler
     * are set either way.
     */
    private void showAdView(final List<MMUAdInfo> mmuFeedAdInfos) {
        tv_adtitle.setText(mmuFeedAdInfos.get(0).getContentValue("title"));//设置title
        if(!TextUtils.isEmpty(mmuFeedAdInfos.get(0).getContentValue("img_url"))){
            GlideImageLoaderManager.getInstance().loadeImageDefault(getActivity(), iv_ad, mmuFeedAdInfos.get(0).getContentValue("img_url"));//设置图片
            mmuFeedAdInfos.get(0).attachAdView((ViewGroup) header);

        }
        // A click anywhere on the header reports the click for that first ad.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mmuFeedAdInfos.get(0).onClickAd();
            }
        });
    }

    /**
     * Expects the response data to be a JSON string: an object with an "android" array whose first
     * element holds a "key" object with a "big" string. That string becomes the ad key passed to
     * setupMMU. A network error does nothing.
     */
    private void getAdKey(){
        V1VideoHttpApi
                .getInstance()
                .getDiscoveryAd(
                        new GenericsCallback<DiscoveryAdResponse>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(DiscoveryAdResponse response, int id) {
                                if(response.getBody().getData() != null){
                                    // Bad JSON or any missing field throws inside this try and is
                                    // caught here, which leaves the list without an ad header.
                                    try {
                                        String adjson = response.getBody().getData();
                                        JSONObject mObj = new JSONObject(adjson);
                                        JSONArray jsonArray = mObj.getJSONArray("android");
                                        if(jsonArray!= null && jsonArray.length()>0){
                                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                                            if(jsonObj != null){
                                                JSONObject obj2 = jsonObj.getJSONObject("key");
                                                String big = obj2.getString("big");
                                                setupMMU(big);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                            }
                        });
    }
    /**
     * Starts the first load when the view is created.
     */
    private void initData() {
        mRefreshListView.doPullRefreshing(100);
    }

    private void setListener() {
        mRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from page 0. Pull-up keeps mCurIndex, so the request
                        // asks for the page after the last one that returned items.
                        mCurIndex = 0;
                        getServerData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getServerData();
                    }
                });
        // The empty-state view doubles as a retry button.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshListView.doPullRefreshing(100);
            }
        });
    }

    private View ll_nodata;
    /**
     * Completes the refresh animation when it receives message 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    mRefreshListView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Requests page mCurIndex with the login token; the fixed "4" is passed as given. Trace: a
     * pull-down sends "0"; if 10 beans come back, the list is cleared and filled and mCurIndex
     * becomes 1. The next pull-up sends "1" and appends. If that page has a null data field,
     * pull-up is switched off.
     */
    private void getServerData() {
        V1VideoHttpApi
                .getInstance()
                .getSubscibeDiscoverList(LoginInfo.getInstance().getToken(), mCurIndex+"", "4",
                        new GenericsCallback<SubscibeDiscoverListResponse>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On failure the loaded rows stay, so the empty view appears only
                                // if nothing has been loaded yet.
                                mRefreshListView.onRefreshComplete();
                                if (list.size() == 0) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAfter(int id) {
                                mRefreshListView.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(SubscibeDiscoverListResponse response, int id) {
                                mRefreshListView.onRefreshComplete();
                                // A non-null data field holding an empty list changes neither the
                                // list, mCurIndex nor the pull mode.
                                if(response.getBody().getData()!=null){
                                    SubscibeDiscoverEntityList mResponse = (SubscibeDiscoverEntityList) response.getBody();
                                    List<SubscibeDiscoverBean> datalist = mResponse.getData();
                                    if(datalist!=null&&datalist.size()>0){
                                        // The list is replaced only when page 0 brings items.
                                        // Pull-up is re-enabled here because an earlier end of
                                        // data may have limited the list to pull-down.
                                        if (mCurIndex == 0 && list != null) {
                                            list.clear();
                                            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                        list.addAll(datalist);
                                        mCurIndex++;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // The body has no data. Past the first page, only pull-down
                                    // stays enabled. On page 0, both directions are kept so the
                                    // user can retry.
                                    if (mCurIndex > 0) {
                                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    } else {
                                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                }

                                // Runs after every response, so the empty view and the list's
                                // visibility follow the list size.
                                if (list.size() == 0) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                } else {
                                    ll_nodata.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                }
                            }
                        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Delegates to V1BaseFragment and adds no reload of its own.
     */
    @Override
    public void refresh(Object tag) {
        super.refresh(tag);
    }

    /**
     * Renders rows straight from the fragment's list by position. getItem and getItemId return
     * fixed values, so beans are read from list, not through the adapter.
     */
    public class DiscoverAdapter extends BaseAdapter {

        /**
         * Holds the follow animation most recently started by addGuanzhu.
         */
        private AnimationDrawable animationdrawable;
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
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag instead of repeating
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_discover_view, null);
                holder = new ViewHolder();
                holder.iv_cion = (ImageView) convertView.findViewById(R.id.iv_cion);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.ll_check = convertView.findViewById(R.id.ll_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SubscibeDiscoverBean discoverBean = list.get(position);
            holder.tv_name.setText(discoverBean.getPgcname());
            // An empty sign_info falls back to the no_nickname string. Setting text in both
            // branches also replaces text left over from a recycled row.
            if(!TextUtils.isEmpty(discoverBean.getSign_info())){
                holder.tv_desc.setText(discoverBean.getSign_info());
            }else{
                holder.tv_desc.setText(getResources().getString(R.string.no_nickname));
            }

            // Sub values "0" and "3" show the add icon, and any other value shows the added icon.
            // guanzhuAction runs the same test, so the icon and the tap action agree.
            if(discoverBean.getSub().equals("0") || discoverBean.getSub().equals("3")){
                holder.iv_check.setImageResource(R.drawable.icon_guanzhu_add);
            }else{
                holder.iv_check.setImageResource(R.drawable.icon_guanzhu_added);
            }
            // Without a picture URL the default icon is set directly, which also overwrites the
            // image of a recycled row.
            if (!TextUtils.isEmpty(discoverBean.getPicture())) {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), holder.iv_cion, discoverBean.getPicture(), R.drawable.icon_moren);
            } else {
                holder.iv_cion.setImageResource(R.drawable.icon_moren);
            }
            // A final copy lets the click listener reach this row's check icon.
            final ViewHolder holder1 = holder;
            holder.ll_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, a tap only opens LoginActivity with loginFlag 8 and stores
                    // the position in pos; the follow action is not run here.
                    if(!LoginInfo.getInstance().isLogin()) {
                        pos = position;
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("loginFlag", 8);
                        getActivity().startActivity(intent);
                    }else{
                        guanzhuAction(discoverBean, holder1.iv_check);
                    }
                }
            });
            // A row tap opens PersonActivity with the bean's pgcid as "tid".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(),
                            PersonActivity.class);
                    mIntent.putExtra("tid",
                            discoverBean.getPgcid());
                    getActivity().startActivity(mIntent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            ImageView iv_check;
            ImageView iv_cion;
            TextView tv_name;
            TextView tv_desc;
            View ll_check;
        }

        /**
         * Routes on sub the same way getView picks the icon: "0" or "3" calls addGuanzhu, and
         * anything else calls cancelGuanzhu.
         */
        public void guanzhuAction(SubscibeDiscoverBean discoverBeanBean,ImageView iv){
            if(discoverBeanBean.getSub().equals("0") || discoverBeanBean.getSub().equals("3")) {
                addGuanzhu(discoverBeanBean,iv);
            }else{
                cancelGuanzhu(discoverBeanBean);
            }
        }

        public void addGuanzhu(final SubscibeDiscoverBean discoverBeanBean,final ImageView iv){
            V1VideoHttpApi
                    .getInstance()
                    .addGuanzhu(LoginInfo.getInstance().getToken(),discoverBeanBean.getPgcid(),
                            new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showToast(R.string.guanzhu_fail);
                                }

                                @Override
                                public void onResponse(MessageResponse response, int id) {
                                    // On success, posts EventFlag 6, moves sub from "0" to "1" or
                                    // from "3" to "2", and plays the follow animation on the icon
                                    // passed in. The cast needs guanzhu_drawable to be an
                                    // animation drawable. The adapter is not refreshed here, so
                                    // the icon shows the animation until the row is redrawn.
                                    EventBus.getDefault().post(new EventFlag(6));

                                    if(discoverBeanBean.getSub().equals("0")) {
                                        discoverBeanBean.setSub("1");
                                    }else if(discoverBeanBean.getSub().equals("3")){
                                        discoverBeanBean.setSub("2");
                                    }

                                    iv.setImageResource(R.drawable.guanzhu_drawable);
                                    animationdrawable = (AnimationDrawable) iv.getDrawable();

                                    animationdrawable.start();
                                    showToast(R.string.add_subscription_succeed);
                                }
                            });
        }
        /**
         * Reverses addGuanzhu's mapping on success, "1" to "0" and "2" to "3", then calls
         * notifyDataSetChanged so that getView redraws the icon from the new sub value.
         */
        public void cancelGuanzhu(final SubscibeDiscoverBean discoverBeanBean){
            V1VideoHttpApi
                    .getInstance()
                    .cancelGuanzhu(LoginInfo.getInstance().getToken(),discoverBeanBean.getPgcid(),
                            new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showToast(R.string.cancel_guanzhu_fail);
                                }

                                @Override
                                public void onResponse(MessageResponse response, int id) {
                                    if(discoverBeanBean.getSub().equals("1")) {
                                        discoverBeanBean.setSub("0");
                                    }else if(discoverBeanBean.getSub().equals("2")){
                                        discoverBeanBean.setSub("3");
                                    }
                                    showToast(R.string.cancel_guanzhu_success);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
        }
    }
    private boolean loadSuccess = false;
    /**
     * Set to the tapped row's position when a follow tap first needs a login.
     */
    private int pos = 0;
}
