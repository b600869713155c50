/*
 * Lets the user pick a topic for a post, either by tapping one of up to 20 topics in a grid or by
 * searching a keyword and tapping a result, and returns the chosen name to the caller as the
 * "data" extra with RESULT_OK. On start GetDataAsync loads the user's own topics followed by hot
 * topics into listThemeSearch, copies at most the first 20 into listTheme, and MyAdapter renders
 * that list with mCurSelIndex marking the highlighted cell. A keyword sent by the Enter key or the
 * search icon runs GetSearchDataAsync, which replaces listThemeSearchResult and reveals the list
 * driven by ThemeSearchAdapter. On confirm, typed text takes precedence over a grid selection;
 * cancel and the back key return RESULT_CANCELED.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.HotAndMyThemePageInfo;
import com.v1.toujiang.domain.HotThemePageInfo;
import com.v1.toujiang.domain.HotThemePageObj;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.ThemeInfo;
import com.v1.toujiang.option.util.SearchAboutUtil;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

/** 选择话题*/
public class SelectThemeActivity extends BaseActivity {

	private final String TAG = SelectThemeActivity.class.getSimpleName();
	private LayoutInflater mInflater;
	private View mCancel;
	private View mConfirm;
	private GridView mGV;
	private MyAdapter mAdapter;
	/**
	 * -1 means no grid cell is highlighted; it is set by a tap, or during rendering by the first
	 * cell whose name equals mCurName.
	 */
	private int mCurSelIndex = -1;
	/**
	 * Name handed in by the caller, used once to highlight its matching grid cell.
	 */
	private String mCurName = "";
	EditText autoText = null;
	private ThemeSearchAdapter adapterSearchTheme;
	/**
	 * Every topic loaded at start, own topics before hot ones; the grid shows only a prefix of it.
	 */
	private ArrayList<ThemeInfo> listThemeSearch = new ArrayList<ThemeInfo>();
	/**
	 * Results of the latest search, shown in listViewSearch and replaced on each successful
	 * search.
	 */
	private ArrayList<ThemeInfo> listThemeSearchResult = new ArrayList<ThemeInfo>();

	/**
	 * Grid contents: at most 20 entries taken from the front of listThemeSearch.
	 */
	private ArrayList<ThemeInfo> listTheme = new ArrayList<ThemeInfo>();

	private ListView listViewSearch = null;
	private final int pageSize = 20;
	int mPageIndex = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = getLayoutInflater();
		setContentView(R.layout.activity_select_theme_lay);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("data")) {
				// Only the text before the first "|" is kept, e.g. "Travel|12" gives "Travel"; the
				// bar is escaped because split takes a regex, and input without a bar is kept
				// whole.
				mCurName = b.getString("data").split("\\|")[0];
			}
		}

	}

	@Override
	protected void initView() {
		mCancel = findViewById(R.id.tv_cancel);
		mConfirm = findViewById(R.id.tv_confirm);
		TextView caption = (TextView) findViewById(R.id.tv_caption);
		caption.setText(getResources().getString(R.string.share_add_theme));

		findViewById(R.id.iv_back).setVisibility(View.GONE);
		findViewById(R.id.tv_title);

		mCancel.setVisibility(View.VISIBLE);
		mConfirm.setVisibility(View.VISIBLE);

		mGV = (GridView) findViewById(R.id.gridView1);
		autoText = (EditText) findViewById(R.id.theme_auto_text);
		listViewSearch = (ListView) findViewById(R.id.theme_listview);

	}

	@Override
	protected void initData() {
		// Both adapters are attached before the load task starts, so its onPostExecute can notify
		// them.
		mAdapter = new MyAdapter();
		mGV.setAdapter(mAdapter);
		
		autoText.addTextChangedListener(watcher);
		adapterSearchTheme = new ThemeSearchAdapter();
		listViewSearch.setAdapter(adapterSearchTheme);
		new GetDataAsync().execute();

	}

	@Override
	protected void setListener() {
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		mConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Typed text wins over the highlighted cell; with neither, the screen finishes
				// without setting a result, so the caller gets RESULT_CANCELED.
				if (mCurSelIndex != -1) {
					Intent intent = new Intent();
					if (autoText.getText().toString().length() > 0) {
						intent.putExtra("data", autoText.getText().toString());
					} else {
						intent.putExtra("data", listTheme.get(mCurSelIndex).getName());
					}
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (autoText.getText().toString().length() > 0) {
						Intent intent = new Intent();
						intent.putExtra("data", autoText.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						finish();
					}
				}
			}
		});

		autoText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String keyword = autoText.getText().toString();

					mGV.setVisibility(View.GONE);
					// Returning false below leaves the key event to the EditText's own handling.
					new GetSearchDataAsync(keyword).execute();
				}
				return false;
			}
		});

		findViewById(R.id.iv_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyword = autoText.getText().toString();

				// The grid is hidden even when the keyword is empty, but a search runs only for
				// non-empty text.
				mGV.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(keyword)) {

					new GetSearchDataAsync(keyword).execute();

				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Routes the back key through back() so the caller gets RESULT_CANCELED, and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void back() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	private class MyAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ThemeInfo themeInfo = listTheme.get(position);
			PlaceHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_select_theme_lay, null);
				holder = new PlaceHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.textView1);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (PlaceHolder) convertView.getTag();
			}
			holder.txt.setText("#" + themeInfo.getName() + "#");
			// The preselection is resolved lazily while rendering and only while nothing is
			// selected, so the first matching position wins and a later tap overrides it.
			if (mCurSelIndex == -1 && mCurName.equals(themeInfo.getName())) {
				mCurSelIndex = position;
			}
			// Views are recycled, so both branches must set the background and the tick icon, or a
			// stale highlight would reappear.
			if (position == mCurSelIndex) {
				holder.txt.setBackgroundResource(R.drawable.shape_topic_pressed);
				holder.imageView1.setVisibility(View.VISIBLE);
			} else {
				holder.txt.setBackgroundResource(R.drawable.select_topic_selector);
				holder.imageView1.setVisibility(View.GONE);
			}

			holder.txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redrawing the whole grid clears the highlight from the previously selected
					// cell.
					mCurSelIndex = position;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class PlaceHolder {
			TextView txt;
			ImageView imageView1;
		}
	}

	private class ThemeSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listThemeSearchResult.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return listThemeSearchResult.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ThemeInfo themeInfo = listThemeSearchResult.get(position);
			PlaceHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.item_select_theme_search_lay, null);

				holder = new PlaceHolder();

				holder.txt = (TextView) convertView.findViewById(R.id.textView1);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

				convertView.setTag(holder);
			} else {
				holder = (PlaceHolder) convertView.getTag();
			}

			holder.txt.setText(themeInfo.getName());
			// Tapping a search result returns its name at once, without going through the confirm
			// button.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("data", listThemeSearchResult.get(position).getName());
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return convertView;
		}

		private class PlaceHolder {

			TextView txt;
			ImageView imageView1;
		}
	}

	/**
	 * Hides the search results when the field is emptied; only a successful search shows them
	 * again.
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int strLength = autoText.getText().toString().length();

			String str = autoText.getText().toString();

			if (strLength <= 0) {
				listViewSearch.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Loads the initial topic set: the user's own topics (user id left empty when not logged in)
	 * plus hot topics.
	 */
	private class GetDataAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		private int pageIndex;

		private HotAndMyThemePageInfo themePageInfo;
		private String errorMsg = "";

		public GetDataAsync() {
		}

		public GetDataAsync(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog is built with this task; it is dismissed in onPostExecute.
			pd = Utils.getProgressDialog(SelectThemeActivity.this, getResources().getString(R.string.get_data), GetDataAsync.this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isGetSuccess = false;
			try {
				SearchAboutUtil search = new SearchAboutUtil();
				String userId = "";
				if (LoginInfo.getInstance().isLogin()) {
					userId = LoginInfo.getInstance().getUserId();
				}
				themePageInfo = search.getHotThemeAndMyByFabu(userId);

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes the error text, falling back to toString when the message
				// is null; a non-empty errorMsg is what onPostExecute treats as failure.
				errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			}

			return isGetSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is closed before any outcome is handled.
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}

			if (errorMsg.equals("")) {
				if (themePageInfo != null) {

					if (themePageInfo.getObj() != null) {
						HotThemePageObj obj = themePageInfo.getObj();
						// Own topics are added first, so they take the earliest grid slots.
						if(obj.getMyTopicList()!=null)
						    listThemeSearch.addAll(obj.getMyTopicList());
						if(obj.getHotTopicList()!=null)
						    listThemeSearch.addAll(obj.getHotTopicList());
						
						// Caps the grid at 20, e.g. 5 own plus 30 hot topics give 35 loaded, of
						// which the first 20 (5 own, 15 hot) are shown.
						if (listThemeSearch.size() <= 20) {
							listTheme.addAll(listThemeSearch);
						} else {
							for (int i = 0; i < 20; i++) {
								listTheme.add(listThemeSearch.get(i));
							}
						}

						mAdapter.notifyDataSetChanged();

					} else {
						// A response without a payload shows the server's message instead.
						ToastAlone.showToast(SelectThemeActivity.this, themePageInfo.getMsg(), Toast.LENGTH_LONG);
					}

				} else {
					ToastAlone.showToast(SelectThemeActivity.this, "未知错误", Toast.LENGTH_LONG);
				}
			} else {
				ToastAlone.showToast(SelectThemeActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}

	}

	/**
	 * Searches topics by keyword and shows them in the results list, hiding the list on any
	 * failure.
	 */
	private class GetSearchDataAsync extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		private int pageIndex;

		private HotThemePageInfo themePageInfo;
		private String errorMsg = "";
		String keyword = "";

		public GetSearchDataAsync() {
		}

		public GetSearchDataAsync(String name) {
			keyword = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = Utils.getProgressDialog(SelectThemeActivity.this, getResources().getString(R.string.get_data), GetSearchDataAsync.this);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isGetSuccess = false;
			try {
				SearchAboutUtil search = new SearchAboutUtil();

				// Same error convention as GetDataAsync: an exception fills errorMsg and leaves
				// themePageInfo unset.
				themePageInfo = search.getThemeBySearchWithFabu(keyword);

			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			}

			return isGetSuccess;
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

						listViewSearch.setVisibility(View.VISIBLE);
						// Each search replaces the previous results instead of appending to them.
						listThemeSearchResult.clear();
						listThemeSearchResult.addAll(themePageInfo.getObj());
						adapterSearchTheme.notifyDataSetChanged();

					} else {
						// Each failure branch hides the list so results from an earlier search are
						// not left showing.
						listViewSearch.setVisibility(View.GONE);
						ToastAlone.showToast(SelectThemeActivity.this, themePageInfo.getMsg(), Toast.LENGTH_LONG);
					}

				} else {
					listViewSearch.setVisibility(View.GONE);
					ToastAlone.showToast(SelectThemeActivity.this, "未知错误", Toast.LENGTH_LONG);
				}
			} else {
				listViewSearch.setVisibility(View.GONE);
				ToastAlone.showToast(SelectThemeActivity.this, errorMsg, Toast.LENGTH_LONG);
			}
		}

	}

}
