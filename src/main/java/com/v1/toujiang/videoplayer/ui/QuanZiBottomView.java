/*
 * A bottom bar for a circle (quanzi) item, showing a like button with its count, a comment count
 * and a comment input entry. init inflates the layout and routes taps. Comment taps are forwarded
 * to mBottomEventNewCallBack, which must be set through setBottomEventCallBack before any tap.
 * setBottomData stores the bean, trendId and is_like, and zan and setCommentNum later read that
 * bean to update the counts. A like request is sent only while is_like is "0".
 */
package com.v1.toujiang.videoplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.QuanZiContentBean;

import okhttp3.Call;

/**
 * 详情页底部 点赞，评论等
 */
public class QuanZiBottomView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView iv_zan;//赞
    private TextView tv_comment_num;//评论数
    private TextView tv_send_commnet;//评论框
    private TextView tv_zan_num;
    private View ll_zan;
    private View ll_comment;

    /**
     * The listener for comment taps, set through setBottomEventCallBack. It stays null until then.
     */
    public VideoBottomEventNewCallBack mBottomEventNewCallBack;

    public void setBottomEventCallBack(VideoBottomEventNewCallBack bottomEventCallBack) {
        mBottomEventNewCallBack = bottomEventCallBack;
    }

    //详情内容封装类
    private QuanZiContentBean mDetailBean;

    private boolean isLike = false;

    private String trendId;
    private String is_like;//1是，0否

    public QuanZiBottomView(Context context) {
        super(context);
        init(context);
    }

    public QuanZiBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuanZiBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.quanzi_bottom_layout, this, true);
        tv_send_commnet = this.findViewById(R.id.tv_send_commnet);
        tv_comment_num = this.findViewById(R.id.tv_comment_num);
        tv_zan_num = this.findViewById(R.id.tv_zan_num);
        iv_zan = this.findViewById(R.id.iv_zan);

        ll_zan = findViewById(R.id.ll_zan);
        ll_comment = findViewById(R.id.ll_comment);

        ll_zan.setOnClickListener(this);
        tv_send_commnet.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_commnet:
                mBottomEventNewCallBack.commentsClick();
                break;
            case R.id.ll_comment:
                mBottomEventNewCallBack.messageClick();
                break;
            case R.id.ll_zan:
                // A logged-out user is sent to LoginActivity. A logged-in user sends a like only
                // when is_like is exactly "0"; any other value, including null before
                // setBottomData, shows the had_zan toast.
                if (LoginInfo.getInstance().isLogin()) {
                    //点赞接口
                    if ("0".equals(is_like)) {
                        zan();
                    } else {
                        Toast.makeText(mContext, R.string.had_zan, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    public void setBottomData(QuanZiContentBean detailBean) {
        this.mDetailBean = detailBean;
        trendId = detailBean.getId();
        // Like state comes from getIsSupported. An empty or null value leaves the icon as it was.
        is_like = detailBean.getIsSupported();

        if (!TextUtils.isEmpty(is_like)) {
            if (is_like.equals("1")) {
                //已赞
                iv_zan.setImageResource(R.drawable.icon_video_had_zan);
            } else {
                iv_zan.setImageResource(R.drawable.icon_video_zan);
            }
        }
        // A count of "0" hides the number but keeps its space, because INVISIBLE is used rather
        // than GONE. equals is called on both counts, so they must be non-null.
        if (detailBean.getCommentCount().equals("0")) {
            tv_comment_num.setVisibility(View.INVISIBLE);
        } else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(detailBean.getCommentCount());
        }


        if (detailBean.getSupportCount().equals("0")) {
            tv_zan_num.setVisibility(View.INVISIBLE);
        } else {
            tv_zan_num.setVisibility(View.VISIBLE);
            tv_zan_num.setText(detailBean.getSupportCount());
        }

    }

    //点赞
    private void zan() {
        // A network error is ignored, and the like state stays "0".
        V1TouJiangHttpApi.getInstance().quanziZan(trendId, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                //成功后，显示红心zan，zan数加1
                is_like = "1";
                iv_zan.setImageResource(R.drawable.icon_video_had_zan);
                String supportCount = mDetailBean.getSupportCount();
                if (!TextUtils.isEmpty(supportCount)) {
                    int supportnum = Integer.valueOf(supportCount);
                    tv_zan_num.setVisibility(View.VISIBLE);
                    tv_zan_num.setText((supportnum + 1) + "");
                }
            }
        });
    }


    /**
     * Adds one to the stored comment count and shows it, for example "0" becomes "1" and the
     * number becomes visible. An empty count is left as it is but is still shown. setBottomData
     * must have run, since mDetailBean is read here.
     */
    public void setCommentNum() {
        String commentNum = mDetailBean.getCommentCount();
        if (!TextUtils.isEmpty(commentNum)) {
            int commentnum = Integer.valueOf(commentNum);
            mDetailBean.setCommentCount((commentnum + 1) + "");
        }

        tv_comment_num.setVisibility(View.VISIBLE);
        tv_comment_num.setText(mDetailBean.getCommentCount());
    }

    /**
     * commentsClick fires for the comment input box and messageClick for the comment-count area.
     */
    public interface VideoBottomEventNewCallBack {

        void commentsClick();

        void messageClick();
    }

}
