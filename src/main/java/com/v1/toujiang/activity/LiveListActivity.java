/*
 * Shows a live-stream list in a pull-to-refresh ListView and reports page start and end to the
 * analytics agent around resume and pause. Refresh only works from the top: a pull resets the page
 * index and, when a connection exists, asks getServerData for data; otherwise it closes the
 * refresh header and shows a toast. initData starts the first load through the refresh control,
 * tapping the empty view repeats it, and the back area finishes the screen.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.LiveListAdapter;
import com.v1.toujiang.util.Helper;

public class LiveListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 直播列表
     */

    private static final String TAG = "LiveListActivity";
    private TextView mTvTitle;            //标题控件
    private View mEmptyView;                //列表为空的时候显示

    //刷新控件
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private LiveListAdapter mAdapter;

    /**
     * 0 means the first page; a pull-down resets it, and setEmptyView only acts while it is 0.
     */
    private int mCurIndex = 0; //当前刷新页数索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end uses the same label as the page start in onResume, so the time on this
        // screen is recorded as one page visit.
        MobclickAgent.onPause(this);
        //友盟集成页面统计
        MobclickAgent.onPageEnd("直播");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //友盟集成页面统计
        MobclickAgent.onPageStart("直播");

    }

    @Override
    protected void initView() {

        // Inflated once without a parent and attached to the list later by setEmptyView; the same
        // instance also serves as a click target.
        mEmptyView = getLayoutInflater().inflate(R.layout.fragment_no_content, null);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_listView);
        // Stops the list from scrolling while a refresh is running.
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mRefreshListView.getRefreshableView();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(this);
        mEmptyView.setOnClickListener(this);

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurIndex = 0;//刷新页码重置0
                if (Helper.checkConnection(LiveListActivity.this)) {
                    getServerData();
                } else {
                    // Without a connection, the header is closed right away so it does not keep
                    // spinning, and the user gets a toast instead.
                    if (mRefreshListView != null) {
                        mRefreshListView.onRefreshComplete();
                    }
                    showToast(getResources().getString(R.string.net_no_notclick));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Helper.checkConnection(LiveListActivity.this)) {
                    getServerData();
                } else {
                    if (mRefreshListView != null) {
                        mRefreshListView.onRefreshComplete();
                    }
                    showToast(getResources().getString(R.string.net_no_notclick));
                }

            }
        });
    }

    @Override
    protected void initData() {
        //初始化标题
        mTvTitle.setText(R.string.livelist_title_text);

        mAdapter = new LiveListAdapter(this);
        mListView.setAdapter(mAdapter);

        if (mRefreshListView != null) {
            // Starts the first load through the refresh control, so it follows the same listener
            // path as a manual pull.
            mRefreshListView.doPullRefreshing(100);
        }
    }

    @Override
    public void onClick(View v) {
        // The empty view is matched by reference and mapped to its layout id, so one switch
        // handles it together with the id-based views.
        switch (v == mEmptyView ? R.layout.fragment_no_content : v.getId()) {
            case R.layout.fragment_no_content:
                if (mRefreshListView != null) {
                    mRefreshListView.doPullRefreshing(100);
                }
                break;
            case R.id.lay_result:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置空白页面
     */
    private void setEmptyView() {
        // Only acts for the first page: the empty view is attached once if the list has none, and
        // the mode is set back to pull-from-start.
        if (mCurIndex == 0) {
            View view = mListView.getEmptyView();
            if (view == null) {
                mListView.setEmptyView(mEmptyView);
            }
            if (mRefreshListView != null) {
                mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    private void getServerData() {
    }

}
