/*
 * Shows paged search results of themes for a keyword passed in the intent. The pull-to-refresh
 * list holds a single row, and that row holds a GridView; ContentAdapter fills the grid from
 * listTheme. GetDataAsync fetches one page through SearchAboutUtil off the UI thread. On the UI
 * thread it then replaces the list (page 1) or appends to it, updates the result tip and sets the
 * pull mode by whether a full page came back. Pulling down reloads page 1 and pulling up requests
 * the next page. The activity's pageIndex advances only after a page with a non-null list arrives.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.view.common.ToastAlone;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.SearchThemeObj;
import com.v1.toujiang.domain.SearchThemePageInfo;
import com.v1.toujiang.domain.ThemeInfo;
import com.v1.toujiang.option.util.SearchAboutUtil;
import com.v1.toujiang.util.DensityUtil;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

/**
 * 搜索更多节目组
 *
 */
public class SearchMoreThemeActivity extends BaseActivity {
	private static String TAG = "SearchMoreThemeActivity";

	private TextView txtResultTips = null;//搜索结果提示信息
	private ListView mContent = null;

	private PullToRefreshListView mContentLv = null;

	/**
	 * Shared by both adapters and by GetDataAsync; it is changed only in onPostExecute, on the UI
	 * thread.
	 */
	private ArrayList<ThemeInfo> listTheme = new ArrayList<ThemeInfo>();
	private ContentAdapter adapter = new ContentAdapter();
	private ContentListAdapter mContentAdapter = null;
	private String keyWord = "";
	/**
	 * Sent to the server as the page size and also used as the full-page threshold that decides
	 * whether more pages may exist.
	 */
	private int pageSize = 20;
	/**
	 * Last page loaded successfully; pull-up requests this value plus one.
	 */
	private int pageIndex = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
	}

	@Override
	protected void initView() {

		txtResultTips = (TextView) findViewById(R.id.theme_tips);
		mContentLv = (PullToRefreshListView) findViewById(R.id.lv_content);
		mContentLv.setScrollingWhileRefreshingEnabled(false);
	}

	@Override
	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.search_theme_tips_result);

		Intent intent = getIntent();
		String mSearchStr = intent.getStringExtra("searchTxt");
		keyWord = mSearchStr;
		// The first tip uses the "recordNum" extra (0 if absent); after a load it is replaced with
		// the paginator's item count.
		String tips = getResources()
				.getString(R.string.search_more_theme_title,
						mSearchStr, intent.getIntExtra("recordNum",0));
		txtResultTips.setText(tips);

		mContent = mContentLv.getRefreshableView();

		//去掉listview的背景
		mContent.setBackgroundDrawable(null);
		//去掉listview的列表分割线
		mContentLv.setDividerDrawable(null);
		//去掉partent的背景
		mContentLv.setBackgroundDrawable(null);

		// Only pull-up is offered until the first result sets the mode from the page size.
		mContentLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mContentAdapter = new ContentListAdapter();
		mContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mContent.setAdapter(mContentAdapter);

		new GetDataAsync(pageIndex).execute();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchMoreThemeActivity.this.finish();
			}
		});

		mContentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);

				// Resetting to 1 makes onPostExecute clear the list instead of appending to it.
				pageIndex = 1;
				new GetDataAsync(pageIndex).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageIndex is not changed here, so a failed load asks for the same page again
				// next time.
				new GetDataAsync(pageIndex + 1).execute();
			}
		});
	}

	/**
	 *  点击 返回按钮
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Feeds the inner GridView with one cell per theme in listTheme.
	 */
	private class ContentAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listTheme.size();
		}

		@Override
		public Object getItem(int position) {
			return listTheme.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ThemeInfo themeInfo = listTheme.get(position);
			PlaceHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(SearchMoreThemeActivity.this).inflate(
						R.layout.search_more_theme_item, null);
				holder = new PlaceHolder();
				
				holder.themeName = (TextView) convertView
						.findViewById(R.id.item_theme_content);
				convertView.setTag(holder);
			} else {
				holder = (PlaceHolder) convertView.getTag();
			}

			// Wraps the name in hash marks, for example "abc" becomes "#abc#".
			holder.themeName.setText("#"+themeInfo.getTopicName()+"#");

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		/**
		 * 节目组item
		 */
		private class PlaceHolder {
			TextView themeName;
		}
	}


	/**
	 * Outer list adapter: always exactly one row, so the whole grid sits inside the
	 * pull-to-refresh list.
	 */
	private class ContentListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlaceHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(SearchMoreThemeActivity.this).inflate(
						R.layout.item_theme_listview, null);
				holder = new PlaceHolder();
				/** 节目组 */
				holder.gridViewTheme = (GridView)convertView.findViewById(R.id.theme_gridview);
				convertView.setTag(holder);
			} else {
				holder = (PlaceHolder) convertView.getTag();
			}

			//核心代码，要动态设置gridview的高度
			ViewGroup.LayoutParams params = holder.gridViewTheme.getLayoutParams(); //取控件gridView当前的布局参数
			// Reserves 50dp per theme, for example 20 themes gives dip2px(1000). The single row
			// then grows with the data instead of keeping the layout's height.
			params.height = DensityUtil.dip2px(SearchMoreThemeActivity.this, listTheme.size()*50);
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.gridViewTheme.setLayoutParams(params);

			// The grid adapter is set again on each bind, so a reused row always shows the shared
			// listTheme.
			holder.gridViewTheme.setAdapter(adapter);

			return convertView;
		}

		/**
		 * item
		 */
		private class PlaceHolder {
			/** 列表 */
			GridView gridViewTheme;
		}
	}

	/**
	 * 异步方式获取解析数据
	 */
	private class GetDataAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		private String errorMsg = "";
		private SearchThemePageInfo themePageInfo = null;
		/**
		 * Page requested by this task; it shadows the activity's field, which is updated from it
		 * only on success.
		 */
		private int pageIndex = 0;

		public GetDataAsync(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SearchMoreThemeActivity.this, getResources().getString(R.string.get_data), this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				SearchAboutUtil sau = new SearchAboutUtil();

				themePageInfo = sau.getThemeBySearch(keyWord,""+pageSize,""+pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to toString() when the message is null, so any exception leaves
				// errorMsg non-empty and onPostExecute takes the error branch.
				errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			// onPostExecute decides by errorMsg and themePageInfo, not by this value.
			return false;
		}

		@Override
		protected void onCancelled() {
			// Stops the pull indicator so the list is not left in the refreshing state.
			if (mContentLv != null)
				mContentLv.onRefreshComplete();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}

			if (errorMsg.equals("")) {
				if (themePageInfo != null) {
					if (themePageInfo.getObj() != null) {
						SearchThemeObj searchThemeObj = themePageInfo.getObj();
						if (searchThemeObj.getList() != null) {
							// Rebuilds the tip with the server's total item count and colours the
							// keyword inside it.
							String tips = getResources().getString(R.string.search_more_theme_title, keyWord,searchThemeObj.getPaginator().getItems());
							Utility.ChangeTextViewPartWordsTextColor(txtResultTips, tips, getResources().getColor(R.color.title_alpha_blue), keyWord);

							if(pageIndex==1){
								listTheme.clear();
								listTheme.addAll(searchThemeObj.getList());
							}else{
								listTheme.addAll(searchThemeObj.getList());
							}
							// Commits the requested page to the activity only now that its list
							// has arrived.
							SearchMoreThemeActivity.this.pageIndex = pageIndex;

							// A short page, for example 12 items against 20, is treated as the
							// last page, so only pull-down stays available.
							if (searchThemeObj.getList().size() < pageSize) {
								//不足一页
								mContentLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								pageIndex = 1;
							} else {
								mContentLv.setMode(PullToRefreshBase.Mode.BOTH);
							}

							// notifyDataSetChanged on the outer adapter reruns its getView, which
							// recomputes the grid height. The inner adapter is then refreshed so
							// the grid redraws its cells.
							if(mContentAdapter==null){
								mContentAdapter = new ContentListAdapter();
								mContent.setAdapter(mContentAdapter);
							}else{
								mContentAdapter.notifyDataSetChanged();
							}

							adapter.notifyDataSetChanged();

						} else {
							ToastAlone.showToast(SearchMoreThemeActivity.this, "没有数据",
									1);
						}
					} else {
						ToastAlone.showToast(SearchMoreThemeActivity.this, themePageInfo.getMsg(),
								1);
					}
				} else {
					ToastAlone.showToast(SearchMoreThemeActivity.this, "未知错误",
							1);
				}

				// Called on every outcome of the success branch, so the pull indicator always
				// stops.
				if (mContentLv != null)
					mContentLv.onRefreshComplete();
			} else {
				ToastAlone.showToast(SearchMoreThemeActivity.this, errorMsg,
						1);
				if (mContentLv != null)
					mContentLv.onRefreshComplete();
			}
		}

	}
}
