/*
 * A RelativeLayout header for an image-and-text detail page. init inflates the layout, caches the
 * child views and sends their taps to onClick. setData fills the author, follow, pay, share, link
 * and image-strip areas from a ContentDetailBean. It also stores the bean, follow_type and userid,
 * which the tap handlers read later, so it must run before the avatar or link is tapped. Share
 * taps go through checkLoginToDialog into showShareDialog, which fetches share content for the
 * item and either copies a link or hands it to ShareUtils. Follow taps go to addOrCancelGuanzhu,
 * which changes follow_type and the icon only after a status-1 reply.
 */
package com.v1.toujiang.videoplayer.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PayDetailActivity;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.activity.PhotoViewActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.VideoShareDataResponse;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.VideoShareData;
import com.v1.toujiang.util.ShareUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 图文详情页 头部view
 */
public class ImageTextDetailHeadView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_user_icon;//头像
    private TextView tv_username;//用户名
    private TextView tv_data;//时间
    private TextView tv_title;//标题
    private TextView tv_content;//描述
    private TextView tv_link;//链接描述--文字描述
    private TextView tv_play_num;//视频播放量 ，直播观看人数
    private ImageView iv_guanzhu;//关注按钮
    private ImageView iv_v_logo;//达人认证标志
    private TextView tv_zhuanjia;//认证描述，xxx 专家等

    private LinearLayout view_image;//图集列表

    private View view_pay;//支付
    private TextView sale_money;//费用

    private View view_share;//分享
    private ContentDetailBean mDetailBean;
    /**
     * Follow state copied from the bean in setData. 0 and 3 show the unfollowed icon and make a
     * tap send "add"; any other value sends "cancel".
     */
    private int follow_type = 0;
    /**
     * Author id for follow requests; while it is empty, follow taps do nothing.
     */
    private String userid = "";

    public ImageTextDetailHeadView(Context context) {
        super(context);
        init(context);
    }

    public ImageTextDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTextDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors call this. attachToRoot is true, so the inflated children become
     * children of this view, and findViewById finds them directly.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.image_text_detail_header_layout, this, true);
        iv_user_icon = findViewById(R.id.iv_user_icon);
        tv_username = findViewById(R.id.tv_username);
        tv_data = findViewById(R.id.tv_data);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_link = findViewById(R.id.tv_link);
        // Adds the underline flag and keeps the paint's other flags.
        tv_link.getPaint().setFlags(tv_link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_play_num = findViewById(R.id.tv_play_num);
        iv_guanzhu = findViewById(R.id.iv_guanzhu);
        iv_v_logo = findViewById(R.id.iv_v_logo);
        tv_zhuanjia = findViewById(R.id.tv_zhuanjia);

        View ll_sina = findViewById(R.id.ll_sina);
        View ll_qq = findViewById(R.id.ll_qq);
        View ll_weixin = findViewById(R.id.ll_weixin);
        View ll_qq_zone = findViewById(R.id.ll_qq_zone);
        View ll_weixin_zone = findViewById(R.id.ll_weixin_zone);
        View ll_fuzhi = findViewById(R.id.ll_fuzhi);
        view_image = findViewById(R.id.view_image);
        view_pay = findViewById(R.id.view_pay);
        view_share = findViewById(R.id.view_share);
        // The price label is looked up inside the pay container rather than on the whole header.
        sale_money = (TextView) view_pay.findViewById(R.id.sale_money);

        // Nine views get listeners here. The six share rows stay local variables because onClick
        // only needs their ids.
        iv_guanzhu.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq_zone.setOnClickListener(this);
        ll_weixin_zone.setOnClickListener(this);
        ll_fuzhi.setOnClickListener(this);
        tv_link.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon:
                // Builds a profile bean from the author fields of mDetailBean so the personal home
                // page can open without a further request. mDetailBean is only set by setData.
                PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                personalInfoBean.setUid(mDetailBean.getUserid());
                personalInfoBean.setIsauth(mDetailBean.getIsauth());
                personalInfoBean.setNickname(mDetailBean.getNickname());
                personalInfoBean.setHeadpic(mDetailBean.getAvatar());
                personalInfoBean.setAuthkeyword(mDetailBean.getAuth_keyword());
                personalInfoBean.setIsFollowed(mDetailBean.getFllow_type());
                PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                break;
            case R.id.tv_link:
                //图文--链接点击
                if (!TextUtils.isEmpty(mDetailBean.getUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity3.class);
                    // The page URL goes under the "adLink" key, along with type 0 and showShare
                    // false.
                    intent.putExtra("adLink", mDetailBean.getUrl());//url
                    intent.putExtra("type", 0);
                    intent.putExtra("showShare", false);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_guanzhu:

                // A logged-out user is sent to LoginActivity. Otherwise the current follow_type
                // picks the action (0 or 3 sends "add", anything else "cancel") and is passed
                // along, so the reply handler knows which transition to apply.
                if (LoginInfo.getInstance().isLogin()) {
                    if (!TextUtils.isEmpty(userid)) {
                        if (follow_type == 0 || follow_type == 3) {
                            addOrCancelGuanzhu("add", follow_type);
                        } else {
                            addOrCancelGuanzhu("cancel", follow_type);
                        }
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            // Each share row maps to a code from 1 to 6, which checkLoginToDialog and
            // showShareDialog share.
            case R.id.ll_sina:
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
     * 已登录则分享，未登录跳转登录页
     *
     * @param type
     */
    private void checkLoginToDialog(int type) {
        // Codes 1 to 5 pass the ShareSDK platform NAME for that row, and 6 passes the literal
        // "FUZHI". Any other code does nothing, even when logged in.
        if (LoginInfo.getInstance().isLogin()) {
            switch (type) {
                case 1:
                    showShareDialog(SinaWeibo.NAME, 1);
                    break;
                case 2:
                    showShareDialog(QQ.NAME, 2);
                    break;
                case 3:
                    showShareDialog(Wechat.NAME, 3);
                    break;
                case 4:
                    showShareDialog(QZone.NAME, 4);
                    break;
                case 5:
                    showShareDialog(WechatMoments.NAME, 5);
                    break;
                case 6:
                    showShareDialog("FUZHI", 6);
                    break;
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }


    //type==1微博，2，qq好友，3微信好友，4，QQ空间，5，微信朋友圈，6复制连接
    private void showShareDialog(final String platformToShare, final int type) {
        // With no bean set, or an empty aid, nothing happens and no toast is shown.
        if (mDetailBean != null) {
            if (!TextUtils.isEmpty(mDetailBean.getAid())) {
                // Share text and links come from the server for this aid on each tap; nothing is
                // cached between taps.
                V1TouJiangHttpApi.getInstance().videoShareContent(mDetailBean.getAid(), new GenericsCallback<VideoShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext,R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(VideoShareDataResponse response, int id) {
                        VideoShareData videoShareData = response.getBody();
                        // Only a status of 1 with non-null data goes on. Any other status ends
                        // silently, without a toast.
                        if (1 == response.getHeader().getStatus()) {
                            if (videoShareData.getData() != null) {
                                QuanziShareData.ShareObject shareObject = videoShareData.getData();
                                QuanziShareData.ShareItem shareItem = null;
                                // Picks the share item for the tapped platform; for example, code
                                // 3 takes getWxfriend.
                                switch (type) {
                                    case 1:
                                        shareItem = shareObject.getWeibo();
                                        break;
                                    case 2:
                                        shareItem = shareObject.getQqfriend();
                                        break;
                                    case 3:
                                        shareItem = shareObject.getWxfriend();
                                        break;
                                    case 4:
                                        shareItem = shareObject.getQqzone();
                                        break;
                                    case 5:
                                        shareItem = shareObject.getWxquan();
                                        break;
                                    case 6:
                                        //复制链接
                                        shareItem = shareObject.getCopyurl();
                                        if (shareItem == null) {
                                            Toast.makeText(mContext,R.string.share_fail, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        if (!TextUtils.isEmpty(shareItem.getLink())) {
                                            // The link goes to the system clipboard as plain text
                                            // labelled "url".
                                            c.setPrimaryClip(ClipData.newPlainText("url", shareItem.getLink()));
                                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                        }

                                        return;
                                }
                                // A null item for the platform shows share_fail. Otherwise its
                                // title, brief, link and logo are handed to ShareUtils.
                                if (shareItem != null) {
                                    ShareUtils.getInstance(mContext).showShare(mContext, platformToShare, true, shareItem.getTitle(), shareItem.getBrief(), shareItem.getLink(), shareItem.getLogo(), new ShareUtils.OnShareListener() {
                                        @Override
                                        public void onSuccess(String platformName) {
                                            // After a successful share, the share is reported to
                                            // the server for the same aid, and the reply is
                                            // ignored because the callback is null.
                                            V1TouJiangHttpApi.getInstance().addVideoOrNormalShare(mDetailBean.getAid(), null);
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
                                } else {
                                    Toast.makeText(mContext,R.string.share_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * The bean's follow type and user id are copied into fields that the follow tap reads. equals
     * is called directly on getIs_vip and getIs_buy, so both must be non-null.
     */
    public void setData(final ContentDetailBean detailBean) {
        this.mDetailBean = detailBean;
        this.follow_type = detailBean.getFllow_type();
        this.userid = detailBean.getUserid();


        // The share row shows only when is_vip is "0".
        if (detailBean.getIs_vip().equals("0")) {
            view_share.setVisibility(View.VISIBLE);
        } else {
            view_share.setVisibility(View.GONE);
        }

        // Example: is_vip "1", is_buy "0" and charge_type "1" show the pay row with the price
        // string, and "2" shows the integral string. Any other charge_type leaves sale_money as it
        // was. In this branch the short desc replaces the content and the link is hidden.
        if (detailBean.getIs_buy().equals("0") && detailBean.getIs_vip().equals("1")) {
            view_pay.setVisibility(View.VISIBLE);
            String charge_type = detailBean.getCharge_type();
            if ("1".equals(charge_type)) {
                sale_money.setText(getResources().getString(R.string.pay_price, detailBean.getPrice()));
            } else if ("2".equals(charge_type)) {
                sale_money.setText(getResources().getString(R.string.pay_vest_coin, detailBean.getIntegral()));
            }
            tv_content.setText(detailBean.getDesc());
            tv_link.setVisibility(GONE);
        } else {
            // Free or bought content shows the full content text. The link label appears only when
            // the bean has a url.
            view_pay.setVisibility(GONE);
            tv_content.setText(detailBean.getContent());
            if (!TextUtils.isEmpty(mDetailBean.getUrl())) {
                tv_link.setText(R.string.see_link);
                tv_link.setVisibility(VISIBLE);
            } else {
                tv_link.setVisibility(GONE);
            }
        }


        if (!TextUtils.isEmpty(detailBean.getAvatar())) {
            // A missing avatar shows the default icon and skips the image loader.
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, iv_user_icon, detailBean.getAvatar(), R.drawable.icon_moren);
        } else {
            iv_user_icon.setImageResource(R.drawable.icon_moren);
        }

        // An is_mine of "1" hides the follow button. Any other non-empty value shows it, with the
        // icon chosen by follow type. An empty is_mine only sets the unfollowed icon and leaves
        // visibility as it was.
        if (!TextUtils.isEmpty(detailBean.getIs_mine())) {
            if (detailBean.getIs_mine().equals("1")) {
                iv_guanzhu.setVisibility(View.GONE);
            } else {
                iv_guanzhu.setVisibility(View.VISIBLE);
                if (detailBean.getFllow_type() == 0 || detailBean.getFllow_type() == 3) {
                    iv_guanzhu.setImageResource(R.drawable.img_guan);
                } else {
                    iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                }
            }
        } else {
            iv_guanzhu.setImageResource(R.drawable.img_guan);
        }
        // The verified badge appears only when isauth is "1". The keyword label also needs a
        // non-empty auth_keyword.
        if (!TextUtils.isEmpty(detailBean.getIsauth()) && detailBean.getIsauth().equals("1")) {
            iv_v_logo.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(detailBean.getAuth_keyword())) {
                tv_zhuanjia.setVisibility(View.VISIBLE);
                tv_zhuanjia.setText(detailBean.getAuth_keyword());
            } else {
                tv_zhuanjia.setVisibility(View.GONE);
            }
        } else {
            iv_v_logo.setVisibility(View.GONE);
            tv_zhuanjia.setVisibility(View.GONE);
        }

        tv_username.setText(detailBean.getNickname());
        tv_data.setText(detailBean.getCreate_time());
        tv_title.setText(detailBean.getTitle());
        tv_play_num.setText(detailBean.getClick_num() + "人观看");

        //图集
        final ArrayList<DynamicInfoBean.ImageBean> imgList = (ArrayList<DynamicInfoBean.ImageBean>) detailBean.getImgurl_arr();

        // Old thumbnails are removed first, so calling setData again rebuilds the strip instead of
        // appending to it.
        if (imgList != null && imgList.size() > 0) {
            view_image.setVisibility(VISIBLE);
            view_image.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_detail_image2, null);
                ImageView iv_img = view.findViewById(R.id.iv_img);
                // A null entry still gets a view and a click listener, but no image is set on it.
                if (imgList.get(i) != null) {
                    if (!TextUtils.isEmpty(imgList.get(i).getUrl())) {
                        GlideImageLoaderManager.getInstance().loadeImageWithSource(mContext, iv_img, imgList.get(i).getUrl());
                    } else {
                        iv_img.setImageResource(R.drawable.icon_default_img_16_9);
                    }
                }
                // The loop index is copied into a final local so the anonymous listener can
                // capture it as the starting page.
                final int finalI = i;
                iv_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL list is built from the whole gallery at tap time, with "" for
                        // null entries, so positions still line up with finalI. Example: entries
                        // [a, null, c] and a tap on the third give index 2 and urls ["a", "",
                        // "c"].
                        ArrayList<String> urls = new ArrayList<>();
                        for (DynamicInfoBean.ImageBean imageBean : imgList) {
                            urls.add(imageBean != null ? imageBean.getUrl() : "");
                        }
                        PhotoViewActivity.launchPhotoViewActivity(mContext, finalI, urls);
                    }

                });
                view_image.addView(view);
            }
        } else {
            view_image.removeAllViews();
            view_image.setVisibility(GONE);
        }

        // The listener is set on every setData call, even when the pay row is hidden. It casts
        // mContext to Activity, so this view must be inflated with an Activity context.
        view_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, login opens for a result with request code 20.
                if (LoginInfo.getInstance().isLogin()) {
                    //支付详情页
                    if (detailBean != null) {
                        PayDetailActivity.launchPayDetailActivity((Activity) mContext, detailBean);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 20);
                }
            }

        });

    }

    /**
     * Sends the follow or unfollow request for userid. On a reply with status 1 it moves
     * follow_type on from the state captured at tap time: after "add", 0 becomes 1 and 3 becomes 2;
     * after "cancel", 1 becomes 0 and 2 becomes 3. Another status or an error leaves follow_type
     * and the icon unchanged.
     */
    private void addOrCancelGuanzhu(String action, final int mfollow_type) {
        V1TouJiangHttpApi.getInstance().addOrCancelGuanzhu(action, userid, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error toasts the exception message and leaves follow_type and the icon
                // unchanged.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                if (1 != response.getHeader().getStatus()) {
                    return;
                }
                // The switch uses the follow type captured when the request was sent, not the
                // current field value.
                switch (mfollow_type) {
                    case 0:
                        follow_type = 1;
                        iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                        Toast.makeText(mContext,R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        follow_type = 0;
                        iv_guanzhu.setImageResource(R.drawable.img_guan);
                        Toast.makeText(mContext, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        follow_type = 3;//互相关注-- 互相关注 --->单向关注
                        iv_guanzhu.setImageResource(R.drawable.img_guan);
                        Toast.makeText(mContext,R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        follow_type = 2;//单向--> 关注
                        Toast.makeText(mContext,R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();
                        iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                        break;
                }
            }
        });
    }
}
