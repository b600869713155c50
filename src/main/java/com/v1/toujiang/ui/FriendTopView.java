/*
 * Builds the header of the follow list: a horizontal RecyclerView of friends plus a tappable
 * message tip. The constructor inflates the layout and attaches an adapter that starts with an
 * empty list. setFriendShipList then hands new data to that adapter and sets the tip's text, color
 * and click action from the unread count and the login state. getView returns the inflated root
 * for the caller to place.
 */
package com.v1.toujiang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MessageListActivity;
import com.v1.toujiang.adapter.FriendShipTopAdapter;
import com.v1.toujiang.domain.FriendShipBean;
import com.v1.toujiang.domain.LoginInfo;

import java.util.ArrayList;

/**
 * 我的关注头部View
 */
public class FriendTopView {
    private View rootView;
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so the adapter has a list at construction; setFriendShipList replaces this
     * reference.
     */
    private ArrayList<FriendShipBean> mFriendShipBeans = new ArrayList<>();
    private FriendShipTopAdapter mFriendShipTopAdapter;
    private TextView newsNumText;
    private LinearLayout numLayout;
    private int newsNum;

    private Context mContext;

    public FriendTopView(Context context, LayoutInflater layoutInflater) {
        this.mContext = context;
        this.mLayoutInflater = layoutInflater;

        initView();
    }

    private void initView() {
        // Inflated without a parent, so layout params are set by hand: full width, with the height
        // wrapping the content.
        rootView = mLayoutInflater.inflate(R.layout.friendship_top_view_layout, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.friendship_list);
        newsNumText = (TextView) rootView.findViewById(R.id.new_num_tip);
        numLayout = (LinearLayout) rootView.findViewById(R.id.new_num_layout);

        mFriendShipTopAdapter = new FriendShipTopAdapter(mContext, mLayoutInflater, mFriendShipBeans);
        mRecyclerView.setAdapter(mFriendShipTopAdapter);

        // Horizontal, non-reversed layout so friends scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The data reaches the screen only through the adapter's setData followed by
     * notifyDataSetChanged; assigning the field alone would not refresh the list.
     */
    public void setFriendShipList(ArrayList<FriendShipBean> mFriendShipBeans, int newsNum) {

        this.mFriendShipBeans = mFriendShipBeans;
        this.newsNum = newsNum;

        if (mFriendShipTopAdapter != null) {
            mFriendShipTopAdapter.setData(this.mFriendShipBeans);
            mFriendShipTopAdapter.notifyDataSetChanged();
        }

        // A positive count goes into the formatted tip, e.g. 3 becomes the string argument "3".
        // Zero or a negative count shows a gray not-logged-in or no-message text instead.
        if (newsNum > 0) {
            String newsNumStr = "" + newsNum;
            newsNumText.setText(mContext.getResources().getString(R.string.news_num_tip, newsNumStr));
            newsNumText.setTextColor(mContext.getResources().getColor(R.color.color_ff0076ff));
        } else {
            newsNumText.setTextColor(mContext.getResources().getColor(R.color.color_ffa1aab3));
            if (!LoginInfo.getInstance().isLogin()) {
                newsNumText.setText(R.string.quanzhi_message_not_login);
            } else {
                newsNumText.setText(R.string.quanzhi_no_message);
            }
        }

        // Login state is read at tap time, so logging in after this call changes where a tap
        // leads. mContext must be an Activity for the casts below.
        newsNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginInfo.getInstance().isLogin()) {
                    // A logged-out tap opens LoginActivity for a result with request code 101; a
                    // logged-in tap opens the message list.
                    Intent intent_login = new Intent(mContext, LoginActivity.class);
                    ((Activity)mContext).startActivityForResult(intent_login, 101);
                } else {
                    MessageListActivity.launchMessageListActivity((Activity) mContext, false);
                }
            }
        });


    }

    public View getView() {
        return rootView;
    }
}
