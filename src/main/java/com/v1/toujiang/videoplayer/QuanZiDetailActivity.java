/*
 * Shows the detail of one item, identified by the launching intent's trendId, with a comment list
 * below it. initView requests the detail; a successful response fills the head view and the bottom
 * view and only then starts loading comments. Comments are paged with the last_id cursor: the
 * first page replaces the adapter's list and later pages are appended. Commenting, replying
 * through an EventBus event and sharing all need login, and the comment path returns here through
 * onActivityResult. The two in-flight requests are kept in requestCall1/requestCall2 so onDestroy
 * can cancel them.
 */
package com.v1.toujiang.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.scrollable.ScrollableLayout;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.BaseActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.adapter.VideoCommentNewAdapter;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommentDataResponse;
import com.v1.toujiang.httpresponse.QuanZiResponse;
import com.v1.toujiang.httpresponse.QuanzhiShareDataResponse;
import com.v1.toujiang.httpresponse.databean.CommentBean;
import com.v1.toujiang.httpresponse.databean.CommentDataBean;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.QuanZiContentBean;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.videoplay.videomodel.VideoModel;
import com.v1.toujiang.videoplayer.ui.CommentEditNewFragment;
import com.v1.toujiang.videoplayer.ui.QuanZiBottomView;
import com.v1.toujiang.videoplayer.ui.QuanZiDetailHeadView;
import com.v1.toujiang.view.videocustomerview.VideoLoadingView;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuanZiDetailActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    private VideoCommentNewAdapter mVideoCommentAdapter;
    /**
     * Detail request from getContentDetail; only cancelTask cancels it.
     */
    private RequestCall requestCall1;
    /**
     * Current comment-page request, cancelled before each new page so only one page request is
     * pending at a time.
     */
    private RequestCall requestCall2;
    private TextView commentsEmptyTv;

    private String trendId;

    /**
     * Paging cursor for getCommentList. "0" means the first page; after each non-empty page it
     * becomes the last comment's id, and it goes back to "0" after a comment is posted.
     */
    private String last_id = "0";

    private CommentEditNewFragment mCommentEditFragment;

    public static final String QUANZI_INFO = "QUANZI_INFO";

    private ScrollableLayout scrollableLayout;

    /**
     * Stays true until a detail with non-null data arrives; while true, onBefore shows the loading
     * progress.
     */
    private boolean isFirstIn = true;

    private EventBusCallBack mEventBusCallBack;

    private QuanZiDetailHeadView playDetailHeadView;

    private QuanZiBottomView videoPlayBottomView;

    private VideoLoadingView videoLoadingView;

    private ImageView iv_share;

    /**
     * Read from the intent with default 0 and passed on to the head view in setData.
     */
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanzi_detail_toujiang);
        // Registration lets videoAllEventProcess receive reply events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
        // Releases the head view's player after the requests are cancelled and before
        // unregistering from EventBus.
        playDetailHeadView.releasePlayer();
        EventBus.getDefault().unregister(this);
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
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to LoginActivity with a plain startActivity, so
                // sharing does not resume after login, unlike the comment path that uses
                // startActivityForResult.
                if (LoginInfo.getInstance().isLogin()) {
                    showShareDialog(trendId);
                } else {
                    Intent intent = new Intent(QuanZiDetailActivity.this, LoginActivity.class);
                    startActivity(intent);

                }


            }
        });
    }

    /**
     * Does nothing when trendId is empty. Otherwise it fetches share data and opens the share
     * sheet only when the header status is 1 and both data and sharedata are non-null; any other
     * response, or a request error, shows the share_fail toast.
     */
    private void showShareDialog(final String trendId) {
        if (!TextUtils.isEmpty(trendId)) {
            V1TouJiangHttpApi.getInstance().getQuanzhiShareData(trendId, new GenericsCallback<QuanzhiShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i(TAG, e.getMessage());
                    Toast.makeText(QuanZiDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(QuanzhiShareDataResponse response, int id) {
                    QuanziShareData quanziShareData = response.getBody();
                    if (1 == response.getHeader().getStatus() && quanziShareData.getData() != null && quanziShareData.getData().getSharedata() != null) {
                        ShareUtils.getInstance(QuanZiDetailActivity.this).showShareDialog(QuanZiDetailActivity.this, quanziShareData.getData().getSharedata(), new ShareUtils.OnShareListener() {
                            @Override
                            public void onSuccess(String platformName) {
                                // Reports the successful share to the server with a null callback,
                                // so the outcome of this report is not handled here.
                                V1TouJiangHttpApi.getInstance().getQuanzhiShareSuccessCallBack(trendId, null);

                                Toast.makeText(QuanZiDetailActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                Toast.makeText(QuanZiDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(QuanZiDetailActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(QuanZiDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    protected void initView() {
        // source falls back to 0 when the intent has no "source" extra.
        trendId = getIntent().getStringExtra("trendId");
        source = getIntent().getIntExtra("source", 0);
        scrollableLayout = findViewById(R.id.video_scrollable_layout);
        mTwinklingRefreshLayout = findViewById(R.id.refresh);
        // The RecyclerView is looked up inside the refresh layout, which wraps it.
        mRecyclerView = mTwinklingRefreshLayout.findViewById(R.id.recyclerview);

        commentsEmptyTv = findViewById(R.id.comment_no_content);
        playDetailHeadView = findViewById(R.id.video_play_head_view);
        videoPlayBottomView = findViewById(R.id.video_play_detail_bottom);
        videoLoadingView = findViewById(R.id.video_loading_view);
        iv_share = findViewById(R.id.iv_share);

        videoPlayBottomView.setBottomEventCallBack(videoBottomEventNewCallBack);
        // A GridLayoutManager with span count 1 lays items out as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        mVideoCommentAdapter = new VideoCommentNewAdapter(this);
        mRecyclerView.setAdapter(mVideoCommentAdapter);
        // Pull-down refresh is turned off, so only load-more at the bottom reaches this listener;
        // onRefresh is left empty.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOverScrollTopShow(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Stops any refresh indicator, then requests the next page using the current
                // last_id.
                mTwinklingRefreshLayout.finishRefreshing();
                getCommentList(trendId);
            }
        });
        // Registers the refresh layout as the scrollable container that scrollableLayout
        // coordinates with.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mTwinklingRefreshLayout);
        // Comments are not requested here; getContentDetail starts them once the detail succeeds.
        getContentDetail(trendId);
    }

    /**
     * 获取详情页面内容
     */
    private void getContentDetail(String aid) {
        requestCall1 = V1TouJiangHttpApi.getInstance().getQuanziDetail(aid,
                new GenericsCallback<QuanZiResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        // A failed detail request replaces the loading view with its empty state.
                        videoLoadingView.emptyViewVisible();
                    }

                    @Override
                    public void onBefore(final Request request, final int id) {
                        if (isFirstIn)
                            videoLoadingView.progressVisible();
                    }

                    @Override
                    public void onResponse(final QuanZiResponse response, final int id) {
                        QuanZiContentBean detailBean = response.getBody().getData();
                        // Null data shows the empty state and leaves isFirstIn true. Otherwise
                        // both views are filled, comments start loading, and a detail whose type
                        // is "4" also has its content_url passed to the head view's setLoadH5.
                        if (detailBean != null) {
                            videoLoadingView.setVisibility(View.GONE);
                            isFirstIn = false;
                            playDetailHeadView.setData(detailBean, source);
                            videoPlayBottomView.setBottomData(detailBean);
                            getCommentList(trendId);
                            if ("4".equals(detailBean.getType())) {
                                playDetailHeadView.setLoadH5(detailBean.getContent_url());
                            }
                        } else {
                            videoLoadingView.emptyViewVisible();
                        }
                    }
                });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(String aid) {
        // Cancelling the previous call stops two quick load-more triggers, or a reset after
        // posting, from both applying their pages.
        if (requestCall2 != null) {
            requestCall2.cancel();
        }
        // Snapshot of the cursor this request was built with, checked again in onResponse.
        final String requestLastId = last_id;
        requestCall2 = V1TouJiangHttpApi.getInstance().getVideoCommentList(aid, last_id, "2", "10",
                new GenericsCallback<CommentDataResponse>(new JsonGenericsAlipaySerializator()) {

                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        // The empty-comments text appears on error only when nothing is listed
                        // yet, so comments already shown are kept after a failed page.
                        if (mVideoCommentAdapter == null || mVideoCommentAdapter.getItemCount() <= 0) {
                            commentsEmptyTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAfter(final int id) {
                        // Runs after both success and error, so the refresh and load-more
                        // indicators always stop.
                        mTwinklingRefreshLayout.finishRefreshing();
                        mTwinklingRefreshLayout.finishLoadmore();
                    }


                    @Override
                    public void onResponse(final CommentDataResponse response, final int id) {
                        // A page requested with an older cursor is dropped.
                        if (!requestLastId.equals(last_id)) {
                            return;
                        }
                        // The cast assumes the body's data is an ArrayList of CommentBean.
                        ArrayList<CommentBean> commentsList = (ArrayList<CommentBean>) response.getBody().getData();

                        if (commentsList != null && commentsList.size() > 0) {
                            if (commentsEmptyTv.getVisibility() != View.GONE) {
                                commentsEmptyTv.setVisibility(View.GONE);
                            }
                            // Cursor "0" means this is the first page, so it replaces the list.
                            // Any other cursor appends, which is how load-more grows the list.
                            if ("0".equals(last_id)) {
                                mVideoCommentAdapter.setItemList(commentsList);
                            } else {
                                mVideoCommentAdapter.addItems(commentsList);
                            }
                            int size = commentsList.size();
                            // The new cursor is the id of the page's last comment; for a page of
                            // 10 it reads index 9.
                            last_id = commentsList.get(size - 1).getComment_id();
                        } else {
                            // An empty first page shows the empty-comments text. An empty later
                            // page means there are no more comments, so load-more is disabled
                            // until posting re-enables it.
                            if ("0".equals(last_id)) {
                                commentsEmptyTv.setVisibility(View.VISIBLE);
                            } else {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        }
                    }
                });
    }


    /**
     * 显示评论框
     */
    public void showSendCommentDialog(String id, String nickname) {
        // id and nickname name the comment being replied to; the bottom bar passes empty strings
        // for both.
        if (LoginInfo.getInstance().isLogin()) {
            // The fragment is created once and reused. Its callback reads trendId when it is
            // called, not when the fragment is built.
            if (mCommentEditFragment == null) {
                mCommentEditFragment = new CommentEditNewFragment(2, QuanZiDetailActivity.this,
                        new CommentDataCallBack() {
                            @Override
                            public void notifyData(final String comment_id, final String commentContent) {
                                // After a post, the comment count is bumped and mEventBusCallBack
                                // fires once and is cleared. The cursor is then reset to "0" and
                                // load-more is re-enabled, so the reload replaces the list
                                // starting from the first page.
                                videoPlayBottomView.setCommentNum();
                                if (mEventBusCallBack != null) {
                                    mEventBusCallBack.callBack(true);
                                }
                                mEventBusCallBack = null;
                                if (mTwinklingRefreshLayout != null) {
                                    last_id = "0";
                                    mTwinklingRefreshLayout.finishLoadmore();
                                    mTwinklingRefreshLayout.setEnableLoadmore(true);
                                    getCommentList(trendId);
                                }
                            }

                            @Override
                            public String getObjectId() {
                                return trendId;
                            }

                            @Override
                            public String getObjectName() {
                                return "";
                            }
                        });
            }

            mCommentEditFragment.showCommentDialog(id, nickname, "1");
        } else {
            // Remembers the reply target so onActivityResult can reopen the same dialog after
            // login.
            mCommentId = id;
            mReplyName = nickname;
            transferLogin(CODE_COMMENT);
        }
    }


    /**
     * Request code shared by transferLogin and onActivityResult for the comment login round trip.
     */
    private final static int CODE_COMMENT = 109;
    private String mCommentId;
    private String mReplyName;

    /**
     * state is used as the request code, so the result comes back to onActivityResult with the
     * same value.
     */
    private void transferLogin(int state) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("loginFlag", 2);
        startActivityForResult(intent, state);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Login state is read directly, so the dialog reopens only if
        // the user actually logged in and stays closed otherwise.
        switch (requestCode) {
            case CODE_COMMENT:
                if (LoginInfo.getInstance().isLogin()) {
                    showSendCommentDialog(mCommentId, mReplyName);
                }
                break;
        }
    }


    /**
     * 评论或者回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoAllEventProcess(final VideoModel mVideoModel) {
        // ThreadMode.MAIN delivers the event on the main thread, so the dialog can be shown
        // directly. Only CommentBean events tagged "commentReply" open a reply; every other event
        // is ignored.
        if (mVideoModel instanceof CommentBean) {
            String tag = mVideoModel.getTag();
            if ("commentReply".equals(tag)) {
                CommentBean mBean = (CommentBean) mVideoModel;
                showSendCommentDialog(mBean.getComment_id(), mBean.getNickname());
            }
        }
    }


    /**
     * 取消网络请求
     */
    private void cancelTask() {
        // The references are set to null after cancelling so a later cancelTask does not cancel
        // the same calls again.
        if (requestCall1 != null) {
            requestCall1.cancel();
        }
        requestCall1 = null;

        if (requestCall2 != null) {
            requestCall2.cancel();
        }
        requestCall2 = null;
    }

    /**
     * 视频底部自定义回调
     */
    private QuanZiBottomView.VideoBottomEventNewCallBack videoBottomEventNewCallBack = new QuanZiBottomView.VideoBottomEventNewCallBack() {
        // Opens the comment dialog with an empty id and nickname, unlike the reply path, which
        // passes a comment's id and nickname.
        @Override
        public void commentsClick() {
            showSendCommentDialog("", "");
        }

        @Override
        public void messageClick() {
            // Scrolls the outer layout down by the head view's measured height, moving the header
            // out of view so the comment list starts at the top.
            scrollableLayout.scrollTo(0, playDetailHeadView.getMeasuredHeight());
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same page name, then pauses the
        // head view's video.
        MobclickAgent.onPageEnd("视频详情页");
        MobclickAgent.onPause(this);
        playDetailHeadView.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("视频详情页");
        MobclickAgent.onResume(this);
        // Resumes the head view's video, matching pauseVideo in onPause.
        playDetailHeadView.resumeVideo();
    }


    /**
     * 底部弹出对话框
     */
    private void showDialog() {
        // Builds a bottom dialog with the dialog_detail_jubao layout, whose tv_jubao and tv_quxiao
        // views are wired below.
        final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        // 填充对话框的布局
        LinearLayout inflate = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_detail_jubao, null);
        // The minimum width of 10000 px is larger than any screen, so the layout stretches to the
        // full window width.
        inflate.setMinimumWidth(10000);
        /**
         * lp.x与lp.y表示相对于原始位置的偏移.
         * 当参数值包含Gravity.LEFT时,对话框出现在左边,所以lp.x就表示相对左边的偏移,负值忽略.
         * 当参数值包含Gravity.RIGHT时,对话框出现在右边,所以lp.x就表示相对右边的偏移,负值忽略.
         * 当参数值包含Gravity.TOP时,对话框出现在上边,所以lp.y就表示相对上边的偏移,负值忽略.
         * 当参数值包含Gravity.BOTTOM时,对话框出现在下边,所以lp.y就表示相对下边的偏移,负值忽略.
         * 当参数值包含Gravity.CENTER_HORIZONTAL时
         * ,对话框水平居中,所以lp.x就表示在水平居中的位置移动lp.x像素,正值向右移动,负值向左移动.
         * 当参数值包含Gravity.CENTER_VERTICAL时
         * ,对话框垂直居中,所以lp.y就表示在垂直居中的位置移动lp.y像素,正值向右移动,负值向左移动.
         * gravity的默认值为Gravity.CENTER,即Gravity.CENTER_HORIZONTAL |
         * Gravity.CENTER_VERTICAL.
         */
        Window dialogWindow = dialogCommon.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;

        // Applies the edited position and gravity to the dialog window before the content is set.
        dialogCommon.onWindowAttributesChanged(lp);
        dialogCommon.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

        // 将布局设置给Dialog
        dialogCommon.setContentView(inflate);
        // The tv_jubao handler shows only the jubao_success toast and then closes the dialog.
        dialogCommon.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(R.string.jubao_success);
                dialogCommon.dismiss();
            }
        });
        dialogCommon.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCommon.dismiss();
            }
        });
        dialogCommon.show();// 显示Dialog

    }

}
