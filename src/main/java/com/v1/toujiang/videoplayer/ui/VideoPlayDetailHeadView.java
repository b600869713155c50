/*
 * Renders the header of a video detail screen from a ContentDetailBean: the author's avatar, name,
 * verified badge and keyword, the title, description, date and view count, a follow button and a
 * row of share targets. setData must run before the avatar, follow or share clicks are handled,
 * because those paths read mDetailBean, userid and follow_type, which it fills. A share click
 * passes a login check, fetches per-platform share content from the server by the content aid,
 * then either copies a link or hands the item to ShareUtils, and reports the outcome through
 * OnShareCallbackListener. A follow click calls the server and flips follow_type and the button
 * image when the reply status is 1. showLessons inflates a lesson list on first use and binds it
 * with LessonAdapter.
 */
package com.v1.toujiang.videoplayer.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.domain.QuanziShareData;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.VideoShareDataResponse;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.LessonDetailBean;
import com.v1.toujiang.httpresponse.databean.VideoShareData;
import com.v1.toujiang.util.ShareUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Compound RelativeLayout that is its own click listener for the avatar, the follow button and six
 * share items, so all click routing goes through onClick by view id.
 */
public class VideoPlayDetailHeadView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView iv_user_icon;
    private TextView tv_username;
    private TextView tv_data;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_play_num;
    private ImageView iv_guanzhu;
    private ImageView iv_v_logo;
    private TextView tv_zhuanjia;
    private View view_share;

    private ContentDetailBean mDetailBean;
    /**
     * addOrCancelGuanzhu toggles this in pairs, 0 with 1 and 3 with 2; any value other than 0 or 3
     * makes the next click send a cancel.
     */
    private int follow_type = 0;//关注状态，0或3为未关注
    /**
     * The author's user id, copied from the bean in setData; while it is empty, clicks on the
     * follow button by a logged-in user do nothing.
     */
    private String userid = "";
    /**
     * Optional; every place that reports a share outcome checks it for null, so leaving it unset
     * just means no outcome is reported.
     */
    private OnShareCallbackListener onShareCallbackListener;

    /**
     * All three constructors route to init, so the layout is inflated whichever constructor code
     * or XML inflation uses.
     */
    public VideoPlayDetailHeadView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Created on the first showLessons call from a ViewStub and null until then, which is how
     * showLessons tells whether the stub is still uninflated.
     */
    private RecyclerView mRecycler;

    private void init(Context context) {
        mContext = context;
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can search this view directly.
        LayoutInflater.from(mContext).inflate(R.layout.video_play_detail_header_layout, this, true);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_play_num = (TextView) findViewById(R.id.tv_play_num);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        iv_v_logo = (ImageView) findViewById(R.id.iv_v_logo);
        tv_zhuanjia = (TextView) findViewById(R.id.tv_zhuanjia);
        view_share = findViewById(R.id.view_share);
        // The share item views are needed only to register this view as their listener, so they
        // stay local; their ids are the cases that onClick switches on.
        View ll_sina = findViewById(R.id.ll_sina);
        View ll_qq = findViewById(R.id.ll_qq);
        View ll_weixin = findViewById(R.id.ll_weixin);
        View ll_qq_zone = findViewById(R.id.ll_qq_zone);
        View ll_weixin_zone = findViewById(R.id.ll_weixin_zone);
        View ll_fuzhi = findViewById(R.id.ll_fuzhi);
        iv_guanzhu.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq_zone.setOnClickListener(this);
        ll_weixin_zone.setOnClickListener(this);
        ll_fuzhi.setOnClickListener(this);

        iv_user_icon.setOnClickListener(this);
    }

    public void hideShareView() {
        view_share.setVisibility(GONE);
    }

    public void showShareView() {
        view_share.setVisibility(VISIBLE);
    }

    /**
     * Each call builds a fresh adapter over the given list reference and replaces the previous
     * adapter; the new adapter is returned to the caller.
     */
    public LessonAdapter showLessons(List<LessonDetailBean.LessonDetailData.PeriodInfoBean> lessons, OnRecyclerItemClickListener listener) {
        if (mRecycler == null) {
            // ViewStub.inflate replaces the stub in the hierarchy, so a second lookup of
            // view_stub_lesson_all would find nothing; the mRecycler null check makes this run
            // once.
            View view = ((ViewStub) findViewById(R.id.view_stub_lesson_all)).inflate();
            mRecycler = (RecyclerView) view.findViewById(R.id.view_stub_lesson_all_recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        }
        LessonAdapter adapter = new LessonAdapter(lessons, listener);
        mRecycler.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon:
                //跳转到用户主页
                if (TextUtils.isEmpty(mDetailBean.getExpertId())) {
                    PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                    personalInfoBean.setUid(mDetailBean.getUserid());
                    personalInfoBean.setIsauth(mDetailBean.getIsauth());
                    personalInfoBean.setNickname(mDetailBean.getNickname());
                    personalInfoBean.setHeadpic(mDetailBean.getAvatar());
                    personalInfoBean.setAuthkeyword(mDetailBean.getAuth_keyword());
                    personalInfoBean.setIsFollowed(mDetailBean.getFllow_type());
                    PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                }
                break;
            case R.id.iv_guanzhu:
                // A logged-out user is sent to LoginActivity instead, and nothing retries the
                // follow action after login.
                if (LoginInfo.getInstance().isLogin()) {
                    if (!TextUtils.isEmpty(userid)) {
                        // States 0 and 3 send "add" and any other state sends "cancel"; the state
                        // is passed along so the response handler knows which value to flip to.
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
            // Each share item maps to a type code from 1 to 6, and the same code is reported as
            // the platform type to OnShareCallbackListener.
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
     * Repeats the login check, then maps the type code to a ShareSDK platform name: 1 Sina Weibo,
     * 2 QQ, 3 WeChat, 4 QZone, 5 WeChat Moments, and 6 the "FUZHI" marker for copying the link.
     * Other codes do nothing.
     */
    private void checkLoginToDialog(int type) {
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
                    // "FUZHI" is not a ShareSDK platform name; type 6 returns before ShareUtils is
                    // reached, so the string is only carried along.
                    showShareDialog("FUZHI", 6);
                    break;
                default:
                    break;
            }

        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Does nothing unless setData has supplied a bean with a non-empty aid; share content is
     * fetched again on every call, with nothing cached.
     */
    private void showShareDialog(final String platformToShare, final int type) {
        if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getAid())) {
            V1TouJiangHttpApi.getInstance().videoShareContent(mDetailBean.getAid(), new GenericsCallback<VideoShareDataResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network or parse error is reported as result -1 with the same type code.
                    Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                    if (onShareCallbackListener != null)
                        onShareCallbackListener.onShareCallback(type, -1);
                }

                @Override
                public void onResponse(VideoShareDataResponse response, int id) {
                    VideoShareData videoShareData = response.getBody();
                    // When the status is not 1 or the body carries no data, the handler ends
                    // without a toast or a listener call.
                    if (1 == response.getHeader().getStatus() && videoShareData.getData() != null) {
                        QuanziShareData.ShareObject shareObject = videoShareData.getData();
                        QuanziShareData.ShareItem item_share_object = null;
                        // Picks the per-platform item from the ShareObject by the same type code;
                        // for example, type 3 reads getWxfriend.
                        switch (type) {
                            case 1:
                                item_share_object = shareObject.getWeibo();
                                break;
                            case 2:
                                item_share_object = shareObject.getQqfriend();
                                break;
                            case 3:
                                item_share_object = shareObject.getWxfriend();
                                break;
                            case 4:
                                item_share_object = shareObject.getQqzone();
                                break;
                            case 5:
                                item_share_object = shareObject.getWxquan();
                                break;
                            case 6:
                                // For copy-link, a non-empty link goes to the clipboard as plain
                                // text labelled "url" with a success toast. The early return means
                                // ShareUtils is never called and the listener gets no callback for
                                // type 6, even when the link is empty.
                                item_share_object = shareObject.getCopyurl();
                                ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                if (item_share_object != null && !TextUtils.isEmpty(item_share_object.getLink())) {
                                    c.setPrimaryClip(ClipData.newPlainText("url", item_share_object.getLink()));
                                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            default:
                                break;
                        }

                        // A missing item for the chosen platform counts as a failure and is
                        // reported the same way as a network error.
                        if (item_share_object != null) {
                            // Passes the item's title, brief, link and logo to ShareUtils;
                            // onSuccess reports 1, onFailure reports -1 and onCancel reports 0,
                            // each with the type code captured by this call.
                            ShareUtils.getInstance(mContext).showShare(mContext, platformToShare, true,
                                    item_share_object.getTitle(), item_share_object.getBrief(),
                                    item_share_object.getLink(), item_share_object.getLogo(),
                                    new ShareUtils.OnShareListener() {
                                        @Override
                                        public void onSuccess(String platformName) {
                                            // A successful share is also recorded on the server
                                            // under the content aid; the null callback means that
                                            // reply is ignored.
                                            V1TouJiangHttpApi.getInstance().addVideoOrNormalShare(mDetailBean.getAid(), null);
                                            Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
                                            if (onShareCallbackListener != null)
                                                onShareCallbackListener.onShareCallback(type, 1);
                                        }

                                        @Override
                                        public void onFailure(int errCode, String errMsg) {
                                            Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                                            if (onShareCallbackListener != null)
                                                onShareCallbackListener.onShareCallback(type, -1);
                                        }

                                        @Override
                                        public void onCancel() {
                                            Toast.makeText(mContext, R.string.cancel_share, Toast.LENGTH_SHORT).show();
                                            if (onShareCallbackListener != null)
                                                onShareCallbackListener.onShareCallback(type, 0);
                                        }
                                    });
                        } else {
                            Toast.makeText(mContext, R.string.share_fail, Toast.LENGTH_SHORT).show();
                            if (onShareCallbackListener != null)
                                onShareCallbackListener.onShareCallback(type, -1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks, since every notify site checks
     * for null.
     */
    public void setOnShareCallbackListener(OnShareCallbackListener listener) {
        onShareCallbackListener = listener;
    }

    public interface OnShareCallbackListener {
        /**
         * @param type   分享平台的类型，1为新浪微博
         * @param result 1为成功，0为取消，-1为失败
         */
        void onShareCallback(int type, int result);
    }

    /**
     * detailBean must be non-null because it is dereferenced at once. Follow state and user id are
     * copied into the fields the click handlers read, so a second call with a new bean discards
     * any follow toggles made since the last call.
     */
    public void setData(final ContentDetailBean detailBean) {
        mDetailBean = detailBean;
        follow_type = detailBean.getFllow_type();
        userid = detailBean.getUserid();
        // An empty avatar URL sets icon_moren directly; otherwise Glide loads the URL into a
        // circular view, with icon_moren passed as the default image.
        if (!TextUtils.isEmpty(detailBean.getAvatar())) {
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, iv_user_icon, detailBean.getAvatar(), R.drawable.icon_moren);
        } else {
            iv_user_icon.setImageResource(R.drawable.icon_moren);
        }
        // An is_mine of "1" hides the follow button. Any other non-empty value shows it, with
        // img_guan for state 0 or 3 and img_had_guan otherwise. An empty is_mine only sets
        // img_guan and leaves visibility as it was.
        if (!TextUtils.isEmpty(detailBean.getIs_mine())) {
            if (detailBean.getIs_mine().equals("1")) {
                iv_guanzhu.setVisibility(GONE);
            } else {
                iv_guanzhu.setVisibility(VISIBLE);
                if (detailBean.getFllow_type() == 0 || detailBean.getFllow_type() == 3) {
                    iv_guanzhu.setImageResource(R.drawable.img_guan);
                } else {
                    iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                }
            }
        } else {
            iv_guanzhu.setImageResource(R.drawable.img_guan);
        }
        // The badge shows only when isauth is exactly "1"; the keyword label also needs a
        // non-empty auth_keyword, and both hide otherwise.
        if (!TextUtils.isEmpty(detailBean.getIsauth()) && detailBean.getIsauth().equals("1")) {
            iv_v_logo.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(detailBean.getAuth_keyword())) {
                tv_zhuanjia.setVisibility(VISIBLE);
                tv_zhuanjia.setText(detailBean.getAuth_keyword());
            } else {
                tv_zhuanjia.setVisibility(GONE);
            }
        } else {
            iv_v_logo.setVisibility(GONE);
            tv_zhuanjia.setVisibility(GONE);
        }
        tv_username.setText(detailBean.getNickname());
        tv_data.setText(detailBean.getCreate_time());
        tv_title.setText(detailBean.getTitle());
        tv_desc.setText(detailBean.getDesc());
        // The count is shown as the raw string followed by "人观看", so "1200" displays as "1200人观看";
        // an empty value hides the label.
        String click_num = detailBean.getClick_num();
        if (TextUtils.isEmpty(click_num)) {
            tv_play_num.setVisibility(GONE);
        } else {
            tv_play_num.setText(click_num + "人观看");
        }
    }

    /**
     * The response handler flips the state only when the response status is 1, based on
     * mfollow_type, the value captured at click time, not the current field.
     */
    private void addOrCancelGuanzhu(String action, final int mfollow_type) {
        // The request uses the userid field as it is at send time; on error the exception message
        // is toasted and follow_type stays unchanged.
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
                // 0 becomes 1 and 3 becomes 2 as follows, shown with img_had_guan; 1 becomes 0 and
                // 2 becomes 3 as unfollows, shown with img_guan. This keeps each value in its
                // pair, and any value outside 0 to 3 changes nothing.
                switch (mfollow_type) {
                    case 0:
                        follow_type = 1;
                        iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                        Toast.makeText(mContext, R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        follow_type = 0;
                        iv_guanzhu.setImageResource(R.drawable.img_guan);
                        Toast.makeText(mContext, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        follow_type = 3;
                        iv_guanzhu.setImageResource(R.drawable.img_guan);
                        Toast.makeText(mContext, R.string.cancel_guanzhu_success, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        follow_type = 2;
                        Toast.makeText(mContext, R.string.add_subscription_succeed, Toast.LENGTH_SHORT).show();
                        iv_guanzhu.setImageResource(R.drawable.img_had_guan);
                        break;
                }
            }
        });
    }

    /**
     * Inner, non-static adapter, so it can use mContext and the enclosing view's getResources when
     * inflating and binding rows.
     */
    public class LessonAdapter extends RecyclerView.Adapter<LessonHolder> {

        /**
         * The list passed to showLessons, held by reference; getItemCount and binding read it
         * live.
         */
        List<LessonDetailBean.LessonDetailData.PeriodInfoBean> lessons;
        OnRecyclerItemClickListener listener;

        LessonAdapter(List<LessonDetailBean.LessonDetailData.PeriodInfoBean> lessons, OnRecyclerItemClickListener listener) {
            this.lessons = lessons;
            this.listener = listener;
        }

        @Override
        public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_lesson, parent, false);
            return new LessonHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LessonHolder holder, final int position) {
            // Price label rules: is_vip "0" shows free in grey. Otherwise ispay "1" shows bought
            // in grey, ispay "0" shows the price through pay_price in blue, and any other ispay
            // shows "状态未知" without setting a color.
            LessonDetailBean.LessonDetailData.PeriodInfoBean bean = lessons.get(position);
            if ("0".equals(bean.getIs_vip())) {
                //免费的显示
                holder.mPrice.setText(R.string.for_free);
                holder.mPrice.setTextColor(getResources().getColor(R.color.color_ff929292));
            } else {
                if ("1".equals(bean.getIspay())) {
                    //显示已购买
                    holder.mPrice.setText(getResources().getString(R.string.bought_already));
                    holder.mPrice.setTextColor(getResources().getColor(R.color.color_ff929292));
                } else if ("0".equals(bean.getIspay())) {
                    //显示购买金额
                    holder.mPrice.setText(getResources().getString(R.string.pay_price, bean.getPrice()));
                    holder.mPrice.setTextColor(getResources().getColor(R.color.color_ff0076ff));
                } else {
                    //未知状态
                    holder.mPrice.setText("状态未知");
                }
            }
            // The lesson number is position plus one, formatted through lesson_num, so the row at
            // position 0 shows 1.
            holder.mNum.setText(getResources().getString(R.string.lesson_num, "" + (position + 1)));
            holder.mTitle.setText(bean.getName());
            // The selected state mirrors isPlaying and is set on every bind, so a recycled row
            // takes the state of its new lesson.
            holder.mNumRoot.setSelected(bean.isPlaying());
            // The click reports the position captured when this row was bound; with a null
            // listener, taps on rows do nothing.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onRecyclerItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the live size of the list held by the adapter.
            return lessons.size();
        }
    }

    /**
     * Receives the zero-based adapter position of the tapped lesson row.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int index);
    }

    /**
     * Holds the four item_lesson views, looked up once when the holder is created and reused on
     * every bind.
     */
    private class LessonHolder extends RecyclerView.ViewHolder {

        View mNumRoot;
        TextView mNum, mPrice, mTitle;

        public LessonHolder(View itemView) {
            super(itemView);
            mNumRoot = itemView.findViewById(R.id.item_lesson_num_root);
            mNum = (TextView) itemView.findViewById(R.id.item_lesson_num);
            mPrice = (TextView) itemView.findViewById(R.id.item_lesson_price);
            mTitle = (TextView) itemView.findViewById(R.id.item_lesson_title);
        }
    }
}
