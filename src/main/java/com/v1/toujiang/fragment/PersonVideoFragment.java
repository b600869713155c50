/*
 * Shows the videos of the user given as "tid", fetched ten per request by page number and drawn
 * with that user's nickname and avatar; tapping a row opens the video player. onCreateView builds
 * the views, starts a refresh and then installs the listeners that call getServerData. That
 * method's callbacks add to the shared list, advance mCurIndex, record the author's name and
 * picture, and switch between the list and the no-data view. The first response with data is also
 * posted once on EventBus when tid is non-empty. Refresh starts in both directions and becomes
 * pull-from-end after a response with data; a pull-down after a successful load only closes the
 * indicator.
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
import com.common.core.utils.StringUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.PersonVideoListResponse;
import com.v1.toujiang.httpresponse.databean.PersonPageEntityList;
import com.v1.toujiang.httpresponse.databean.VideoBean;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PersonVideoFragment extends V1BaseFragment implements IRefresh, ScrollableHelper.ScrollableContainer {
    private PullToRefreshListView mRefreshListView;
    private ListView listview;
    private LayoutInflater mInflater;
    private View mRootView;
    private TextView tv_data;
    private VideoAdapter mAdapter;
    /**
     * Page number sent with the next request: 0 for the first, raised by one after each response
     * that holds a video list. For example, once pages 0 and 1 are loaded, the next request asks
     * for page 2.
     */
    private int mCurIndex = 0;
    /**
     * Author name and avatar taken from the latest response; every row shows these instead of
     * per-video values.
     */
    private String nickname;
    private String usericon;
    private int direction = 0;
    /**
     * Set true by a successful response and false by an error; a pull-down reloads only while it
     * is false.
     */
    private boolean loadSuccess=false;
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
    /**
     * Videos shown by VideoAdapter; responses only ever append to it.
     */
    private ArrayList<VideoBean> list = new ArrayList<>();
    private View ll_nodata;
    /**
     * Starts true and is cleared after the profile entity is posted, which limits the EventBus
     * post to once per fragment instance.
     */
    private boolean isNoyify=true;
    public static PersonVideoFragment newInstance(String tid) {
        PersonVideoFragment f = new PersonVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        f.setArguments(bundle);
        return f;
    }
    private String tid;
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
        initData();
        setListener();
        return mRootView;
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview_discover);

        ll_nodata=mRootView.findViewById(R.id.ll_nodata);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mRefreshListView.getRefreshableView();
        mAdapter = new VideoAdapter();
        listview.setAdapter(mAdapter);

    }

    private void initData() {
        mRefreshListView.doPullRefreshing(100);
    }

    private void setListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until a load succeeds, a pull-down resets the page to 0 and requests it. After
                // that, the indicator is simply closed one second later through the handler, since
                // otherwise nothing would call onRefreshComplete.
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
                // Pull-up requests page mCurIndex, the page after the last one received.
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

    private void getServerData() {
        // Sends the page number as a string (mCurIndex 2 becomes "2") with a page size of "10".
        V1VideoHttpApi.getInstance().getPersonVideo(LoginInfo.getInstance().getToken(),
                tid, mCurIndex + "", "10", new GenericsCallback<PersonVideoListResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadSuccess=false;
                        mRefreshListView.onRefreshComplete();
                        // After a failure, any loaded videos stay visible; the no-data view
                        // appears only when the list is empty, and tapping it retries.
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
                        // Ends the refresh when the request finishes, in addition to the calls
                        // inside onError and onResponse.
                        mRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(PersonVideoListResponse response, int id) {
                        mRefreshListView.onRefreshComplete();
                        loadSuccess=true;
                        // A response with no data changes only the loadSuccess flag and the list
                        // or no-data visibility below.
                        if (response.getBody().getData()!=null) {

                            PersonPageEntityList.PersonPageEntity personPageEntity= response.getBody().getData();
                            // Posted only when tid is non-empty and only on the first response
                            // with data, because isNoyify is cleared right after.
                            if (isNoyify&&!TextUtils.isEmpty(tid)){
                                EventBus.getDefault().post(personPageEntity);
                                isNoyify =false;
                            }
                            PersonPageEntityList.PersonPageEntity personEntity= response.getBody().getData();
                            // Overwritten on every response with data; the rows pick up these
                            // values the next time they are drawn.
                            usericon=personEntity.getPicture();
                            nickname=personEntity.getNickname();
                            // The page counter advances whenever a list object is present, even an
                            // empty one. For example, if page 3 returns no videos, the next
                            // pull-up still asks for page 4.
                            if (response.getBody().getData().getVideo_list()!=null
                                    &&response.getBody().getData().getVideo_list().getData()!=null){
                                mCurIndex++;
                                List<VideoBean> datalist = response.getBody().getData().getVideo_list().getData();
                                list.addAll(datalist);
                                mAdapter.notifyDataSetChanged();
                            }

                            // Set for any response with data, even when no videos came back, which
                            // leaves only pull-up enabled.
                            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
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
        ImageView iv_user_icon;
        TextView tv_title;
        TextView tv_name;
        TextView tv_duration;
        TextView tv_play_num;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(Object tag) {
        super.refresh(tag);

    }

    private class VideoAdapter extends BaseAdapter {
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
            // A holder is inflated and bound only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_subscibe_view, null);
                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
                holder.tv_play_num = (TextView) convertView.findViewById(R.id.tv_play_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final VideoBean videoBean = list.get(position);


            holder.tv_title.setText(videoBean.getTitle());
            // Name and avatar come from fragment fields, so every row shows the same author.
            holder.tv_name.setText(nickname);
            holder.tv_duration.setText(videoBean.getDuration());

            // The play count goes through StringUtils.getMillNum before display.
            holder.tv_play_num.setText(StringUtils.getMillNum(videoBean.getPlayNum()));
            // Each branch sets an avatar, so a recycled row never keeps an earlier image;
            // icon_moren is also passed to the loader call.
            if (!TextUtils.isEmpty(usericon)) {

                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(getActivity(), holder.iv_user_icon,
                        usericon,R.drawable.icon_moren);
            } else {

                holder.iv_user_icon.setImageResource(R.drawable.icon_moren);
            }
            // The thumbnail also gets a value on both paths, falling back to
            // common_place_holder_bg when the video has no picture URL.
            if (!TextUtils.isEmpty(videoBean.getPic())) {
                GlideImageLoaderManager.getInstance().loadeImageDefault(getActivity(), holder.iv_img,
                        videoBean.getPic());
            } else {
                holder.iv_img.setImageResource(R.drawable.common_place_holder_bg);
            }

            // A new listener on each bind captures this position's video, so a recycled row opens
            // the video it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchVideoModel videoModel = new SwitchVideoModel();
                    videoModel.setVid(videoBean.getVid());
                    videoModel.setUrl(videoBean.getUrl());
                    videoModel.setName(videoBean.getTitle());
                    videoModel.setImgUrl(videoBean.getPic());
                    // comeFrom 2 and source 11 are passed to the player as given, together with
                    // the video's own vid and url.
                    videoModel.setComeFrom(2);
                    videoModel.setSource(11);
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
