/*
 * Shows a scrolling list of state entries for the user passed as "tid". Entries are loaded from
 * the server one page at a time and drawn by an inner adapter that opens the video player when a
 * row is tapped. onCreateView builds the views, starts a refresh, then installs the listeners that
 * call getServerData. That method's callbacks add to the shared list, move the lastid cursor
 * forward and switch between the list and the no-data view. Refresh starts in both directions and
 * becomes pull-from-end only after a page with entries arrives; a pull-down after a successful
 * load only closes the indicator.
 */
package com.v1.toujiang.fragment;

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

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.scrollable.ScrollableHelper;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.PersonVideoListResponse;
import com.v1.toujiang.httpresponse.databean.PersonStateBean;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonStateFragment extends V1BaseFragment implements IRefresh, ScrollableHelper.ScrollableContainer {
    private PullToRefreshListView mRefreshListView;
    private ListView listview;
    private LayoutInflater mInflater;
    private View mRootView;
    private View ll_nodata;
    private StateAdapter mAdapter;
    private int mCurIndex = 0;
    private int direction = 0;
    /**
     * Rows shown by StateAdapter. Only onResponse changes it, and only by appending, so its last
     * element always supplies the next cursor.
     */
    private ArrayList<PersonStateBean> list = new ArrayList<>();
    private String uplastid = "";
    private String downLastid = "";
    /**
     * User id read from the arguments in onCreate and sent with every request.
     */
    private String tid;
    /**
     * Set true by a successful response and false by an error; decides whether a pull-down reloads
     * or only closes the indicator.
     */
    private boolean loadSuccess=false;
    public static PersonStateFragment newInstance(String tid) {
        PersonStateFragment f = new PersonStateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance, which attaches the arguments holding
        // "tid"; with no arguments getArguments() returns null and this line throws.
        tid = getArguments().getString("tid");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_person_video, container, false);
        initView();
        // initData asks the refresh view to begin refreshing, and setListener then attaches the
        // listeners that perform the actual request.
        initData();
        setListener();
        return mRootView;
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview_discover);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_nodata=mRootView.findViewById(R.id.ll_nodata);
        listview = mRefreshListView.getRefreshableView();
        mAdapter = new StateAdapter();
        listview.setAdapter(mAdapter);

    }

    private void initData() {
        mRefreshListView.doPullRefreshing(100);
    }
    /**
     * Cursor for the next page: the comment_id of the last loaded entry, empty before the first
     * page. For example, after entries with ids a, b and c arrive, the next request sends c.
     */
    private String lastid="";
    /**
     * Ends the refresh animation when message 100 arrives; the pull-down branch uses this when it
     * does not reload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 100:
                    mRefreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }
    };

    private void setListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once a load has succeeded, a pull-down does not fetch again; the indicator is
                // closed one second later through the handler, since otherwise nothing would call
                // onRefreshComplete.
                if (!loadSuccess){
                    mCurIndex=0;
                    getServerData();
                }else{
                    Message msg=Message.obtain();
                    msg.what=100;
                    handler.sendMessageDelayed(msg,1000);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the entries after lastid and appends them.
                getServerData();
            }

        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRefreshListView.doPullRefreshing(100);
            }
        });
    }

    /**
     * Requests up to 10 entries after lastid; "1" is passed unchanged every time, so paging moves
     * only through the cursor.
     */
    private void getServerData() {
        V1VideoHttpApi.getInstance().getPersonState(LoginInfo.getInstance().getToken(),
                tid, "1", "10", lastid, new GenericsCallback<PersonVideoListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRefreshListView.onRefreshComplete();
                loadSuccess=false;
                // After a failure, whatever is already loaded stays visible; the no-data view
                // appears only when nothing is loaded, and tapping it retries.
                if (list.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                // Ends the refresh when the request finishes, in addition to the calls inside
                // onError and onResponse.
                mRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(PersonVideoListResponse response, int id) {
                mRefreshListView.onRefreshComplete();
                loadSuccess=true;
                // Only a non-empty page changes state. An empty or missing list leaves the cursor,
                // count and mode as they were, so the next pull-up asks for the same position
                // again.
                if (response.getBody().getData()!=null&&response.getBody().getData().getComment_list()!=null
                        && response.getBody().getData().getComment_list().size()>0) {
                    mCurIndex++;
                    List<PersonStateBean> datalist = response.getBody().getData().getComment_list();
                    list.addAll(datalist);
                    // Moves the cursor to the new last entry; for example, going from 10 to 20
                    // entries makes lastid the 20th entry's comment_id.
                    lastid=list.get(list.size()-1).getComment_id();
                    // From the first non-empty page on, only pull-up (load more) stays enabled.
                    mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mAdapter.notifyDataSetChanged();
                }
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
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_time;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(Object tag) {
        super.refresh(tag);
    }

    private class StateAdapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A holder is inflated and bound only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_person_state, null);
                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PersonStateBean stateBean = list.get(position);


            holder.tv_title.setText(stateBean.getVideo_title());
            holder.tv_desc.setText(stateBean.getContent());
            holder.tv_time.setText(stateBean.getCreate_time());
            // Both branches set the image, so a recycled row never keeps the previous entry's
            // picture.
            if (!TextUtils.isEmpty(stateBean.getVideo_image())) {
                GlideImageLoaderManager.getInstance().loadeImageDefault(getActivity(), holder.iv_img,
                        stateBean.getVideo_image());
            } else {
                holder.iv_img.setImageResource(R.drawable.icon_default_img_16_9);
            }

            // A new listener on each bind captures this position's entry, so a recycled row opens
            // the entry it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchVideoModel videoModel = new SwitchVideoModel();
                    // The entry's el_id serves as the video id; comeFrom 2 is passed as given.
                    videoModel.setVid(stateBean.getEl_id());
                    videoModel.setName(stateBean.getVideo_title());
                    videoModel.setImgUrl(stateBean.getVideo_image());
                    videoModel.setComeFrom(2);
                    V1VideoPlayActivity.goToVideoPlayer(getActivity(), videoModel);
                }
            });
            return convertView;
        }
    }

    /**
     * Exposes the inner ListView, not the refresh wrapper, as the view that ScrollableHelper
     * tracks.
     */
    @Override
    public View getScrollableView() {
        return listview;
    }
}
