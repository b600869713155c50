/*
 * Shows video comments as RecyclerView rows built from CommentBean, each with a floor number,
 * author info, an expert badge and content that marks replies. Callers fill or empty mItemList
 * through addItems, addOneItem, setItemList and clearList, and each of these is followed by a full
 * refresh; onBindViewHolder then draws each row from its bean. Avatar taps open the author's
 * personal home page using a PersonalInfoBean built from the comment, and taps on the reply area
 * post the bean on EventBus.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.httpresponse.databean.CommentBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<CommentBean> mItemList;
    private RequestCall mRequestCall;
    private String firstFloorCommentId;

    public VideoCommentNewAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
    }

    public void addItems(ArrayList<CommentBean> data) {
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void addOneItem(CommentBean videoCommentBean) {
        // New comments go to index 0, so they appear first.
        mItemList.add(0, videoCommentBean);
        notifyDataSetChanged();
    }

    public void setItemList(ArrayList<CommentBean> data) {
        if (mItemList != null) {
            mItemList.clear();
        }
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving the RecyclerView with no rows.
     */
    public void clearList() {
        if (mItemList != null) {
            mItemList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the id and triggers a full rebind of every row.
     */
    public void setFirstFloorCommentId(String commentId) {
        this.firstFloorCommentId = commentId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemCommentsHolder(inflateView(mContext, R.layout.item_video_commend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemCommentsHolder mItemCommentsHolder = (ItemCommentsHolder) holder;

        final CommentBean bean = mItemList.get(position);
        //用户头像
        GlideImageLoaderManager.getInstance()
                .loadeImageWithCircleView(mContext,
                        mItemCommentsHolder.iv_user_icon,
                        bean.getAvatar(),
                        R.drawable.icon_moren);

        mItemCommentsHolder.tv_username.setText(bean.getNickname());
        mItemCommentsHolder.tv_data.setText(bean.getCreate_time());

        // The floor number gets the 楼 suffix; for example, floor 3 shows 3楼.
        mItemCommentsHolder.tv_lou.setText(bean.getFloor() + "楼");

        //回复、被回复的用户昵称
        if (!TextUtils.isEmpty(bean.getTo_nickname())) {
            // The nickname and the content are both HTML-escaped before Html.fromHtml, so a name
            // such as a<b renders literally and only the blue reply prefix is markup; null content
            // becomes an empty string. Example: to_nickname Tom and content hi give a blue
            // "回复@Tom", two spaces, then hi.
            mItemCommentsHolder.tv_content.setText(Html.fromHtml(
                    "<font color='#0076ff'>回复@" + TextUtils.htmlEncode(bean.getTo_nickname()) + "  </font>"
                            + (bean.getContent() == null ? "" : TextUtils.htmlEncode(bean.getContent()))));
        } else {
            // Without a reply target the content is set as plain text, so no escaping is needed.
            mItemCommentsHolder.tv_content.setText(bean.getContent());
        }

        // Only an isauth of exactly "1" shows the label with authkeyword and the V logo; both
        // views are hidden otherwise because holders are recycled.
        if (!TextUtils.isEmpty(bean.getIsauth()) && "1".equals(bean.getIsauth())) {
            mItemCommentsHolder.tv_zhuanjia.setText(bean.getAuthkeyword());
            mItemCommentsHolder.tv_zhuanjia.setVisibility(View.VISIBLE);
            mItemCommentsHolder.iv_v_logo.setVisibility(View.VISIBLE);
        } else {
            mItemCommentsHolder.tv_zhuanjia.setVisibility(View.GONE);
            mItemCommentsHolder.iv_v_logo.setVisibility(View.GONE);
        }

        //用户头像点击事件
        mItemCommentsHolder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile bean copies the id, auth flag, name and avatar from the comment; its
                // authkeyword comes from getAuthname rather than the getAuthkeyword used for the
                // row label.
                PersonalInfoDataBean.PersonalInfoBean bean1 = new PersonalInfoDataBean.PersonalInfoBean();
               bean1.setUid(bean.getUserid());
               bean1.setIsauth(bean.getIsauth());
               bean1.setNickname(bean.getNickname());
               bean1.setHeadpic(bean.getAvatar());
                bean1.setAuthkeyword(bean.getAuthname());
                PersonalHomePageActivity.launchPersonalHomePageActivity(mContext,bean1);
            }
        });

        //回复内容点击事件
        mItemCommentsHolder.ll_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tagging with commentReply lets EventBus subscribers recognise this post, and the
                // live bean object is sent.
                bean.setTag("commentReply");
                EventBus.getDefault().post(bean);
            }
        });
    }

    private static class ItemCommentsHolder extends RecyclerView.ViewHolder {
        private View layItem;

        private ImageView iv_user_icon;//用户头像
        private ImageView iv_v_logo;//大V认证标志

        private TextView tv_username;//名称
        private TextView tv_data;//时间
        private TextView tv_zhuanjia;//认证信息

        private TextView tv_content;//内容

        private LinearLayout ll_replay;
        private TextView tv_lou;

        public ItemCommentsHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View view) {
            layItem = view;

            iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
            iv_v_logo = (ImageView) view.findViewById(R.id.iv_v_logo);

            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_data = (TextView) view.findViewById(R.id.tv_data);

            ll_replay = (LinearLayout) view.findViewById(R.id.ll_replay);
            tv_lou = (TextView) view.findViewById(R.id.tv_lou);
            // The content field is bound to the tv_desc id in the layout.
            tv_content = (TextView) view.findViewById(R.id.tv_desc);
            tv_zhuanjia = (TextView) view.findViewById(R.id.tv_zhuanjia);

        }
    }

    private View inflateView(Context context, int layoutID, ViewGroup parent, boolean attachToRoot2) {
        return LayoutInflater.from(context).inflate(layoutID, parent, attachToRoot2);
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list is absent; the constructor always creates the list, so this
        // normally returns its size.
        return mItemList != null ? mItemList.size() : 0;
    }
}
