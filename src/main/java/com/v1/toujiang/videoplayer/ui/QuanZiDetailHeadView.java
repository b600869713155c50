/*
 * Shows the header of a post detail screen and reacts to taps on it. init inflates the layout and
 * routes clicks to onClick. setData then fills the author row, follow button, link, text and
 * either an image grid or a video player, and stores the post id, author id and follow state that
 * later clicks rely on. The share buttons fetch share content from the server before sharing or
 * copying a link. While a video plays, a Handler reports its progress every five seconds until
 * playback stops or releasePlayer cancels it.
 */
package com.v1.toujiang.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.NetworkUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.adapter.QuanzhiDetailImageAdapter;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.QuanzhiShareDataResponse;
import com.v1.toujiang.httpresponse.databean.QuanZiContentBean;
import com.v1.toujiang.util.ShareUtils;
import com.v1.toujiang.videoplay.V1TouJiangStandardVideo;
import com.v1.toujiang.videoplay.listener.SampleListener;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.widgets.x5web.X5WebView;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;

/**
 * 圈子详情页头部视图
 */
public class QuanZiDetailHeadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Message code for the periodic playback report; the same value is used to post a report and
     * to cancel pending ones.
     */
    private static final int SEND_LOG = 7;
    /**
     * 5 * 1000 = 5000 ms, used both for the first report after onPrepared and for each later
     * repost.
     */
    private static final int sLogTimeout = 5 * 1000;//发送日志间隔时间

    /**
     * Stays null until setLoadH5 inflates the ViewStub on its first call.
     */
    private X5WebView mWebView;
    private ImageView iv_user_icon;
    private ImageView iv_v_logo;
    private TextView tv_username;
    private TextView tv_data;
    private TextView tv_zhuanjia;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_guanzhu;
    private RecyclerView view_image;
    private RelativeLayout video_layout;
    private ImageView video_image;
    private ImageView video_play_icon;
    private V1TouJiangStandardVideo videoPlayer;
    private TextView tv_play_num;
    private TextView tv_link;
    /**
     * Follow state string copied from the bean in setData: "0" means a tap sends "add", "-1" means
     * a tap only shows a toast, and any other value sends "cancel"; a successful follow request
     * rewrites it to "0" or "1".
     */
    private String follow_type = "";
    /**
     * Author id that follow requests target; the follow tap does nothing while it is empty.
     */
    private String userid = "";
    /**
     * Post id used for share requests; showShareDialog does nothing while it is empty.
     */
    private String trendId = "";
    /**
     * Last bound bean; the click handlers and videoPlayUpToServer read it directly, so they expect
     * setData to have run.
     */
    private QuanZiContentBean mDetailBean;
    private QuanzhiDetailImageAdapter quanzhiDetailImageAdapter;
    private Context mContext;
    /**
     * Video URL stored when play is tapped, so onResumeError can start the same video again.
     */
    private String mUrl;
    /**
     * Random id created each time setData binds a video post; every playback report from that
     * binding sends the same id.
     */
    private String mUuid;
    /**
     * Source code given to setData, sent as a decimal string with each playback report.
     */
    private int mSource;

    /**
     * All three constructors call init, so the view is built the same way from code or from XML.
     */
    public QuanZiDetailHeadView(Context context) {
        super(context);
        init(context);
    }

    public QuanZiDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuanZiDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true puts the layout inside this view, which is why the
     * findViewById calls below work on this.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.image_text_detail_header_layout, this, true);
        iv_user_icon = findViewById(R.id.iv_user_icon);
        iv_v_logo = findViewById(R.id.iv_v_logo);
        tv_username = findViewById(R.id.tv_username);
        tv_data = findViewById(R.id.tv_data);
        tv_zhuanjia = findViewById(R.id.tv_zhuanjia);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_play_num = findViewById(R.id.tv_play_num);
        iv_guanzhu = findViewById(R.id.iv_guanzhu);
        tv_link = findViewById(R.id.tv_link);
        // OR-ing in the underline flag keeps the paint's existing flags, such as antialiasing.
        tv_link.getPaint().setFlags(tv_link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Nothing else in this class shows the title again.
        tv_title.setVisibility(View.GONE);

        // The share rows only need click listeners, so they are kept as locals.
        View ll_sina = findViewById(R.id.ll_sina);
        View ll_qq = findViewById(R.id.ll_qq);
        View ll_weixin = findViewById(R.id.ll_weixin);
        View ll_qq_zone = findViewById(R.id.ll_qq_zone);
        View ll_weixin_zone = findViewById(R.id.ll_weixin_zone);
        View ll_fuzhi = findViewById(R.id.ll_fuzhi);
        view_image  = findViewById(R.id.view_recycler_image);
        video_layout  = findViewById(R.id.video_layout);
        video_image  = findViewById(R.id.video_image);
        video_play_icon = findViewById(R.id.video_play_icon);
        videoPlayer = findViewById(R.id.video_player);

        iv_guanzhu.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq_zone.setOnClickListener(this);
        ll_weixin_zone.setOnClickListener(this);
        ll_fuzhi.setOnClickListener(this);
        tv_link.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);

        // The adapter also gets the RecyclerView itself; setData later supplies images through
        // setDataList, shown three per row.
        quanzhiDetailImageAdapter = new QuanzhiDetailImageAdapter(mContext, view_image);
        view_image.setLayoutManager(new GridLayoutManager(mContext, 3));
        view_image.setAdapter(quanzhiDetailImageAdapter);
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes later calls reuse the same web
     * view and only load the new URL.
     */
    public void setLoadH5(String url) {
        if (mWebView == null) {
            ViewStub webStub = (ViewStub) findViewById(R.id.cercle_view_stub_webView);
            View webView = webStub.inflate();
            mWebView = (X5WebView) webView.findViewById(R.id.view_stub_webView);
            // The client cancels loading on SSL errors and returns true for every URL, so the page
            // does not navigate inside the web view.
            mWebView.setWebViewClient(new XWebViewClient());
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; all clicks registered in init arrive here.
        switch (view.getId()) {
            case R.id.iv_user_icon:
                // Copies the author fields into a new bean for the profile page; isFollowed "1"
                // becomes 1, any other string becomes 0.
                PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                personalInfoBean.setUid(mDetailBean.getUid());
                personalInfoBean.setIsauth(mDetailBean.getIsauth());
                personalInfoBean.setNickname(mDetailBean.getNickname());
                personalInfoBean.setHeadpic(mDetailBean.getHeadpic());
                personalInfoBean.setAuthkeyword(mDetailBean.getAuthkeyword());
                if (mDetailBean.getIsFollowed().equals("1")) {
                    personalInfoBean.setIsFollowed(1);
                } else {
                    personalInfoBean.setIsFollowed(0);
                }
                PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                break;
            case R.id.tv_link:
                // Opens the link only when the content URL is non-empty; setData also hides
                // tv_link in that case.
                if (!TextUtils.isEmpty(mDetailBean.getContent().getUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity3.class);
                    intent.putExtra("adLink", mDetailBean.getContent().getUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("showShare", false);
                    mContext.startActivity(intent);
                }

                break;
            case R.id.iv_guanzhu:
                // A tap while logged out opens the login screen and sends no follow request.
                if(LoginInfo.getInstance().isLogin()) {
                    if (!TextUtils.isEmpty(userid)) {
                        if (follow_type.equals("-1")) {
                            Toast.makeText(mContext, R.string.dont_follow_yourself, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Passes the state seen at tap time, so the response flips the icon from
                        // this value; "0" adds a follow, any other value except "-1" cancels.
                        if (follow_type.equals("0")) {
                            addOrCancelGuanzhu("add", follow_type);
                        } else {
                            addOrCancelGuanzhu("cancel", follow_type);
                        }
                    }
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.ll_sina:
                // Share codes 1 to 6 match the type list documented on checkLoginToDialog.
                checkLoginToDialog(1);
                break;
            case R.id.ll_qq:
                checkLoginToDialog(2);
                break;
            case R.id.ll_weixin:
                checkLoginToDialog(3);
                break;
            case R.id.ll_qq_zone:
                checkLoginToDialog(4);
                break;
            case R.id.ll_weixin_zone:
                checkLoginToDialog(5);
                break;
            case R.id.ll_fuzhi:
                checkLoginToDialog(6);
                break;
        }
    }

    /**
     *
     * @param type  1:新浪 2:QQ 3:微信 4:QQ空间 5:微信朋友圈 6:复制链接
     */

    private void checkLoginToDialog(int type){
        // A logged-out user is sent to login and nothing is shared. Each case passes a platform
        // name with the same number; for 6 the name "FUZHI" is never used, because showShareDialog
        // copies the link instead.
        if(LoginInfo.getInstance().isLogin()){
            switch (type){
                case 1:
                    showShareDialog(SinaWeibo.NAME,1);
                    break;
                case 2:
                    showShareDialog(QQ.NAME,2);
                    break;
                case 3:
                    showShareDialog(Wechat.NAME,3);
                    break;
                case 4:
                    showShareDialog(QZone.NAME,4);
                    break;
                case 5:
                    showShareDialog(WechatMoments.NAME,5);
                    break;
                case 6:
                    showShareDialog("FUZHI",6);
                    break;
            }
        }else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends a new share-data request for trendId on every tap and picks the item for the given
     * type. A network error shows the share_fail toast. A non-1 status or missing data ends the
     * request with no message.
     */
    private void showShareDialog(final String platformToShare, final int type) {
        if(!TextUtils.isEmpty(trendId)){
            V1TouJiangHttpApi.getInstance().getQuanzhiShareData(trendId, new GenericsCallback<QuanzhiShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(QuanzhiShareDataResponse response, int id) {
                    QuanziShareData quanziShareData=response.getBody();

                    // Status 1 plus non-null data and sharedata are all required before any item
                    // is read.
                    if (1 == response.getHeader().getStatus()
                            && quanziShareData.getData()!=null
                            && quanziShareData.getData().getSharedata() !=null) {
                        QuanziShareData.ShareObject shareObject = response.getBody().getData().getSharedata();
                        QuanziShareData.ShareItem shareItem = null;
                        switch (type){
                            case 1:     shareItem=shareObject.getWeibo();           break;
                            case 2:     shareItem=shareObject.getQqfriend();        break;
                            case 3:     shareItem=shareObject.getWxfriend();        break;
                            case 4:     shareItem=shareObject.getQqzone();          break;
                            case 5:     shareItem=shareObject.getWxquan();          break;
                            // Copy link puts the link on the clipboard under the label "url" and
                            // returns before the share step; an empty or missing link gives no
                            // toast at all.
                            case 6:     shareItem=shareObject.getCopyurl();
                                 ClipboardManager clipboardManager  = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                 if(shareItem!=null && !TextUtils.isEmpty(shareItem.getLink())){
                                     clipboardManager.setPrimaryClip(ClipData.newPlainText("url",shareItem.getLink()));
                                     Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                 }
                                 return;
                        }

                        // A platform with no item in the response gets the share_fail toast
                        // instead of a share sheet.
                        if(shareItem!=null) {
                            ShareUtils.getInstance(mContext).showShare(mContext, platformToShare, true, shareItem.getTitle(), shareItem.getBrief(), shareItem.getLink(),
                                    shareItem.getLogo(), new ShareUtils.OnShareListener() {
                                        @Override
                                        public void onSuccess(String platformName) {
                                            // Reports the successful share for trendId with a null
                                            // callback, so the response is ignored.
                                            V1TouJiangHttpApi.getInstance().getQuanzhiShareSuccessCallBack(trendId, null);
                                            Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(int errCode, String errMsg) {
                                            Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCancel() {
                                            Toast.makeText(mContext, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }else{
                            Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }


    /**
     * Stores the id, follow state and author id first, because the click handlers read those
     * fields. Example: when logged in as user "42" and the post's uid is "42", the follow button
     * is hidden; when logged out it stays visible, and a tap leads to login.
     */
    public void setData(final QuanZiContentBean detailBean, int source) {
        this.mSource = source;
        mDetailBean = detailBean;
        trendId = detailBean.getId();
        follow_type = detailBean.getIsFollowed();
        userid = detailBean.getUid();

        //头像设置
        if(!TextUtils.isEmpty(detailBean.getHeadpic())){
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,iv_user_icon,detailBean.getHeadpic(),R.drawable.icon_moren);
        }else {
            iv_user_icon.setImageResource(R.drawable.icon_moren);
        }
        //是否显示关注
        if (LoginInfo.getInstance().isLogin() && !TextUtils.isEmpty(detailBean.getUid())) {
            if (detailBean.getUid().equals(LoginInfo.getInstance().getUserId())) {
                iv_guanzhu.setVisibility(GONE);
            } else {
                iv_guanzhu.setVisibility(VISIBLE);
            }
        } else {
            iv_guanzhu.setVisibility(VISIBLE);
        }
        //链接是否显示
        if(detailBean.getContent() == null || TextUtils.isEmpty(detailBean.getContent().getUrl())){
            tv_link.setVisibility(GONE);
        }else {
            tv_link.setVisibility(VISIBLE);
            tv_link.setText(R.string.see_link);
        }

        //关注图片是否显示
        if (detailBean.getIsFollowed().equals("1")) {
            iv_guanzhu.setImageResource(R.drawable.img_had_guan);
        } else {
            iv_guanzhu.setImageResource(R.drawable.img_guan);
        }

        //是否显示专家认证
        if (!TextUtils.isEmpty(detailBean.getIsauth()) && detailBean.getIsauth().equals("1")) {
            iv_v_logo.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(detailBean.getAuthkeyword())) {
                tv_zhuanjia.setVisibility(VISIBLE);
                tv_zhuanjia.setText(detailBean.getAuthkeyword());
            } else {
                tv_zhuanjia.setVisibility(GONE);
            }
        } else {
            iv_v_logo.setVisibility(GONE);
            tv_zhuanjia.setVisibility(GONE);
        }
        tv_username.setText(detailBean.getNickname());
        tv_data.setText(detailBean.getAddtime());
        // The count is joined to the suffix, so a count of 12 shows "12人观看".
        tv_play_num.setText(detailBean.getViewCount()+"人观看");
        QuanZiContentBean.QuanZiContent content = detailBean.getContent();
        // When content is null, the text, image grid and video area keep whatever state the layout
        // or an earlier setData left.
        if (content != null) {   tv_content.setText(content.getText());
            //文字或者链接
            if (detailBean.getType().equals("1")) {

            }else if (detailBean.getType().equals("2")) {//图片
                // For image posts the video area is hidden, and the grid is shown only when the
                // list has at least one image.
                video_layout.setVisibility(GONE);
                ArrayList<DynamicInfoBean.ImageBean> imgList = (ArrayList<DynamicInfoBean.ImageBean>) content.getImglist();
                if (imgList != null && imgList.size() > 0) {
                    view_image.setVisibility(VISIBLE);
                    quanzhiDetailImageAdapter.setDataList(imgList);
                }
            }else if (detailBean.getType().equals("3")) {//视频
                final QuanZiContentBean.QuanZiContent.QuanZiVideo quanZiVideo=content.getVideo();
                if(quanZiVideo!=null){
                    // A new id for each binding of a video post, sent with every report for it.
                    mUuid= UUID.randomUUID().toString();
                    // The player is configured and given its cover here, but nothing plays until
                    // the play icon is tapped.
                    initPlayer(quanZiVideo.getVpic());
                    video_layout.setVisibility(VISIBLE);
                    view_image.setVisibility(GONE);
                    GlideImageLoaderManager.getInstance().loadeImageWithErrorHolder(mContext,video_image,quanZiVideo.getVpic(),R.drawable.icon_videoplayer_bg);
                    // The URL is read at tap time and stored in mUrl; an empty URL leaves the
                    // cover in place.
                    video_play_icon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = quanZiVideo.getVurl();
                            mUrl = url;
                            if (!TextUtils.isEmpty(url)) {
                                updateVideoInfo(url);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Hides the cover image and play icon, then sets up the player with a single-URL model.
     * Playback starts only on Wi-Fi; on other networks the player is set up but only a toast is
     * shown.
     */
    private void updateVideoInfo(String videoUrl) {
        videoPlayer.getBackButton().setVisibility(GONE);
        video_image.setVisibility(GONE);
        video_play_icon.setVisibility(GONE);
        SwitchVideoModel videoModel = new SwitchVideoModel();
        videoPlayer.playLoadingProcess(false);
        videoModel.setUrl(videoUrl);
        videoPlayer.setUp(videoModel, true, "");

        if (NetworkUtils.isWifi()) {
            videoPlayer.startPlayLogic();
        } else {
            ToastUtils.showToast(R.string.video_play_current_is_not_wifi);
        }
        videoPlayer.getBackButton().setVisibility(VISIBLE);
    }

    /**
     * Gives the player its own cover ImageView, hides its title, back, delete, share and
     * fullscreen controls, and turns off touch gestures, auto-rotation and fullscreen animation.
     * It then attaches the listener that drives the progress reports.
     */
    private void initPlayer(String imgurl) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,imageView,imgurl,R.drawable.icon_videoplayer_bg);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackView().setVisibility(View.GONE);
        videoPlayer.getDeleteButton().setVisibility(View.GONE);
        videoPlayer.getShareButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);//隐藏全屏按钮
        videoPlayer.setIsTouchWiget(false);
        GSYVideoType.setShowType(0);//设置默认显示模式
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(false);
        videoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                LogInfo.log("start", videoPlayer.getCurrentPositionWhenPlaying() + "");
                videoPlayUpToServer("0","0");
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogInfo.log("stop", videoPlayer.getDuration() + "");
                videoPlayUpToServer("2",videoPlayer.getDuration()/1000 + "");
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onResumeError(String url, Object... objects) {
                super.onResumeError(url, objects);
                if (!TextUtils.isEmpty(mUrl)) {
                    updateVideoInfo(mUrl);
                }
                LogInfo.log("resumeurl", url);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                // Start errors, play errors and stops all cancel the pending report, which ends
                // the report loop.
                super.onClickStartError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                handler.removeMessages(SEND_LOG);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                // Removing before posting keeps one pending report; without it, each resume would
                // add another five-second loop.
                super.onClickResume(url, objects);
                handler.removeMessages(SEND_LOG);
                handler.sendEmptyMessageDelayed(SEND_LOG, sLogTimeout);
            }
        });
    }

    /**
     * mfollow_type is the state captured at tap time. On a response with status 1 the state is
     * flipped from it, not from the current follow_type.
     */
    private void addOrCancelGuanzhu(String action, final String mfollow_type) {
        // Targets the userid current when the request is sent. An error shows the exception
        // message. A non-1 status leaves the icon and follow_type unchanged.
        V1TouJiangHttpApi.getInstance().addOrCancelGuanzhu(action, userid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                if (1 != response.getHeader().getStatus()) {
                    return;
                }
                if (mfollow_type.equals("0")) {
                    follow_type = "1";
                    iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                    Toast.makeText(mContext, R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();
                } else {
                    iv_guanzhu.setImageResource(R.drawable.img_guan);
                    follow_type = "0";
                    Toast.makeText(mContext, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Detaches the listener and cover so they no longer hold this view, cancels pending reports,
     * then calls two static release methods that are not tied to this view's player.
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.setStandardVideoAllCallBack(null);
            videoPlayer.clearThumbImageView();
        }
        handler.removeMessages(SEND_LOG);
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_LOG:
                    // With no player the message is not posted again, so the loop ends.
                    if (videoPlayer != null) {
                        videoPlayUpToServer("1",videoPlayer.getCurrentPositionWhenPlaying()/1000+"");
                        sendMessageDelayed(obtainMessage(SEND_LOG), sLogTimeout);
                    }
                    break;
            }
        }
    };

    /**
     * Skipped when the post id is empty. Otherwise it sends the per-binding uuid, the logged-in
     * user id, the post id, the source as a string, the flag and the time.
     */
    private void videoPlayUpToServer(String flag,String time){
        if(!TextUtils.isEmpty(mDetailBean.getId())){
            new NetEngine().videoPlayUpToServerForTouJiang(mContext,mUuid, LoginInfo.getInstance().getUserId(),mDetailBean.getId(),mSource+"",flag,time,"10000","");
        }
    }

    /**
     * Client for the web view created by setLoadH5.
     */
    public class XWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                sslError) {
            //证书校验失败时中止加载
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks every URL as handled, so taps on links do not load new pages in
            // this web view.
            return true;
        }
    }

    /**
     * pauseVideo and resumeVideo pass the host's pause and resume on to the player and do nothing
     * before it exists.
     */
    public void pauseVideo(){
        if(videoPlayer!=null){
            videoPlayer.onVideoPause();
        }
    }

    public void resumeVideo(){
        if(videoPlayer!=null){
            videoPlayer.onVideoResume();
        }
    }
}
