/*
 * Lists productions fetched page by page from V1TouJiangHttpApi in a single-column RecyclerView
 * with pull-to-refresh and load-more, and lets each row be played, renamed or deleted. The shared
 * cursor last_id drives paging: a refresh resets it to "0" and replaces the adapter's rows, a
 * load-more appends, and each non-empty page moves the cursor to its last item. Tapping a row's
 * delete control opens a bottom action sheet. Its edit choice goes to editName, which sends a new
 * title and reloads from the first page. Its delete choice goes to deleteVideo, which removes the
 * matching row after the server accepts. The upload button opens a video picker, and whatever
 * comes back restarts the refresh.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.ProductionDataResponse;
import com.v1.toujiang.httpresponse.databean.ProductionData;
import com.v1.toujiang.httpresponse.databean.ProductionItemBean;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;
import com.v1.toujiang.view.CustomDialog;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;

import okhttp3.Call;

public class MyProducitonActivity extends BaseActivity
{
    /**
     * The action sheet for the row last tapped; dialogDeleteVideo dismisses and replaces any
     * earlier one, so the edit, delete and cancel listeners always belong to a single open sheet.
     */
    MyDialog dialogCommon;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private MyAdapter myAdapter;
    private CustomDialog mCustomDialog;
    private View ll_nodata;
    /**
     * Paging cursor sent with every list request. "0" asks for the first page, and each non-empty
     * page overwrites it with the last_id of its final item.
     */
    private String last_id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_and_fans);
    }

    @Override
    protected void initView()
    {
        TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getResources().getString(R.string.my_production));

        ll_nodata = findViewById(R.id.ll_nodata);

        View ll_right = findViewById(R.id.ll_right);
        ll_right.setVisibility(View.VISIBLE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.upload);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);
        // A span count of 1 makes the grid lay out as a plain vertical list, with one production
        // per row.
        mGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);

        // Each gesture closes the other one's indicator before it loads, so the refresh and
        // load-more spinners are not left open together.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                mTwinklingRefreshLayout.finishLoadmore();
                // The cursor is reset before the request so the first page comes back, and
                // getServerData(true) then uses that page to replace the whole list.
                last_id="0";
                getServerData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout)
            {
                mTwinklingRefreshLayout.finishRefreshing();
                // Load-more keeps the current cursor, so the next page starts after the last item
                // already shown.
                getServerData(false);
            }
        });

        ll_nodata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the empty view hides it and retries through the same path as a pull-down
                // refresh.
                ll_nodata.setVisibility(View.GONE);
                mTwinklingRefreshLayout.startRefresh();
            }
        });

        // Triggers the refresh listener set above, so the first page loads as soon as the screen
        // is built.
        mTwinklingRefreshLayout.startRefresh();
    }

    /**
     * Requests one page of 10 items after last_id; isRefresh decides whether the result replaces
     * or extends the adapter's rows. Example: a refresh sends "0" and gets 10 rows. last_id then
     * becomes the tenth row's last_id, and the next load-more sends that value.
     */
    private void getServerData(final boolean isRefresh)
    {
        V1TouJiangHttpApi.getInstance().getProductionList(last_id,"10",new GenericsCallback<ProductionDataResponse>(new JsonGenericsSerializator())
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // A failed request shows the empty view only when no rows are on screen, so an
                // error during load-more keeps the existing rows visible.
                if (myAdapter==null||myAdapter.getItemCount()<=0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id)
            {
                // Closes both the refresh and the load-more indicator, whichever gesture started
                // this request.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(ProductionDataResponse response, int id)
            {
                ArrayList<ProductionItemBean> datalist = (ArrayList<ProductionItemBean>) ((ProductionData) response.getBody()).getData();
                // An empty or null page does not move the cursor. On a refresh it clears the list,
                // so the previous rows go and the empty view is shown.
                if (datalist!=null&&datalist.size()>0){
                    if (isRefresh){
                        myAdapter.setItemList(datalist);
                    }else {
                        myAdapter.addItems(datalist);
                    }
                    // The next cursor is the last_id field of this page's final row, not a count
                    // of rows loaded so far.
                    last_id=datalist.get(datalist.size()-1).getLast_id();
                }else {
                    if (isRefresh){
                        myAdapter.setItemList(new ArrayList<ProductionItemBean>());
                    }
                    if (myAdapter==null||myAdapter.getItemCount()<=0){
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }



    @Override
    protected void initData()
    {

    }

    @Override
    protected void setListener()
    {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent uploadIntent = new Intent(MyProducitonActivity.this, MediaStoreVideoList.class);
                uploadIntent.putExtra("uploadType", 1);
                startActivityForResult(uploadIntent, 103);
            }
        });

    }

    /**
     * Keeps the rows in mItemList, which deleteVideo also reads directly. Every change calls
     * notifyDataSetChanged, so all visible rows rebind.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private Context mContext;
        ArrayList<ProductionItemBean> mItemList;


        public MyAdapter(Context context)
        {
            mContext = context;
            mItemList = new ArrayList<>();
        }

        /**
         * Appends one page. A null or empty list is ignored and triggers no redraw.
         */
        public void addItems(ArrayList<ProductionItemBean> list)
        {
            if (list != null && list.size() > 0)
            {
                mItemList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears and refills the existing list instead of swapping in the new object, so mItemList
         * stays the same instance that deleteVideo scans. An empty list removes every row; null
         * leaves the rows unchanged.
         */
        public void setItemList(ArrayList<ProductionItemBean> list){
            if (list != null)
            {
                if(mItemList!=null){
                    mItemList.clear();
                }
                mItemList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * position is the row's current index in mItemList. Delete looks it up by aid when the
         * server confirms, because the list may have changed since the row was bound.
         */
        public void deleteItem(int position){
            if (mItemList!=null&&mItemList.size()>0){
                mItemList.remove(position);
            }
            notifyDataSetChanged();
        }

        private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot)
        {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            final Context context = parent.getContext();
            // Every row uses the same layout, so viewType is not consulted.
            return new CollectHolder(inflateView(context, R.layout.item_collect_production_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            final CollectHolder collectHolder = ((CollectHolder) holder);
            if (mItemList!=null&&mItemList.size()>0){
                final ProductionItemBean classifyBean = mItemList.get(position);
                // Without an image URL, the placeholder is set directly so a recycled ImageView
                // does not keep the previous row's picture.
                if (!TextUtils.isEmpty(classifyBean.getImgurl())) {
                    GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(MyProducitonActivity.this, collectHolder.iv_img, classifyBean.getImgurl(), R.drawable.icon_default_img_16_9);
                } else {
                    collectHolder.iv_img.setImageResource(R.drawable.icon_default_img_16_9);
                }
                collectHolder.tv_title.setText(classifyBean.getTitle());
                collectHolder.tv_data.setText(classifyBean.getVideo_state());
                // Both branches set visibility, so a recycled row never carries over the previous
                // row's duration state.
                if (!TextUtils.isEmpty(classifyBean.getVideo_duration()))
                {
                    collectHolder.tv_duration.setVisibility(View.VISIBLE);
                    collectHolder.tv_duration.setText(classifyBean.getVideo_duration());
                }
                else
                {
                    collectHolder.tv_duration.setVisibility(View.GONE);
                }

                // The sheet receives the bean and its aid as they were captured when this row was
                // bound.
                collectHolder.ll_delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialogDeleteVideo(classifyBean,classifyBean.getAid());
                    }
                });

                // The VIP badge shows only when is_vip is exactly "1"; any other value, empty or
                // null, hides it.
                if (!TextUtils.isEmpty(classifyBean.getIs_vip()) && "1".equals(classifyBean.getIs_vip()))
                {
                    collectHolder.tv_viplogo.setVisibility(View.VISIBLE);
                } else
                {
                    collectHolder.tv_viplogo.setVisibility(View.GONE);
                }

                collectHolder.item_view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only rows whose video_status is "3" open the player, with the row's aid
                        // and cover image; a tap on any other row does nothing.
                        if (classifyBean.getVideo_status().equals("3")){
                            SwitchVideoModel videoModel = new SwitchVideoModel();
                            videoModel.setAid(classifyBean.getAid());
                            videoModel.setImgUrl(classifyBean.getImgurl());
                            videoModel.setSource(12);
                            VideoPlayTouJiangActivity.goToVideoPlayer(mContext, videoModel);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return mItemList.size();
        }
    }

    /**
     * Looks up the row's subviews once per inflated row, so onBindViewHolder only fills them in.
     */
    class CollectHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_img;
        View ll_delete,item_view;
        TextView tv_duration;
        TextView tv_title;
        TextView tv_data;
        TextView tv_viplogo;

        public CollectHolder(View itemView)
        {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            item_view = itemView.findViewById(R.id.item_view);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_data = (TextView) itemView.findViewById(R.id.tv_data);
            tv_viplogo = (TextView) itemView.findViewById(R.id.tv_viplogo);
        }
    }


    /**
     * Shows a bottom-anchored action sheet for one production. Each choice dismisses the sheet
     * first: edit passes the bean to editName, delete passes the aid to deleteVideo, and cancel
     * only closes it.
     */
    private void dialogDeleteVideo(final ProductionItemBean classifyBean , final String aid){
        if (dialogCommon!=null){
            dialogCommon.dismiss();
            dialogCommon=null;
        }
        dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LinearLayout linearlayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_production_layout, null);
        linearlayout.setMinimumWidth(10000);
        // The window attributes are changed before the content is set. Gravity BOTTOM with x 0
        // anchors the sheet to the lower edge of the screen.
        WindowManager.LayoutParams layoutparams = dialogCommon.getWindow().getAttributes();
        layoutparams.x = 0;
        layoutparams.y = -1000;
        layoutparams.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(layoutparams);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(linearlayout);
        // Edit and its divider line are hidden for status "3", the same status that makes a row
        // playable, so renaming is offered only for other statuses.
        if ("3".equals(classifyBean.getVideo_status())){
            dialogCommon.findViewById(R.id.tv_edit).setVisibility(View.GONE);
            dialogCommon.findViewById(R.id.line1).setVisibility(View.GONE);
        }else {
            dialogCommon.findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
            dialogCommon.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        }

        dialogCommon.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCommon.dismiss();
                editName(classifyBean);
            }
        });

        dialogCommon.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCommon.dismiss();
                deleteVideo(aid);
            }
        });



        dialogCommon.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogCommon.dismiss();
            }
        });
        dialogCommon.show();
    }

    /**
     * Asks the server to delete the production by aid. A network error leaves the list as it is.
     */
    private void deleteVideo(final String aid)
    {
        V1TouJiangHttpApi.getInstance().deleteProduction(aid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator())
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(MessageResponse response, int id)
            {
                // A header status other than 1 means the server rejected the delete, and the row
                // stays. Otherwise the row with this aid is removed, and the empty view appears
                // once the last row is gone.
                if (response.getHeader().getStatus() != 1) {
                    return;
                }
                // Looks the row up by aid at response time and removes only the first match.
                for (int i = 0; i < myAdapter.mItemList.size(); i++) {
                    if (TextUtils.equals(aid, myAdapter.mItemList.get(i).getAid())) {
                        myAdapter.deleteItem(i);
                        break;
                    }
                }
                if (myAdapter.getItemCount()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on every return, whatever the request code and whether or not the picker
        // reported success.
        mTwinklingRefreshLayout.startRefresh();
    }


    /**
     * Opens a CustomDialog prefilled with the current title. Only index 1 sends actionName to the
     * server as the new name; other indexes do nothing here.
     */
    private void editName(final ProductionItemBean productionItemBean)
    {
        mCustomDialog = new CustomDialog(this, 5, productionItemBean.getTitle(), new CustomDialog.OnActionSheetItemClick()
        {
            @Override
            public void onClick(int index, String actionName)
            {
                switch (index)
                {
                    case 1:
                        V1TouJiangHttpApi.getInstance().updateVideoName(productionItemBean.getAid(),actionName, new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a failed rename the exception message is both logged and
                                // shown as a toast.
                                Logger.i(TAG, e.getMessage());
                                Toast.makeText(MyProducitonActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(CommonResponse response, int id) {
                                // The server's message is shown either way. Only status 1 resets
                                // the cursor and reloads from the first page, so the new title
                                // appears in the list.
                                if (1 == response.getHeader().getStatus()) {
                                    Toast.makeText(MyProducitonActivity.this, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                                    last_id="0";
                                    getServerData(true);
                                } else {
                                    Toast.makeText(MyProducitonActivity.this, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                }
            }
        });
        mCustomDialog.show();
        // Waits 300 ms after show() before focusing the edit field and opening the keyboard, on
        // the UI thread, since the field's focus and input state may only change there.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                showKeyBoard(mCustomDialog.getEditText());
            }
        }, 300);
    }

    /**
     * Does nothing when the dialog exposes no edit field.
     */
    private void showKeyBoard(EditText editText)
    {
        if (editText != null)
        {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

}
