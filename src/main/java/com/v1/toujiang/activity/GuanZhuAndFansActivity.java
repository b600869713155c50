/*
 * Shows a paged list of users, either followers or followed accounts, loaded from the server 10 at
 * a time using a last_id cursor. initView picks the list type from the intent, builds a one-column
 * RecyclerView inside a TwinklingRefreshLayout and starts a refresh. Pull-to-refresh resets the
 * cursor and replaces the rows, while load-more appends to them. MyAdapter binds each FansData
 * row, toggles following through addOrCancelGuanzhu by changing the row's fllow_type in place, and
 * opens a profile when the avatar is tapped. The ll_nodata view appears when a load fails or
 * returns nothing while the list is empty, and tapping it retries.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.FansDataResponse;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.FansData;

import java.util.ArrayList;

import okhttp3.Call;

public class GuanZhuAndFansActivity extends BaseActivity {
    private RecyclerView  mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Read once in initView. A value of 1 selects the fans title and the plain userid for actions,
     * while row binding uses the to_* fields only when it is 2.
     */
    private int followType;
    private MyAdapter myAdapter;
    private View ll_nodata;
    /**
     * Paging cursor: "0" asks for the first page, and after each non-empty page it takes the last
     * row's last_id.
     */
    private String last_id = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu_and_fans);
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the intent carries no extra, which then gets the followed-list
        // title.
        followType = getIntent().getIntExtra("followType",0);
        TextView tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        if(followType == 1){
            tv_main_title.setText(getResources().getString(R.string.my_fans));
        }else {
            tv_main_title.setText(getResources().getString(R.string.my_guanzhu));
        }
        ll_nodata = findViewById(R.id.ll_nodata);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView)mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);

        // A span count of 1 makes the grid behave as a plain vertical list.
        mGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Stops any running load-more before refreshing, and resets the cursor so the
                // server returns the first page again.
                mTwinklingRefreshLayout.finishLoadmore();
                last_id = "0";
                getServerData(true , followType);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops any refresh in progress, then loads the page after the current last_id.
                mTwinklingRefreshLayout.finishRefreshing();
                getServerData(false , followType);
            }
        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty view and retries through the same refresh path.
                ll_nodata.setVisibility(View.GONE);
                mTwinklingRefreshLayout.startRefresh();
            }
        });
        // Starts the first load as soon as the views are wired.
        mTwinklingRefreshLayout.startRefresh();
    }

    /**
     * Requests 10 items after last_id. isRefresh decides whether the result replaces the rows or
     * is appended to them. The followType parameter shadows the field of the same name.
     */
    private void getServerData(final boolean isRefresh, int followType) {
        V1TouJiangHttpApi.getInstance().getFollowList(followType, last_id, "10", new GenericsCallback<FansDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The empty view is shown only when nothing is listed yet, so a failed load-more
                // leaves the existing rows visible.
                if (myAdapter == null || myAdapter.getItemCount() <= 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after either outcome, so both spinners stop whether the request succeeds or
                // fails.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(final FansDataResponse response, int id) {
                ArrayList<FansData> datalist = (ArrayList<FansData>) response.getBody().getData();
                // On a refresh, the rows are replaced; on a load-more, they are added to the end.
                if (datalist != null && datalist.size() > 0) {
                    if (isRefresh) {
                        myAdapter.setItemList(datalist);
                    } else {
                        myAdapter.addItems(datalist);
                    }
                    // For example, if the page's last row has last_id "57", the next load-more
                    // sends "57".
                    last_id = datalist.get(datalist.size() - 1).getLast_id();
                }else {
                    // An empty page leaves the current rows untouched, even on a refresh. The
                    // empty view appears only if the adapter holds no rows.
                    if (myAdapter == null || myAdapter.getItemCount() <= 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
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
     * Keeps the rows in mItemList and reads the activity's followType to decide which FansData
     * fields to display.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<FansData> mItemList;
        private Context mContext;
        public MyAdapter(Context context){
            mContext = context;
            mItemList = new ArrayList<>();
        }
        /**
         * Null or empty lists are ignored, so no redraw happens for them.
         */
        public void addItems(ArrayList<FansData> list){
           if(list != null && list.size() > 0){
               mItemList.addAll(list);
                notifyDataSetChanged();
            }
        }
        /**
         * A null list is ignored, while an empty list clears all rows.
         */
        public void setItemList(ArrayList<FansData> list){
            if(list != null){
                if(mItemList != null){
                    mItemList.clear();
                }
                mItemList.addAll(list);
                notifyDataSetChanged();
            }
        }
        private View inflateView(Context context, int layoutId, ViewGroup root,
                                 boolean attrachRoot) {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            // Every row uses one layout, inflated without attaching because RecyclerView adds it
            // to the parent itself.
            return new FansHolder(inflateView(context, R.layout.item_fans_guanzhu_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FansHolder fansHolder = (FansHolder)holder;
            if(mItemList != null && mItemList.size() > 0){
                final FansData fansData = mItemList.get(position);
                // Followed list: name, signature and avatar come from the to_* fields. Any other
                // followType uses the plain fields.
                if(followType == 2){//是我的关注  to_nickname  to_signature  to_avatar  to_userid
                    fansHolder.tv_username.setText(fansData.getTo_nickname());
                    // Only isauth equal to "1" shows the verified badge and auth_name; null, empty
                    // or any other value shows the signature instead.
                    if(TextUtils.isEmpty(fansData.getIsauth()) || !"1".equals(fansData.getIsauth())){
                        fansHolder.iv_v_logo.setVisibility(View.GONE);
                        fansHolder.tv_desc.setText(fansData.getTo_signature());
                    }else{
                        fansHolder.iv_v_logo.setVisibility(View.VISIBLE);
                        fansHolder.tv_desc.setText(fansData.getAuth_name());
                    }
                    // The placeholder is set explicitly when there is no avatar, so a recycled
                    // holder does not keep the previous user's picture.
                    if(!TextUtils.isEmpty(fansData.getTo_avatar())){
                        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,fansHolder.iv_user_icon,fansData.getTo_avatar(),R.drawable.icon_moren);
                    }else {
                        fansHolder.iv_user_icon.setImageResource(R.drawable.icon_moren);
                    }

                }else {//我的粉丝 nickname  auth_name signature avatar
                    fansHolder.tv_username.setText(fansData.getNickname());
                    if(TextUtils.isEmpty(fansData.getIsauth()) || !"1".equals(fansData.getIsauth())){
                        fansHolder.iv_v_logo.setVisibility(View.GONE);
                        fansHolder.tv_desc.setText(fansData.getSignature());
                    }else{
                        fansHolder.iv_v_logo.setVisibility(View.VISIBLE);
                        fansHolder.tv_desc.setText(fansData.getAuth_name());
                    }
                    if(!TextUtils.isEmpty(fansData.getAvatar())){
                        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,fansHolder.iv_user_icon,fansData.getAvatar(),R.drawable.icon_moren);
                    }else {
                        fansHolder.iv_user_icon.setImageResource(R.drawable.icon_moren);
                    }
                }
                // States 0 and 3 show the follow image; every other state shows the
                // already-followed image.
                if(fansData.getFllow_type() == 0 || fansData.getFllow_type() == 3 ){
                    fansHolder.iv_guanzhu.setImageResource(R.drawable.img_guan);
                }else {
                    fansHolder.iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                }
                fansHolder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads fllow_type at click time, so it reflects any change a previous
                        // toggle made after this row was bound.
                        if(fansData.getFllow_type() == 0 || fansData.getFllow_type() == 3 ){
                            //添加关注
                            if(followType == 1){
                                addOrCancelGuanzhu("add",fansData.getUserid(),fansData);
                            }else {
                                addOrCancelGuanzhu("add",fansData.getTo_userid(),fansData);
                            }

                        }else {
                            //取消关注
                            if(followType == 1) {
                                addOrCancelGuanzhu("cancel",fansData.getUserid(),fansData);
                            }else {
                                addOrCancelGuanzhu("cancel",fansData.getTo_userid(),fansData);
                            }
                        }
                    }
                });
                fansHolder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the profile from the same field choice as the binding above and
                        // passes the row's current follow state.
                        PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                        if(followType == 1){
                            personalInfoBean.setUid(fansData.getUserid());
                        }else {
                            personalInfoBean.setUid(fansData.getTo_userid());
                        }
                        personalInfoBean.setIsauth(fansData.getIsauth());
                        personalInfoBean.setNickname(followType == 1 ? fansData.getNickname() : fansData.getTo_nickname());
                        personalInfoBean.setHeadpic(followType == 1 ? fansData.getAvatar() : fansData.getTo_avatar());
                        personalInfoBean.setAuthkeyword(fansData.getAuth_keyword());
                        personalInfoBean.setIsFollowed(fansData.getFllow_type());
                        PersonalHomePageActivity.launchPersonalHomePageActivity(mContext,personalInfoBean);
                    }
                });
            }
        }
        /**
         * Sends action "add" or "cancel" for userid. fansData is the same object held in
         * mItemList, so changes to it show up after a redraw.
         */
        private void addOrCancelGuanzhu(final String action, String userid, final FansData fansData) {

            V1TouJiangHttpApi.getInstance().addOrCancelGuanzhu( action , userid , new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The failure message depends on the current state: 0 and 3 report that
                    // following failed, while 1 and 2 report that cancelling failed. Other values
                    // show no toast. The row state is not changed.
                    switch (fansData.getFllow_type()){
                        case 0://未关注
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.guanzhu_fail , Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.cancel_guanzhu_fail,Toast.LENGTH_SHORT).show();
                            break;
                        case 2://取消关注
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.cancel_guanzhu_fail,Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.guanzhu_fail , Toast.LENGTH_SHORT).show();
                            break;
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onResponse(MessageResponse response, int id) {
                    // Any header status other than 1 returns silently, with no toast and no
                    // redraw.
                    if (1 != response.getHeader().getStatus()) {
                        return;
                    }
                    // State transitions are 0→1 and 3→2 when following, and 1→0 and 2→3 when
                    // cancelling. For example, a row at 3 that succeeds becomes 2, and its button
                    // switches to the followed image.
                    switch (fansData.getFllow_type()){
                        case 0://未关注
                            fansData.setFllow_type(1);
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.add_subscription_succeed , Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            fansData.setFllow_type(0);
                            Toast.makeText(GuanZhuAndFansActivity.this, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                            break;
                        case 2://取消关注
                            fansData.setFllow_type(3);
                            Toast.makeText(GuanZhuAndFansActivity.this, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(GuanZhuAndFansActivity.this,R.string.add_subscription_succeed , Toast.LENGTH_SHORT).show();
                            fansData.setFllow_type(2);
                            break;
                    }
                    // Redraws every row so each button image is chosen again from the updated
                    // state.
                    notifyDataSetChanged();
                }

            });
        }

        @Override
        public int getItemCount() {
            // Always matches mItemList, which is created in the constructor and never set to null.
            return mItemList.size();
        }
    }
    /**
     * Looks up the row's five views once per holder so that binding can reuse them.
     */
    class FansHolder extends RecyclerView.ViewHolder{
        ImageView iv_user_icon;
        ImageView iv_guanzhu;
        ImageView iv_v_logo;
        TextView tv_username;
        TextView tv_desc;
        public FansHolder(View itemView) {
            super(itemView);
            iv_user_icon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            iv_guanzhu = (ImageView) itemView.findViewById(R.id.iv_guanzhu);
            iv_v_logo = (ImageView)itemView.findViewById(R.id.iv_v_logo);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
