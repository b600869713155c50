/*
 * Shows a Buddhist theme: a header with image and description from the launching intent, above a
 * paged pull-to-refresh list of the theme's videos. initData reads the intent and starts the first
 * refresh. The refresh listener calls getServerData, whose callback fills in any header data the
 * intent lacked and feeds the adapter. Paging state lives in mPageIndex, which a pull-down resets
 * to 0 and a full page advances; the list mode enables pull-up only when another page may exist.
 * initData uses the list view and header that initView builds, so initView must run first.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshBase.Mode;
import com.iss.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.BuddhismDetailAdapter;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.BuddhismThemeInfoResponse;
import com.v1.toujiang.httpresponse.databean.BuddhismThemeInfoBean;
import com.v1.toujiang.httpresponse.databean.BuddhismVideoBean;
import com.v1.toujiang.util.Helper;

import java.util.List;

import okhttp3.Call;

public class BuddhismDetailActivity extends BaseActivity implements OnClickListener {
	
	private String content;
	private String imgUrl;
	/**
	 * Hides BaseActivity's static TAG inside this class.
	 */
	private final String TAG = "BuddhismDetailActivity";
	private ListView mListView;
	private ImageView mIvImage;
	private TextView mTvContent;
	private TextView mTvMore;
	private TextView mTvTitle;

	private PullToRefreshListView mRefreshListView;
	private View mViewHead;
	private String mThemdId;
	/**
	 * Zero-based index of the next page to request; sent to the server as a decimal string.
	 */
	private int mPageIndex = 0;
	/**
	 * A response with at least this many videos is taken as a sign that more pages may follow.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Expanded state of the description, toggled by the tv_more click.
	 */
	private boolean IsDevelop = false;
	private BuddhismDetailAdapter mAdapter;
	private View mEmptyView;
	/**
	 * Passed to the adapter; 5 is used when the intent carries no source value.
	 */
	private int source = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buddhismdetail);
	}

	@Override
	protected void initView() {
		mViewHead = getLayoutInflater().inflate(R.layout.activity_buddhismdetail_header, null);
		mTvTitle = (TextView) findViewById(R.id.tv_main_title);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_listView);
		// Scrolling is blocked during a refresh so the list cannot be browsed while its data is
		// being replaced.
		mRefreshListView.setScrollingWhileRefreshingEnabled(false);
		mRefreshListView.setMode(Mode.PULL_FROM_START);
		mListView = mRefreshListView.getRefreshableView();
		// The header is added here, before initData sets the adapter.
		mListView.addHeaderView(mViewHead);
		
		mIvImage = (ImageView) mViewHead.findViewById(R.id.iv_image);
		mTvContent = (TextView) mViewHead.findViewById(R.id.tv_content);
		mTvMore = (TextView) mViewHead.findViewById(R.id.tv_more);
		// Inflated without a parent; setEmptyView attaches it to the list only when a first page
		// fails or returns no list.
		mEmptyView = getLayoutInflater().inflate(R.layout.fragment_no_content, null);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		mThemdId = intent.getStringExtra("themdId");
		imgUrl = intent.getStringExtra("imgUrl");
		content = intent.getStringExtra("content");
		// Intent extras take priority; the server's theme info only fills the image and brief when
		// these are empty.
		source = intent.getIntExtra("source", 5);
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, mIvImage, Constant.THEME_IMG_ICON, null);
		}
		if (!TextUtils.isEmpty(content)) {
			mTvContent.setText(content);
			// The more toggle is hidden in both cases.
			mTvMore.setVisibility(View.GONE);
		} else {
			mTvMore.setVisibility(View.GONE);
		}
		mAdapter = new BuddhismDetailAdapter(this,source);
		mListView.setAdapter(mAdapter);
		if (Helper.checkConnection(this)) {
			// Triggers the pull-down refresh, which loads page 0; without a connection nothing is
			// requested and only a toast is shown.
			mRefreshListView.doPullRefreshing(100);
		} else {
			showToast(R.string.net_no_notclick);
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		mEmptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRefreshListView != null) {
					mRefreshListView.doPullRefreshing(100);
				}
			}
		});
		mRefreshListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (Helper.checkConnection(BuddhismDetailActivity.this)) {
					// Resetting to 0 makes the response replace the adapter data instead of
					// appending to it.
					mPageIndex = 0;
					getServerData();
				} else {
					if (mRefreshListView != null) {
						// Ends the refresh animation that the pull started, since no request will
						// complete it.
						mRefreshListView.onRefreshComplete();
					}
					showToast(R.string.net_no_notclick);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (Helper.checkConnection(BuddhismDetailActivity.this)) {
					// Requests mPageIndex as it stands, which the last full page already advanced;
					// the response is appended.
					getServerData();
				} else {
					if (mRefreshListView != null) {
						mRefreshListView.onRefreshComplete();
					}
					showToast(R.string.net_no_notclick);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more:
			IsDevelop = !IsDevelop;
			//开关设置状态
			setContractionExpansion();
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	//设置空显示
	private void setEmptyView() {
		View view = mListView.getEmptyView();
		// The empty view is attached once; later calls only reset the mode so pull-up is disabled.
		if (view == null) {
			mRefreshListView.setEmptyView(mEmptyView);
		}
		if (mRefreshListView != null) {
			mRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}
	
	//设置开关设置状态
	private void setContractionExpansion() {
		if (IsDevelop) {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_buddhismdetail_shrink);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
			mTvMore.setCompoundDrawables(drawable, null, null, null);
			// 100 lines is the expanded limit, while the collapsed state shows 3.
			mTvContent.setMaxLines(100);
			mTvMore.setText(R.string.buddhismdetail_shrink_text);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_buddhismdetail_deploy);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
			mTvMore.setCompoundDrawables(drawable, null, null, null);
			mTvContent.setMaxLines(3);
			mTvMore.setText(R.string.buddhismdetail_deploy_text);
		}
	}
	
	//获取网络数据
	private void getServerData() {
		V1VideoHttpApi.getInstance().getBuddhismThemeVideoList(mThemdId, mPageIndex + "", new GenericsCallback<BuddhismThemeInfoResponse>(
				new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Only a failed first page shows the empty view; a failed later page leaves the
				// loaded items and the current mode as they are.
				if (mPageIndex == 0) {
					setEmptyView();
				}
			}
			
			@Override
			public void onAfter(int id) {
				// Ends the refresh after either outcome; onResponse also ends it itself.
				if (mRefreshListView != null) {
					mRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onResponse(BuddhismThemeInfoResponse response, int id) {
				if (mRefreshListView != null) {
					mRefreshListView.onRefreshComplete();
				}
				// Assumes the body and its data are present; the theme info and the video list
				// inside them may each be null.
				BuddhismThemeInfoBean themeInfoBean = response.getBody().getData().getThemeinfo();
				if (themeInfoBean != null) {
					if (TextUtils.isEmpty(imgUrl) || imgUrl == null) {
						ImageLoader.getInstance().displayImage(themeInfoBean.getImgurl(), mIvImage, Constant.THEME_IMG_ICON);
					}
					if (TextUtils.isEmpty(content) || content == null) {
						mTvContent.setText(themeInfoBean.getBrief());
					}
					// The description is hidden only when neither the intent nor the server
					// supplied any text.
					if (TextUtils.isEmpty(themeInfoBean.getBrief()) && TextUtils.isEmpty(content)) {
						mTvContent.setVisibility(View.GONE);
					}
				} else {
					if (TextUtils.isEmpty(content)) {
						mTvContent.setVisibility(View.GONE);
					}
				}
				List<BuddhismVideoBean> videoBeanList = response.getBody().getData().getVideoList();
				if (videoBeanList != null) {
					if (mAdapter != null) {
						// Page 0 replaces the adapter list and later pages append to it.
						if (mPageIndex == 0) {
							mAdapter.setLstData(videoBeanList);
						} else {
							mAdapter.setAddLstData(videoBeanList);
						}
						// Example: a first page of 20 videos moves mPageIndex to 1 and enables
						// pull-up; if page 1 then returns 7, they are appended, mPageIndex stays 1
						// and only pull-down remains.
						if (videoBeanList.size() >= PAGE_SIZE) {
							mPageIndex++;
							if (mRefreshListView != null) {
								mRefreshListView.setMode(Mode.BOTH);
							}
						} else {
							if (mRefreshListView != null) {
								mRefreshListView.setMode(Mode.PULL_FROM_START);
							}
						}
					}
				} else {
					// No list on the first page shows the empty view; on a later page it only
					// turns pull-up off.
					if (mPageIndex == 0) {
						setEmptyView();
					} else {
						mRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			}
		});
	}
	
}
