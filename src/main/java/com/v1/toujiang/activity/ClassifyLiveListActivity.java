/*
 * Shows a pull-to-refresh grid of live items for one category. The title comes from the "scname"
 * extra and the category id from "scId". initData sets the adapter and starts a refresh. The pull
 * handlers call getServerData when a connection is available; otherwise they end the refresh and
 * show a toast. Tapping the empty view starts the same refresh again.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshGridView;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.ClassifyLiveListAdapter;
import com.v1.toujiang.util.Helper;

/**
 * 分类直播列表
 */
public class ClassifyLiveListActivity  extends BaseActivity implements View.OnClickListener {
	private final String TAG = "ClassifyLiveListActivity";
	
	private View mEmptyView;
	/** 标题信息*/
	private TextView mTvTitle = null;

	private PullToRefreshGridView mRefreshGridView;
	private GridView mGridView;

	private ClassifyLiveListAdapter mAdapter;

	/**
	 * Paging position, reset to 0 on pull-down. setEmptyView acts only while it is 0.
	 */
	private int mCurIndex = 0;
	
	/** 分类ID*/
	private String mScId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classifylivelist);
	}

	@Override
	protected void initView() {
		mEmptyView = this.getLayoutInflater().inflate(R.layout.fragment_no_content, null);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		
		mRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_gridView);
		mRefreshGridView.setScrollingWhileRefreshingEnabled(false);
		// 只是下拉刷新效果
		mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The inner GridView receives the adapter and the empty view.
		mGridView = mRefreshGridView.getRefreshableView();
	}
	
	@Override
	protected void setListener() {
		findViewById(R.id.lay_result).setOnClickListener(this);
		mEmptyView.setOnClickListener(this);
		
		mRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 下拉刷新
				mCurIndex = 0;
				if (Helper.checkConnection(ClassifyLiveListActivity.this)) {
					getServerData();
				} else {
					if (mRefreshGridView != null) {
						// Ends the refresh so the indicator does not keep spinning when no request
						// is made.
						mRefreshGridView.onRefreshComplete();
					}
					showToast(getResources().getString(R.string.net_no_notclick));
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (Helper.checkConnection(ClassifyLiveListActivity.this)) {
					getServerData();
				} else {
					if (mRefreshGridView != null) {
						mRefreshGridView.onRefreshComplete();
					}
					showToast(getResources().getString(R.string.net_no_notclick));
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The inflated empty view has no id of its own, so its layout resource id serves as its
		// switch key.
		switch (v == mEmptyView ? R.layout.fragment_no_content : v.getId()) {
			case R.id.lay_result:
				finish();
				break;
			case R.layout.fragment_no_content:
				if (mRefreshGridView != null) {
					// Starts the same refresh that initData starts.
					mRefreshGridView.doPullRefreshing(100L);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String scName = intent.getStringExtra("scname");
		mScId = intent.getStringExtra("scId");
		
		if (!TextUtils.isEmpty(scName)) {
			mTvTitle.setText(scName);
		} else {
			// Clears the title when no category name was passed.
			mTvTitle.setText("");
		}
		
		mAdapter = new ClassifyLiveListAdapter(this, mGridView);
		
		mGridView.setAdapter(mAdapter);
		
		if (mRefreshGridView != null) {
			mRefreshGridView.doPullRefreshing(100L);
		}
	}
	
	private void getServerData() {
		
	}

	private void setEmptyView() {
		if (mCurIndex == 0) {
			View view = mGridView.getEmptyView();
			// The empty view is set only once; after that the grid shows or hides it by itself.
			if (view == null) {
				mGridView.setEmptyView(mEmptyView);
			}
			
			if (mRefreshGridView != null) {
				// Limits the grid to pull-down only, matching initView.
				mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
}
