/*
 * Shows one image-text item identified by the aid of the SwitchVideoModel passed in the launching
 * intent, with a head view, a bottom action bar and a paged comment list. After the views are
 * bound, the detail request runs first; only a successful detail load triggers the first comment
 * page, and later pages are fetched on load-more using the last_id cursor. Posting a comment goes
 * through a lazily built CommentEditNewFragment, and a user who is not logged in is sent to
 * LoginActivity for result 109 and the dialog reopens on return. EventBus delivers payment-success
 * aids, which reload the detail, and comment-reply events, which open the reply dialog. A static
 * instance lets goToImageText close the current screen before opening a new one.
 */
package com.v1.toujiang.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.v1.toujiang.R;
import com.v1.toujiang.activity.BaseActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.adapter.VideoCommentNewAdapter;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommentDataResponse;
import com.v1.toujiang.httpresponse.ContentDataResponse;
import com.v1.toujiang.httpresponse.VideoShareDataResponse;
import com.v1.toujiang.httpresponse.databean.CommentBean;
import com.v1.toujiang.httpresponse.databean.CommentDataBean;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.VideoShareData;
import com.v1.toujiang.interfaces.CommentDataCallBack;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.videoplay.V1StandardVideo;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplay.videomodel.VideoModel;
import com.v1.toujiang.videoplayer.ui.CommentEditNewFragment;
import com.v1.toujiang.videoplayer.ui.ImageTextDetailHeadView;
import com.v1.toujiang.videoplayer.ui.VideoPlayBottomView;
import com.v1.toujiang.view.videocustomerview.VideoLoadingView;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能说明: 图文详情
 */
public class ImageTextDetailActivity extends BaseActivity {

    private ScrollableLayout scrollableLayout;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private VideoPlayBottomView videoPlayBottomView;
    private ImageTextDetailHeadView playDetailHeadView;
    private TextView commentsEmptyTv;
    private ImageView iv_share;
    private VideoCommentNewAdapter mVideoCommentAdapter;
    /**
     * Comment paging cursor: "0" means the first page, and after each non-empty page it holds the
     * comment_id of that page's last comment.
     */
    private String last_id = "0";
    /**
     * Latest created screen; onDestroy clears it only while it still points to this object, so a
     * late-destroyed older screen cannot wipe a newer one's reference.
     */
    private static ImageTextDetailActivity instance;
    private SwitchVideoModel videoModel;
    private CommentEditNewFragment mCommentEditFragment;

    public static ImageTextDetailActivity getInstance() {
        return instance;
    }

    public static final String TEXT_INFO = "TEXT_INFO";
    /**
     * Request code under which onActivityResult reloads the detail, e.g. after returning from a
     * payment screen.
     */
    public static final int PAY_FOR_IMAGE_TEXT_RESULT = 20;
    /**
     * Detail request, kept so cancelTask can cancel it.
     */
    private RequestCall requestCall1;
    /**
     * Current comment-page request, cancelled before the list is reloaded from the first page and
     * in cancelTask.
     */
    private RequestCall requestCall2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_toujiang);
        instance = this;
        // Paired with the unregister in onDestroy; without it paySuccess and videoAllEventProcess
        // would never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending detail and comment requests started by this screen before it goes
        // away.
        cancelTask();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Receives String events on the main thread; only an aid equal to the shown item's aid reloads
     * the detail, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(String aid) {
        if (videoModel != null && videoModel.getAid().equals(aid)) {
            getContentDetail(aid);
        }
    }


    /**
     * Does nothing for a null model or an empty aid. NEW_TASK allows a non-Activity Context to
     * start the screen, and the existing instance is finished first so the new item replaces the
     * old screen.
     */
    public static void goToImageText(Context activity, SwitchVideoModel videoModel) {
        if (videoModel == null || TextUtils.isEmpty(videoModel.getAid())) {
            return;
        }
        Intent intent = new Intent(activity, ImageTextDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TEXT_INFO, videoModel);
        if (getInstance() != null) {
            getInstance().finish();
        }
        activity.startActivity(intent);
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
        // Relies on iv_share having been bound in initView; sharing needs a logged-in user and a
        // loaded detail, otherwise the login screen is opened or the tap is ignored.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginInfo.getInstance().isLogin()) {
                    if (mDetailBean != null) {
                        showShareDialog(mDetailBean.getAid());
                    }
                } else {
                    Intent intent = new Intent(ImageTextDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reply target nickname stored while the user is sent to log in, restored in onActivityResult.
     */
    private String mReplyName;

    /**
     * Fetches share content for the aid and opens the share sheet only when the header status is 1
     * and data is present; an empty aid does nothing.
     */
    private void showShareDialog(final String aid) {
        if (!TextUtils.isEmpty(aid)) {
            V1TouJiangHttpApi.getInstance().videoShareContent(aid, new GenericsCallback<VideoShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(ImageTextDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(VideoShareDataResponse response, int id) {
                    VideoShareData videoShareData = response.getBody();
                    if (1 == response.getHeader().getStatus() && videoShareData.getData() != null) {
                        ShareUtils.getInstance(ImageTextDetailActivity.this).showShareDialog(ImageTextDetailActivity.this, videoShareData.getData(), new ShareUtils.OnShareListener() {
                            @Override
                            public void onSuccess(String platformName) {
                                // A completed share is reported back to the server with no
                                // callback, so its outcome is not checked.
                                V1TouJiangHttpApi.getInstance().addVideoOrNormalShare(aid, null);
                                Toast.makeText(ImageTextDetailActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                Toast.makeText(ImageTextDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(ImageTextDetailActivity.this, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(ImageTextDetailActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void initView() {
        // goToImageText only launches with a non-null model that has an aid, which the aid lookups
        // below depend on.
        videoModel = (SwitchVideoModel) getIntent().getSerializableExtra(TEXT_INFO);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.video_scrollable_layout);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        commentsEmptyTv = (TextView) findViewById(R.id.comment_no_content);
        playDetailHeadView = (ImageTextDetailHeadView) findViewById(R.id.video_play_head_view);
        videoPlayBottomView = (VideoPlayBottomView) findViewById(R.id.video_play_detail_bottom);
        videoLoadingView = (VideoLoadingView) findViewById(R.id.video_loading_view);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        videoPlayBottomView.setBottomEventCallBack(videoBottomEventNewCallBack);
        // A one-span vertical grid behaves as a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        mVideoCommentAdapter = new VideoCommentNewAdapter(this);
        mRecyclerView.setAdapter(mVideoCommentAdapter);

        // Pull-to-refresh is turned off; the list only grows through load-more, which is why
        // onRefresh is empty.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setOverScrollTopShow(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests the page after the current last_id cursor.
                mTwinklingRefreshLayout.finishRefreshing();
                getCommentList(videoModel.getAid());
            }
        });
        // Registers the refresh layout as the scrolling child that the ScrollableLayout
        // coordinates with the head view.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mTwinklingRefreshLayout);
        getContentDetail(videoModel.getAid());
    }


    /**
     * Keeps the full-screen progress to the first load; later reloads, such as after payment,
     * refresh silently.
     */
    private boolean isFirstIn = true;

    /**
     * 获取视频播放详情
     */
    private void getContentDetail(String aid) {
        requestCall1 = V1TouJiangHttpApi.getInstance().getContentDetail(aid, new GenericsCallback<ContentDataResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                videoLoadingView.emptyViewVisible();
            }

            @Override
            public void onBefore(Request request, int id) {
                if (isFirstIn) {
                    videoLoadingView.progressVisible();
                }
            }

            @Override
            public void onResponse(ContentDataResponse response, int id) {
                ContentDetailBean detailBean = response.getBody().getData();
                if (detailBean != null) {
                    // An is_vip value of "0" shows the share button; any other value hides it.
                    if (detailBean.getIs_vip().equals("0")) {
                        iv_share.setVisibility(View.VISIBLE);
                    } else {
                        iv_share.setVisibility(View.GONE);
                    }
                    videoLoadingView.setVisibility(View.GONE);
                    isFirstIn = false;
                    mDetailBean = detailBean;
                    playDetailHeadView.setData(detailBean);
                    videoPlayBottomView.setBottomData(detailBean);
                    // Comments are requested only after the detail succeeds, starting from
                    // whatever last_id currently holds.
                    getCommentList(videoModel.getAid());
                } else {
                    videoLoadingView.emptyViewVisible();
                }
            }
        });
    }

    /**
     * 加载评论信息
     */
    private void getCommentList(String aid) {
        requestCall2 = V1TouJiangHttpApi.getInstance().getVideoCommentList(aid, last_id, "1", "10", new GenericsCallback<CommentDataResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page shows the empty text only when no comments are listed yet, so
                // earlier pages stay on screen.
                if (null == mVideoCommentAdapter || mVideoCommentAdapter.getItemCount() <= 0) {
                    commentsEmptyTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after both success and error, stopping both the refresh and the load-more
                // indicators.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(CommentDataResponse response, int id) {
                ArrayList<CommentBean> commentsList = (ArrayList<CommentBean>) ((CommentDataBean) response.getBody()).getData();
                if (null != commentsList && commentsList.size() > 0) {
                    if (commentsEmptyTv.getVisibility() !=
                            View.GONE) {
                        commentsEmptyTv.setVisibility(View.GONE);
                    }
                    // Example: with last_id "0" the page replaces the list; if its last comment_id
                    // is "87", the next load-more sends "87" and the results are appended.
                    if ("0".equals(last_id)) {
                        mVideoCommentAdapter.setItemList(commentsList);
                    } else {
                        mVideoCommentAdapter.addItems(commentsList);
                    }
                    int commentlistSize = commentsList.size();
                    last_id = commentsList.get(commentlistSize - 1).getComment_id();
                } else {
                    // An empty first page shows the empty text, while an empty later page means
                    // the end was reached and disables load-more.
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
     * 发送评论
     *
     * @param id
     * @param nickname
     */
    public void showSendCommentDialog(String id, String nickname) {
        // An empty id and nickname open a new top-level comment, while a comment id and nickname
        // open a reply. The edit fragment is created once and reused for later dialogs.
        if (LoginInfo.getInstance().isLogin()) {
            if (null == mCommentEditFragment) {
                mCommentEditFragment = new CommentEditNewFragment(1, this, new CommentDataCallBack() {
                    @Override
                    public void notifyData(String comment_id, String commentContent) {
                        // After a comment is posted, the count is bumped and any pending callback
                        // fires once and is cleared. The in-flight page is cancelled and the
                        // cursor reset to "0", so the list reloads from the top with the new
                        // comment.
                        videoPlayBottomView.setCommentNum();
                        if (null != mEventBusCallBack) {
                            mEventBusCallBack.callBack(true);
                        }
                        mEventBusCallBack = null;
                        if (null != mTwinklingRefreshLayout) {
                            if (requestCall2 != null) {
                                requestCall2.cancel();
                            }
                            last_id = "0";
                            mTwinklingRefreshLayout.finishLoadmore();
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            getCommentList(videoModel.getAid());
                        }
                    }

                    @Override
                    public String getObjectId() {
                        // Falls back to an empty string when no model is set.
                        return null != videoModel ? videoModel.getAid() : "";
                    }

                    @Override
                    public String getObjectName() {
                        return null != videoModel?videoModel.getName():"";
                    }
                });
            }
            mCommentEditFragment.showCommentDialog(id, nickname, "1");
        } else {
            // Keeps the reply target so the same dialog can reopen once login returns with request
            // code 109.
            mCommentId = id;
            mReplyName = nickname;
            transferLogin(109);
        }
    }

    /**
     * 跳转至登录界面
     */
    private void transferLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("loginFlag", 2);
        startActivityForResult(intent, requestCode);
    }

    //回复评论id
    private String mCommentId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_FOR_IMAGE_TEXT_RESULT:
                if (videoModel != null) {
                    getContentDetail(videoModel.getAid());
                }
                break;
            // Matches the request code passed by showSendCommentDialog; the dialog reopens only if
            // the login actually succeeded.
            case 109:
                if (LoginInfo.getInstance().isLogin()) {
                    showSendCommentDialog(mCommentId, mReplyName);
                }
                break;
            default:
                break;
        }
    }

    private EventBusCallBack mEventBusCallBack;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoAllEventProcess(VideoModel mVideoModel) {
        // Only CommentBean events tagged "commentReply" open the reply dialog; every other
        // VideoModel event is ignored.
        if (mVideoModel instanceof CommentBean) {
            String tag = mVideoModel.getTag();
            if ("commentReply".equals(tag)) {
                CommentBean mBean = (CommentBean) mVideoModel;
                showSendCommentDialog(mBean.getComment_id(), mBean.getNickname());
            }
        }
    }

    private VideoPlayBottomView.VideoBottomEventNewCallBack videoBottomEventNewCallBack = new VideoPlayBottomView.VideoBottomEventNewCallBack() {
        @Override
        public void commentsClick() {
            // Empty id and nickname mean a new comment rather than a reply.
            showSendCommentDialog("", "");
        }

        @Override
        public void messageClick() {
            // Scrolls by the head view's measured height so the comment list comes into view.
            scrollableLayout.scrollTo(0, playDetailHeadView.getMeasuredHeight());
        }
    };
    /**
     * Last successfully loaded detail; null until the first load, which keeps the share button
     * inert.
     */
    private ContentDetailBean mDetailBean;
    private V1StandardVideo videoPlayer;
    private VideoLoadingView videoLoadingView;


    private void cancelTask() {
        if (requestCall1 != null) {
            requestCall1.cancel();
        }
        // References are cleared so a later cancelTask does not cancel finished calls again.
        requestCall1 = null;
        if (requestCall2 != null) {
            requestCall2.cancel();
        }
        requestCall2 = null;
    }

    /**
     * Builds a bottom-anchored dialog with report and cancel options; report only shows a success
     * toast and closes, with no request made here.
     */
    private void showDialog() {

        final MyDialog dialogCommon = new MyDialog(this, R.style.dialog_headsetting);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_detail_jubao, null);
        dialogView.setMinimumWidth(10000);// 宽度为屏幕宽度
        WindowManager.LayoutParams lp = dialogCommon.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(lp);
        // Touching outside the dialog closes it, as the cancel option does.
        dialogCommon.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
        dialogCommon.setContentView(dialogView);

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

        dialogCommon.show();
    }


}
