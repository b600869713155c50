/*
 * Shows the logged-in user's collected videos in a two-column pull-to-refresh grid, lets the user
 * tick items in edit mode and delete them in one request, and opens the player when an item is
 * tapped. initView sets up the grid and starts a refresh. The refresh listener resets paging and
 * calls getServerData, whose callback fills the adapter or shows the no-data view. The ll_right
 * toggle flips isEdit, which bindData reads for each row to show its check box. The delete button
 * joins the selected vids and gives deleteCollect the unselected items, which replace the adapter
 * data once the server answers.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.refresh.adapter.BaseRecyclerAdapter;
import com.common.core.refresh.adapter.CommonHolder;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.CollectListResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.CollectEntityList;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.view.CustomNewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectActivity extends BaseActivity {

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private CollectAdataer collectAdataer;
    private RelativeLayout ll_right;
    private ImageView iv_edit;
    private TextView tv_right;
    private TextView tv_main_title;
    private View view_nodata;
    /**
     * Read in bindData for each row to show or hide its check box; only the ll_right click changes
     * it.
     */
    private boolean isEdit = false;
    private TextView tv_delete;
    /**
     * Set to 0 by a pull-down refresh and to 1 by a load-more gesture.
     */
    private int direction = 0;
    /**
     * Last list returned by getServerData; onError checks it together with the adapter count to
     * decide whether to show the no-data view.
     */
    private List<CollectEntityList.CollectBean> datalist;
    /**
     * Page index sent as the first paging argument; onRefresh resets it to 0, and the page size
     * sent is fixed at 10.
     */
    private int mCurIndex = 0;

    private GridView gridview;
    private CustomNewProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        view_nodata = findView(R.id.view_nodata);
        ll_right = (RelativeLayout) findView(R.id.ll_right);
        tv_delete = (TextView) findView(R.id.tv_delete);
        iv_edit = (ImageView) findView(R.id.iv_edit);
        tv_right = (TextView) findView(R.id.tv_right);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.collect);
        tv_right.setText(R.string.quxiao);
        tv_main_title.setVisibility(View.VISIBLE);
        iv_edit.setImageResource(R.drawable.icon_edit_collect);
        iv_edit.setVisibility(View.VISIBLE);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);

        // Two items per grid row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        collectAdataer = new CollectAdataer();
        mRecyclerView.setAdapter(collectAdataer);

        mTwinklingRefreshLayout.startRefresh();
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from page 0 and ends any load-more in progress before
                // fetching.
                direction = 0;
                mCurIndex = 0;
                mTwinklingRefreshLayout.finishLoadmore();
                getServerData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load more only records the direction and ends the refresh animation; no request
                // is sent from here.
                direction = 1;
                mTwinklingRefreshLayout.finishRefreshing();
            }
        });




    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Both views route to this activity's onClick, which switches on the view id.
        ll_right.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:

                // Deleting needs a non-empty adapter. The dialog is shown before the scan and is
                // closed either below, when nothing is ticked, or by the request callbacks.
                if (null != collectAdataer && collectAdataer.getItemCount() > 0) {
                    progressDialog = new CustomNewProgressDialog(this, R.style.dialog_custom_new);
                    progressDialog.show();

                    List<CollectEntityList.CollectBean> collectList = collectAdataer.getDataList();
                    List<CollectEntityList.CollectBean> collectListTmp = new ArrayList<>();
                    // The copy starts with every shown item, and each ticked item is removed from
                    // it, so it ends up holding only the items to keep. Removing from the copy
                    // leaves the loop over collectList unshifted. Example: vids 5, 7 and 9 with 7
                    // and 9 ticked give sb = ",7,9" and a kept list of [5].
                    collectListTmp.addAll(collectList);
                    StringBuffer sb = new StringBuffer();
                    if (collectList != null && collectList.size() > 0) {
                        for (int i = 0; i < collectList.size(); i++) {
                            if (collectList.get(i).isSelect()) {
                                sb.append("," + collectList.get(i).getVid());
                                collectListTmp.remove(collectList.get(i));
                            }
                        }
                    }
                    // nothing selected: no request, just close the dialog
                    if (sb.length() > 0) {
                        // substring(1) drops the leading comma, turning ",7,9" into "7,9".
                        String vids = sb.toString().substring(1);
                        deleteCollect(vids, collectListTmp);
                    } else {
                        progressDialog.dismiss();
                    }
                }
                break;
            case R.id.ll_right:
                if (null != collectAdataer && collectAdataer.getItemCount() > 0) {
                    // Leaving edit mode redraws the rows so their check boxes hide. Entering it
                    // clears any earlier ticks through cancelSelect, which also redraws, so the
                    // boxes appear unticked. Neither happens when the adapter is empty.
                    if (isEdit) {
                        isEdit = false;
                        iv_edit.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.GONE);
                        collectAdataer.notifyDataSetChanged();
                    } else {
                        isEdit = true;
                        iv_edit.setVisibility(View.GONE);
                        tv_right.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                        collectAdataer.cancelSelect();
                    }
                }
                break;
        }

    }


    /**
     * Grid adapter whose rows are CollectHoler instances; its items are set by getServerData and
     * replaced after a delete.
     */
    public class CollectAdataer extends BaseRecyclerAdapter<CollectEntityList.CollectBean> {

        @Override
        public CommonHolder<CollectEntityList.CollectBean> setViewHolder(ViewGroup parent) {
            return new CollectHoler(parent.getContext(), parent);
        }

        /**
         * Unticks every item and redraws; when the list is null or empty it does nothing, not even
         * a redraw.
         */
        public void cancelSelect() {
            List<CollectEntityList.CollectBean> datalist = getDataList();
            if (null != datalist && datalist.size() > 0) {
                for (int i = 0; i < datalist.size(); i++) {
                    datalist.get(i).setSelect(false);
                }
                notifyDataSetChanged();
            }
        }

        class CollectHoler extends CommonHolder<CollectEntityList.CollectBean> {

            @Bind(R.id.iv_icon)
            ImageView iv_icon;
            @Bind(R.id.iv_check)
            ImageView iv_check;
            @Bind(R.id.iv_title)
            TextView iv_title;
            @Bind(R.id.tv_nickname)
            TextView tv_nickname;
            @Bind(R.id.tv_duration)
            TextView tv_duration;
            @Bind(R.id.ll_view)
            View ll_view;

            /**
             * Each row is inflated from item_collect through CommonHolder.
             */
            public CollectHoler(Context context, ViewGroup root) {
                super(context, root, R.layout.item_collect);
            }

            @Override
            public void bindData(final CollectEntityList.CollectBean collectBean) {
                if (!TextUtils.isEmpty(collectBean.getPic())) {
                    GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(CollectActivity.this, iv_icon, collectBean.getPic(),
                            R.drawable.common_place_holder_bg);
                } else {
                    iv_icon.setImageResource(R.drawable.common_place_holder_bg);
                }
                // Visibility follows the activity's isEdit flag, so one notifyDataSetChanged after
                // a toggle updates every visible row.
                if (isEdit) {
                    iv_check.setVisibility(View.VISIBLE);
                } else {
                    iv_check.setVisibility(View.GONE);
                }
                iv_title.setText(collectBean.getTitle());
                tv_nickname.setText(collectBean.getTitle());
                tv_duration.setText(collectBean.getDuration());

                // The icon reflects the item's own select flag rather than holder state, so ticks
                // stay correct when rows are recycled.
                if (collectBean.isSelect()) {
                    iv_check.setImageResource(R.drawable.icon_collect_check);
                } else {
                    iv_check.setImageResource(R.drawable.icon_collect_nocheck);
                }

                // Tapping flips the item's flag, which the delete button later reads, and redraws
                // the list so the icon changes.
                iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSelected = collectBean.isSelect();
                        collectBean.setSelect(!isSelected);
                        CollectAdataer.this.notifyDataSetChanged();
                    }
                });

                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player with this item's vid, url, title and image; comeFrom 2
                        // and source 11 are passed as fixed values.
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setVid(collectBean.getVid());
                        videoModel.setUrl(collectBean.getUrl());
                        videoModel.setName(collectBean.getTitle());
                        videoModel.setImgUrl(collectBean.getPic());
                        videoModel.setComeFrom(2);
                        videoModel.setSource(11);
                        V1VideoPlayActivity.goToVideoPlayer(CollectActivity.this, videoModel);
                    }
                });
            }
        }
    }

    /**
     * Sends the comma-separated vids with the login token to batchDeleteCollection. collectList
     * holds the items to keep and is shown only after a response arrives.
     */
    private void deleteCollect(String vids, final List<CollectEntityList.CollectBean> collectList) {
        V1VideoHttpApi.getInstance().batchDeleteCollection(LoginInfo.getInstance().getToken(), vids, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {


            @Override
            public void onError(Call call, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // Also dismisses the dialog here, so it closes after a successful response and not
            // only on error.
            @Override
            public void onAfter(int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                // The adapter takes the kept list. When nothing is left, the grid, the edit toggle
                // and the delete button are hidden and the no-data view is shown.
                showToast(response.getBody().getData().getMessage());
                collectAdataer.setDataList(collectList);
                if (null == collectList || collectList.size() <= 0) {
                    view_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                    ll_right.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Asks for page mCurIndex with a page size of 10, both sent as strings along with the login
     * token.
     */
    private void getServerData() {
        V1VideoHttpApi.getInstance().getCollectList(LoginInfo.getInstance().getToken(), mCurIndex + "", "10", new GenericsCallback<CollectListResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onAfter(int id) {
                // Ends both animations so that neither spinner stays on after the request.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the no-data view replaces the grid only if nothing has been loaded
                // yet; otherwise the existing items stay visible together with the edit toggle.
                if (collectAdataer.getItemCount() <= 0 && (datalist == null || datalist.size() == 0)) {
                    view_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                    ll_right.setVisibility(View.GONE);
                } else {
                    view_nodata.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    ll_right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(CollectListResponse response, int id) {
                if (response.getBody().getData() != null) {
                    datalist = response.getBody().getData();
                    // A non-empty page replaces the adapter contents and turns load-more off. An
                    // empty page shows the no-data view only when the adapter holds nothing. A
                    // null data field shows the no-data view unconditionally.
                    if (null != datalist && datalist.size() > 0) {
                        collectAdataer.setDataList(datalist);
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    } else {
                        if (collectAdataer.getItemCount() <= 0) {
                            view_nodata.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            ll_right.setVisibility(View.GONE);
                        }
                    }
                } else {
                    view_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                    ll_right.setVisibility(View.GONE);
                }
            }
        });
    }
}
