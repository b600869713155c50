/*
 * Shows the user's collected items in a paged single-column list with pull-to-refresh and
 * load-more, and lets each item be opened or removed. A refresh resets the cursor last_id to "0"
 * and replaces the adapter's list, while load-more sends the current cursor and appends; after any
 * non-empty page the cursor becomes the last item's last_id. Removal goes through a bottom dialog
 * and then a server call, and the row is dropped locally only in the success callback. ll_nodata
 * appears whenever a load or delete leaves the list empty, and tapping it hides itself and starts
 * a refresh.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.ClassifyDataResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.ClassifyBean;
import com.v1.toujiang.httpresponse.databean.ClassifyDateBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangLessonsActivity;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 描述：我的收藏
 */

public class MyCollectActivity extends BaseActivity {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;

    private MyAdapter myAdapter;
    /**
     * Paging cursor sent with every list request; "0" asks for the first page. It only changes
     * when a page comes back non-empty, so an empty load-more leaves it where it was.
     */
    private String last_id = "0";
    private View ll_nodata;

    /**
     * Only one delete dialog is kept; dialogDeleteVideo dismisses the previous one before building
     * a new one.
     */
    MyDialog dialogCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_and_fans);

    }

    @Override
    protected void initView() {
        TextView tv_main_title = findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getResources().getString(R.string.my_collect));

        ll_nodata = findViewById(R.id.ll_nodata);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.classify_refresh);
        mRecyclerView = mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);

        mGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Stops any load-more animation so both indicators never run at once; resetting
                // the cursor makes this request start again from the first page.
                mTwinklingRefreshLayout.finishLoadmore();
                last_id = "0";
                getServerData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mTwinklingRefreshLayout.finishRefreshing();
                getServerData(false);
            }
        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                // startRefresh fires onRefresh above, so retrying from the empty view goes through
                // the same cursor reset.
                mTwinklingRefreshLayout.startRefresh();
            }
        });
        // The first page is loaded as a refresh here, without waiting for the user to pull.
        mTwinklingRefreshLayout.startRefresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The adapter holds the only copy of loaded items; deleteVideo reads mItemList directly to
     * find the row to drop.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        ArrayList<ClassifyBean> mItemList;

        public MyAdapter(Context context) {
            mContext = context;
            mItemList = new ArrayList<>();
        }

        /**
         * Appends one page; a null or empty page leaves both the list and the view untouched.
         */
        public void addItems(ArrayList<ClassifyBean> list) {
            if (list != null && list.size() > 0) {
                mItemList.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Replaces all rows with list; null is ignored, but an empty list clears the display,
         * which a refresh returning nothing relies on.
         */
        public void setItemList(ArrayList<ClassifyBean> list) {
            if (list != null) {
                if (mItemList != null) {
                    mItemList.clear();
                }
                mItemList.addAll(list);
                this.notifyDataSetChanged();
            }
        }

        /**
         * position must lie inside the list, or ArrayList.remove throws IndexOutOfBoundsException.
         * The whole data set is redrawn, so every visible row rebinds and its delete listener sees
         * the shifted positions.
         */
        public void deleteItem(int position) {
            if (mItemList != null && mItemList.size() > 0) {
                mItemList.remove(position);
            }
            this.notifyDataSetChanged();
        }

        private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Every row uses the same layout, so viewType is ignored and each holder is a
            // CollectHolder, which the cast in onBindViewHolder depends on.
            CollectHolder holder = new CollectHolder(inflateView(context, R.layout.item_collect_production_view, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CollectHolder collectHolder = (CollectHolder) holder;
            if (mItemList != null && mItemList.size() > 0) {
                final ClassifyBean classifyBean = mItemList.get(position);
                //封面图
                if (!TextUtils.isEmpty(classifyBean.getImageurl())) {
                    GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(MyCollectActivity.this, collectHolder.iv_img, classifyBean.getImageurl(), R.drawable.icon_default_img_16_9);
                } else {
                    collectHolder.iv_img.setImageResource(R.drawable.icon_default_img_16_9);
                }

                //标题
                collectHolder.tv_title.setText(classifyBean.getTitle());
                collectHolder.tv_data.setText(classifyBean.getCreate_time());
                //视频类型type_id 0：图文 1：视频
                if (!TextUtils.isEmpty(classifyBean.getType_id()) && "1".equals(classifyBean.getType_id())) {
                    // Each branch sets visibility explicitly because holders are recycled and
                    // would otherwise keep the previous row's duration or VIP label. A video with
                    // no duration string hides the label just like a non-video.
                    collectHolder.tv_duration.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(classifyBean.getVideo_duration())) {
                        collectHolder.tv_duration.setText(classifyBean.getVideo_duration());
                    } else {
                        collectHolder.tv_duration.setVisibility(View.GONE);
                    }
                } else {
                    collectHolder.tv_duration.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(classifyBean.getIs_vip()) && "1".equals(classifyBean.getIs_vip())) {
                    collectHolder.tv_viplogo.setVisibility(View.VISIBLE);
                } else {
                    collectHolder.tv_viplogo.setVisibility(View.GONE);
                }

                // The listener captures this row's bean, not its position, so the dialog deletes
                // the item that was tapped even if the list changes before confirmation.
                collectHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDeleteVideo(classifyBean.getAid(),classifyBean.getEl_type());
                    }
                });

                //条目点击
                collectHolder.item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //el_type 3：课程；否则按type_id 0：图文 1：视频
                        if ("3".equals(classifyBean.getEl_type())) {
                            SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                            switchVideoModel.setAid(classifyBean.getAid());
                            switchVideoModel.setImgUrl(classifyBean.getImgurl());
                            switchVideoModel.setSource(11);
                            switchVideoModel.setName(classifyBean.getTitle());
                            VideoPlayTouJiangLessonsActivity.goToVideoLessonPlayer(mContext, switchVideoModel);
                            //图文
                        } else if ("0".equals(classifyBean.getType_id())) {
                            SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                            switchVideoModel.setAid(classifyBean.getAid());
                            ImageTextDetailActivity.goToImageText(mContext, switchVideoModel);
                        } else if ("1".equals(classifyBean.getType_id())) {
                            //视频
                            SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                            switchVideoModel.setAid(classifyBean.getAid());
                            switchVideoModel.setImgUrl(classifyBean.getImgurl());
                            switchVideoModel.setSource(11);
                            VideoPlayTouJiangActivity.goToVideoPlayer(mContext, switchVideoModel);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the tree
     * again.
     */
    class CollectHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_viplogo;//vip视频标识
        View ll_delete;//取消收藏
        TextView tv_duration;//时长
        TextView tv_title;
        TextView tv_data;
        View item_view;

        public CollectHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_viplogo = itemView.findViewById(R.id.tv_viplogo);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_data = itemView.findViewById(R.id.tv_data);
            item_view = itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Requests one page of 10 items from the current last_id; isRefresh decides whether the result
     * replaces or extends the list.
     */
    private void getServerData(final boolean isRefresh) {

        V1TouJiangHttpApi.getInstance().getCollectList("1", last_id, "10", new GenericsCallback<ClassifyDataResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
               // A failed request shows the empty view only when nothing is listed, so a failed
               // load-more keeps the rows already shown.
               if(myAdapter==null||myAdapter.getItemCount()<=0){
                   ll_nodata.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void onAfter(int id) {
                // Ends both the refresh and the load-more animation, whichever one started this
                // request.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(ClassifyDataResponse response, int id) {
                // The body is cast to ClassifyDateBean and its data to ArrayList; a body of
                // another type would throw ClassCastException here.
                ArrayList<ClassifyBean> dataList = (ArrayList<ClassifyBean>) ((ClassifyDateBean) response.getBody()).getData();
                if (dataList != null && dataList.size() > 0) {
                    if (isRefresh) {
                        myAdapter.setItemList(dataList);
                    } else {
                        myAdapter.addItems(dataList);
                    }
                    // The cursor comes from the last item of this page: if the tenth item carries
                    // last_id "57", the next load-more sends "57".
                    last_id = dataList.get(dataList.size() - 1).getLast_id();
                }else {
                    // An empty refresh clears stale rows, while an empty load-more keeps them;
                    // either way the empty view appears only if no rows remain.
                    if (isRefresh) {
                        myAdapter.setItemList(new ArrayList<ClassifyBean>());
                    }
                    if(myAdapter==null||myAdapter.getItemCount()<=0){
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }
    /**
     * Builds a confirm dialog for removing one collected item, identified by aid and el_type,
     * which are passed through to deleteVideo.
     */
    private void dialogDeleteVideo(final String aid, final String el_type){
        if (dialogCommon != null) {
            dialogCommon.dismiss();
            dialogCommon = null;
        }
        dialogCommon = new MyDialog(MyCollectActivity.this, R.style.dialog_headsetting);

        LinearLayout ll_share_video = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_collect, null);

        ll_share_video.setMinimumWidth(10000);
        // The dialog window is anchored to the bottom of the screen, and touching outside it
        // dismisses it with no request sent.
        WindowManager.LayoutParams params = dialogCommon.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(params);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(ll_share_video);
        dialogCommon.findViewById(R.id.tv_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so it is gone whatever the
                        // server answers; the list only changes once the response arrives.
                        dialogCommon.dismiss();
                        deleteVideo(aid,el_type);
                    }
                });
        dialogCommon.findViewById(R.id.tv_quxiao)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCommon.dismiss();
                    }
                });

        dialogCommon.show();

    }

    /**
     * Asks the server to remove the collect for aid and el_type; on error nothing changes locally
     * and the row stays.
     */
    private void deleteVideo(final String aid, final String el_type) {

        V1TouJiangHttpApi.getInstance().deleteCollect("1", el_type,aid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(MessageResponse response, int id) {
              // Both aid and el_type must match, and only the first matching row is removed; if
              // the row is already gone, nothing is removed.
              for (int i = 0; i < myAdapter.mItemList.size(); i++) {
                  ClassifyBean bean = myAdapter.mItemList.get(i);
                  if (TextUtils.equals(aid, bean.getAid()) && TextUtils.equals(el_type, bean.getEl_type())) {
                      myAdapter.deleteItem(i);
                      break;
                  }
              }
             // Deleting the last remaining row shows the empty view so the screen does not stay
             // blank.
             if(myAdapter.getItemCount()==0){
                 ll_nodata.setVisibility(View.VISIBLE);
             }
            }
        });

    }
}
