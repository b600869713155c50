/*
 * Shows the signed-in user's comment messages in a pull-to-refresh list and lets the user reply to
 * one. A pull-down or pull-up sets direction and calls getServerData, which sends the token, page
 * size and a boundary comment id chosen by direction. The callback prepends or appends the
 * returned batch to the shared list, recomputes both boundary ids from the list ends, and switches
 * between the list and the empty view. The adapter renders that same list; tapping a row opens a
 * reply dialog whose text sendComment posts, and tapping an avatar opens the poster's profile.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.common.core.utils.DensityUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.ComendMessageEntityListResponse;
import com.v1.toujiang.httpresponse.VideoSendCommentResponse;
import com.v1.toujiang.httpresponse.databean.ComendMessageBean;
import com.v1.toujiang.httpresponse.databean.ComendMessageEntityList;
import com.v1.toujiang.view.CustomReplyCommendDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评论消息界面
 */
public class CommentMessageActivity extends BaseActivity {

    private TextView tv_main_title;
    private View ll_nodata;
    private TextView tv_data;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    private RecyclerView mRecyclerView;
    private CommendAdataer commendAdataer ;

    /**
     * Set to 1 on refresh and raised by one per load-more batch with non-null data; the request
     * itself always sends page "1", so which items come back depends on the boundary ids.
     */
    private int mCurIndex = 0  ;// 当前页码
    /**
     * Read inside the response callback when it fires, so it reflects the most recent pull at that
     * moment, not the value when the request was sent.
     */
    private int direction = 0 ;// 0 刷新，1 加载更多
    /**
     * Both boundary ids start empty and change only after a batch with non-null data has been
     * merged into the list.
     */
    private String uplastid = "";// 列表首条的评论id
    private String downLastid = "";// 列表末条的评论id
    /**
     * The only data source for the adapter: refresh batches go to the front, load-more batches to
     * the back, and nothing is removed, so a refresh adds to the shown items instead of replacing
     * them.
     */
    private ArrayList<ComendMessageBean> list = new ArrayList<ComendMessageBean>();
    private static final int  pageSize = 10 ;// 每页加载数据的个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_message);
        setStatusBar(false);
    }

	@Override
	protected void initView() {
        ll_nodata = findView(R.id.ll_nodata);
        tv_data= (TextView) findView(R.id.tv_data);

        tv_main_title= (TextView) findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.commend_msg);
        tv_main_title.setVisibility(View.VISIBLE);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView)mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        // A vertical grid with one span lays the items out as a plain single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // Draws a 1dp divider in color_f9f9f9 between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtils.dipToPx(1), getResources().getColor(R.color.color_f9f9f9)));
        commendAdataer = new CommendAdataer() ;
        mRecyclerView.setAdapter(commendAdataer);

        mTwinklingRefreshLayout.startRefresh();// 手动调用下拉刷新请求数据
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mCurIndex = 1;
                direction = 0;
                // Ends any running load-more animation so only the refresh indicator stays active.
                mTwinklingRefreshLayout.finishLoadmore();
                getServerData();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                direction = 1;
                // Ends any running refresh animation so only the load-more indicator stays active.
                mTwinklingRefreshLayout.finishRefreshing();
                getServerData();
            }
        });

	}

    /**
     * Requests one batch of pageSize (10) comments relative to a boundary id: a refresh passes the
     * first item's id, a load-more passes the last item's id.
     */
    private void  getServerData(){
        String lastid =  ((direction==0)?uplastid:downLastid) ;//  认定底部id
        // The page argument is the constant "1", and the page size is sent as the text "10".
        V1VideoHttpApi.getInstance().getCommendMessage(LoginInfo.getInstance().getToken(), "1" , pageSize+ "" , lastid, new GenericsCallback<ComendMessageEntityListResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onAfter(int id) {
                // Runs after either outcome and stops both indicators, whichever pull started the
                // request.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
                // On failure, items already shown stay in place. Only an empty list switches to
                // the no-data view, and that also hides the refresh layout.
                if (list.size() == 0){
                    tv_data.setText(R.string.text_nodata);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                }else {
                    ll_nodata.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onResponse(ComendMessageEntityListResponse response, int id) {
                List<ComendMessageBean> datalist;
                // A null data payload leaves the list and both boundary ids unchanged, but the
                // empty-view check below still runs.
                if (response.getBody().getData() != null) {
                    datalist = response.getBody().getData();

                    if (direction == 1){
                        mCurIndex +=1 ;// 加载更多获取的数据+ 1
                    }
                    if (direction == 0){
                        // A refresh inserts the whole batch at index 0 in server order. Example:
                        // list [A..J] plus batch [X, Y] becomes [X, Y, A..J], so uplastid becomes
                        // X and downLastid stays J.
                        list.addAll(0,datalist);
                    }else {
                        list.addAll(datalist);
                    }
                    // Both boundary ids are recomputed from the ends of the merged list, not taken
                    // from the batch.
                    uplastid = list.get(0).getComment_id();
                    downLastid = list.get(list.size()-1).getComment_id();
                }
                // Redraws everything rather than notifying ranged inserts, since the batch may
                // have been added at either end.
                commendAdataer.notifyDataSetChanged();
                if (list.size() == 0){
                    tv_data.setText(R.string.text_nodata);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                }else {
                    ll_nodata.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

	@Override
	protected void initData() {

	}

    @Override
    protected void setListener() {
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void  showReplyDialog(final ComendMessageBean commendBean){
       // The dialog receives the nickname of the commenter being answered; nothing is sent until
       // its confirm callback fires with the typed text.
       final CustomReplyCommendDialog  replyCommendDialog  = new CustomReplyCommendDialog(CommentMessageActivity.this , commendBean.getNickname()) ;
        replyCommendDialog.setOnSureClick(new CustomReplyCommendDialog.OnSureClick() {
            @Override
            public void onClick(String content) {
                sendComment(commendBean, content);
            }
        });
        replyCommendDialog.show();
    }

    private void  sendComment(ComendMessageBean entity ,String content){
        // Passes the message's el_type, reply_id and el_id with the new text and the original
        // comment content. The list is not reloaded afterwards.
        V1VideoHttpApi.getInstance().sendCommentsRequest(LoginInfo.getInstance().getToken(), entity.getEl_type(), content, entity.getReply_id(), entity.getEl_id(), entity.getContent() ,new GenericsCallback<VideoSendCommentResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(CommentMessageActivity.this , R.string.replay_commend_fail , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(VideoSendCommentResponse response, int id) {
                // Any parsed response shows the header message returned by the server, whether the
                // reply was accepted or not.
                Toast.makeText(CommentMessageActivity.this , response.getHeader().getMessage() , Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Renders the activity's list directly, and getItemCount reads its size, so
     * notifyDataSetChanged must follow every change to that list.
     */
    public class CommendAdataer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // 加载布局文件
        private View inflateView(Context context, int viewType, ViewGroup parent, boolean attachToRoot) {
            // The value passed as viewType is a layout resource id here; onCreateViewHolder
            // supplies item_comment_msg.
            return LayoutInflater.from(context).inflate(viewType, parent, attachToRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one row layout exists, so the viewType given by RecyclerView is ignored.
            return new CommendHolder(inflateView(parent.getContext(), R.layout.item_comment_msg, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are recycled, so each field below is set in every branch to clear the
            // previous row's state.
            final CommendHolder commendHolder = (CommendHolder) holder;
            final ComendMessageBean commendBean = list.get(position);

            commendHolder.tv_name.setText(commendBean.getNickname());
            commendHolder.tv_content.setText(commendBean.getContent());
            if (!TextUtils.isEmpty(commendBean.getReply_title())) {
                commendHolder.tv_comment.setVisibility(View.VISIBLE);
                // Shows the quoted title of the comment that was answered, and is hidden when
                // there is none.
                commendHolder.tv_comment.setText("“" + commendBean.getReply_title() + "”");
            } else {
                commendHolder.tv_comment.setVisibility(View.GONE);
            }

            // A type_id of "1" or "2" selects one of two reaction texts; any other value,
            // including null, falls back to the reply text.
            if ("1".equals(commendBean.getType_id())) {
                commendHolder.tv_action.setText(R.string.zan_my_commend);
            } else if ("2".equals(commendBean.getType_id())) {
                commendHolder.tv_action.setText(R.string.cai_my_commend);
            } else{
                commendHolder.tv_action.setText(R.string.replay_my_commend);
            }

            // The time string is shown exactly as the server sent it, without formatting.
            if (!TextUtils.isEmpty(commendBean.getCreate_time())) {
                String data = commendBean.getCreate_time();
                commendHolder.tv_data.setText(data);
            } else {
                commendHolder.tv_data.setText("");
            }

            if (!TextUtils.isEmpty(commendBean.getPicture())) {
                // icon_moren is the error image here and is also set directly when no picture URL
                // exists.
                GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(CommentMessageActivity.this, commendHolder.iv_icon, commendBean.getPicture(), R.drawable.icon_moren);
            } else {
                commendHolder.iv_icon.setImageResource(R.drawable.icon_moren);
            }

            if (!TextUtils.isEmpty(commendBean.getIs_vip())) {
                // The VIP badge shows only for the exact value "1".
                if (commendBean.getIs_vip().equals("1")) {
                    commendHolder.iv_vip.setVisibility(View.VISIBLE);
                } else {
                    commendHolder.iv_vip.setVisibility(View.GONE);
                }
            }else {
                commendHolder.iv_vip.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind so each one captures the bean for the current
            // position.
            commendHolder.ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyDialog(commendBean);
                }
            });

            commendHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentMessageActivity.this, PersonActivity.class);
                    // The profile screen receives the user id under the key "tid".
                    intent.putExtra("tid", commendBean.getUserid());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Looks up the row's child views once per inflated item so that binding does not repeat
         * the lookups.
         */
        public class CommendHolder extends RecyclerView.ViewHolder {
            public ImageView iv_icon;
            public ImageView iv_vip;
            public TextView tv_name;
            public TextView tv_data;
            public TextView tv_action;
            public TextView tv_comment;
            public TextView tv_content;
            public View ll_view ;

            public CommendHolder(View itemView) {
                super(itemView);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                iv_vip = (ImageView) itemView.findViewById(R.id.iv_vip);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_data = (TextView) itemView.findViewById(R.id.tv_data);
                tv_action = (TextView) itemView.findViewById(R.id.tv_action);
                tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                ll_view = itemView.findViewById(R.id.ll_view);
            }
        }
    }
}
