/*
 * Shows a pull-to-refresh list of users for the logged-in token. The list type comes from the
 * "type" argument and is passed to the server, and the "fans" value also controls an event post.
 * mCurIndex is the next page number. A pull-down resets it to 0, so the next response replaces
 * list, and each non-empty page appends to list and moves it on by one. DiscoverAdapter renders
 * list directly. Its follow button calls the follow or unfollow API and, on success, changes the
 * item's type code between "0"/"3" and "1"/"2". The icon shows as not followed only for "0" and
 * "3".
 */
package com.v1.toujiang.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.FansListResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.FansBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝或关注列表
 */
public class FansFragment extends V1BaseFragment implements IRefresh{
    private PullToRefreshListView mRefreshListView;
    private DiscoverAdapter mAdapter;
    private View mRootView;
    private LayoutInflater mInflater;
    private View ll_nodata;
    /**
     * Page number sent as a string; after two loaded pages it is 2, so the next pull-up asks for
     * "2".
     */
    private int mCurIndex = 0;
    private int direction = 0;
    /**
     * Backing list that the adapter reads directly; it is changed only on the main-thread
     * callbacks.
     */
    private ArrayList<FansBean> list = new ArrayList<>();
    private String fragmentType; //fans:粉丝
    private ListView listview;


    public static FansFragment newInstance(String type) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so fragmentType is set before any other setup runs.
        fragmentType = getArguments().getString("type");
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber lives as long as the
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventFlag eventFlag) {
        if (eventFlag.getFlag()==2){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and setListener use the views it looks up.
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_person_state, container, false);
        initView();
        initData();
        setListener();
        return mRootView;
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView)mRootView.findViewById(R.id.listview_subscibe);
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        listview = mRefreshListView.getRefreshableView();
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        // BOTH allows pull-down refresh and pull-up load-more. onResponse can narrow this to
        // PULL_FROM_START.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new DiscoverAdapter();
        listview.setAdapter(mAdapter);
    }

    private void initData() {
        // Starts the first load with a 100 argument, the same call the no-data view uses.
        mRefreshListView.doPullRefreshing(100);
    }

    private void setListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //刷新
                // Resetting to 0 makes onResponse clear list before adding the new page.
                mCurIndex  = 0;
                getServerData(fragmentType);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //加载更多
                getServerData(fragmentType);
            }
        });

        // Tapping the no-data view starts a fresh pull-down load.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshListView.doPullRefreshing(100);
            }
        });
    }


    /**
     * 获取用户的粉丝和关注列表
     * @param type
     */
    private void getServerData(String type) {
        // The token comes from the shared login info, and the page index is sent as text.
        V1VideoHttpApi.getInstance().fansOrGuanzhuList(LoginInfo.getInstance().getToken(), mCurIndex + "", type, new GenericsCallback<FansListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRefreshListView.onRefreshComplete();
                // On failure the previous rows stay visible; the no-data view appears only when
                // list is empty.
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
            public void onResponse(FansListResponse response, int id) {
                mRefreshListView.onRefreshComplete();
                // Null data only changes the pull mode: PULL_FROM_START once pages are loaded, BOTH
                // otherwise. A non-null but empty list changes nothing.
                if (response.getBody().getData() != null) {
                    List<FansBean> datalist = response.getBody().getData().getFllow_list();
                    if (datalist != null && datalist.size() > 0) {
                        // Page 0 replaces list and restores BOTH, so load-more is possible again
                        // after a refresh.
                        if (mCurIndex == 0) {
                            if (list != null) {
                                list.clear();
                            }
                            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            list.addAll(datalist);
                        } else {
                            list.addAll(datalist);
                        }
                        // Moves to the next page only when a non-empty page arrived, so an empty
                        // page is asked for again next time.
                        mCurIndex++;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mCurIndex > 0) {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                // Shows either the list or the no-data view, never both, based on the final size
                // of list.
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

    /**
     * 关注和取消关注Adapter
     */
    public class DiscoverAdapter extends BaseAdapter {
        /**
         * Holds the animation from the last successful follow tap; each new follow replaces it.
         */
        private AnimationDrawable animationdrawable;

        /**
         * The row count comes straight from the fragment's list, so notifyDataSetChanged is needed
         * after every change to it.
         */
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
            // Rows are inflated once and reused; the holder caches the looked-up views in the
            // row's tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_discover_view, null);
                holder = new ViewHolder();
                holder.iv_cion = (ImageView) convertView.findViewById(R.id.iv_cion);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call, because a reused row still shows the previous
            // user.
            final FansBean fansBean = list.get(position);

            holder.tv_name.setText(fansBean.getNickname());
            if (!TextUtils.isEmpty(fansBean.getSign_info())) {
                holder.tv_desc.setText(fansBean.getSign_info());
            } else {
                // An empty sign text falls back to a string resource, so the row is never blank.
                holder.tv_desc.setText(getResources().getString(R.string.no_nickname));
            }
            // Type "0" and "3" show the add icon; any other value shows the followed icon.
            if (fansBean.getType().equals("0") || fansBean.getType().equals("3")) {
                holder.iv_check.setImageResource(R.drawable.icon_guanzhu_add);
            } else {
                holder.iv_check.setImageResource(R.drawable.icon_guanzhu_added);
            }

            if (!TextUtils.isEmpty(fansBean.getPicture())){
                // Loads the avatar as a circle, with icon_moren as the placeholder; an empty URL
                // sets icon_moren directly.
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), holder.iv_cion, fansBean.getPicture(),R.drawable.icon_moren);
            }else{
                holder.iv_cion.setImageResource(R.drawable.icon_moren);
            }

             // Final copy, so the click listener below acts on this row's icon.
             final ViewHolder holder1 = holder;
            // The listener is set again on each bind, so it always acts on this row's current
            // bean. The type is read at click time, so a bean changed by an earlier tap picks the
            // other action.
            holder.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fansBean.getType().equals("0") || fansBean.getType().equals("3")) {
                        addGuanzhu(fansBean,holder1.iv_check);
                    } else { //取消关注
                        cancelGuanzhu(fansBean);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PersonActivity for this user, passing the uid under the "tid" extra.
                    Intent intent = new Intent(getActivity(), PersonActivity.class);
                    intent.putExtra("tid", fansBean.getUid());
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
        public class ViewHolder{
              ImageView iv_check,iv_cion;
              TextView tv_name,tv_desc;
        }


        /**
         * 关注用户接口
         * @param fansBean
         * @param iv
         */
        public void addGuanzhu(final FansBean fansBean, final ImageView iv) {
            // Follows the user. On success it changes the bean's type and plays the follow
            // animation on the tapped icon; failure only shows a toast.
            V1VideoHttpApi.getInstance().addGuanzhu(LoginInfo.getInstance().getToken(), fansBean.getUid(), new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast(R.string.guanzhu_fail);
                }

                @Override
                public void onResponse(MessageResponse response, int id) {
                    if (fragmentType.equals("fans")){
                        // The EventFlag(2) event is posted on the default bus only when this list
                        // was created with type "fans".
                        EventBus.getDefault().post(new EventFlag(2));
                    }
                    // "0" becomes "1" and "3" becomes "2"; any other type stays unchanged.
                    if (fansBean.getType().equals("0")) {
                        fansBean.setType("1");
                    } else if (fansBean.getType().equals("3")) {
                        fansBean.setType("2");
                    }
                    // Swaps in the animation drawable and starts it on this icon instead of
                    // rebinding the row. The icon keeps the animation until the row is bound
                    // again.
                    iv.setImageResource(R.drawable.guanzhu_drawable);
                    animationdrawable = (AnimationDrawable) iv.getDrawable();
                    animationdrawable.start();
                    showToast(R.string.add_subscription_succeed);
                }
            });
        }


        /**
         * 取消关注
         * @param fansBean
         */
        public void cancelGuanzhu(final FansBean fansBean) {
            // Unfollows the user. On success it changes the type back and rebinds all rows so the
            // icon returns to the add state.
            V1VideoHttpApi.getInstance().cancelGuanzhu(LoginInfo.getInstance().getToken(), fansBean.getUid(),new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast(R.string.cancel_guanzhu_fail);
                }

                @Override
                public void onResponse(MessageResponse response, int id) {
                    // The reverse of addGuanzhu: "1" becomes "0" and "2" becomes "3".
                    if (fansBean.getType().equals("1")) {
                        fansBean.setType("0");
                    } else if (fansBean.getType().equals("2")) {
                        fansBean.setType("3");
                    }
                    showToast(R.string.cancel_guanzhu_success);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void refresh(Object tag) {
        // Nothing is reloaded here beyond what the base class does; reloading is driven by the
        // pull gestures and the no-data tap.
        super.refresh(tag);
    }
}
