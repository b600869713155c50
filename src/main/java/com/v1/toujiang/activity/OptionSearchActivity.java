/*
 * Implements the search screen: it shows saved search history, takes a keyword typed or picked
 * from that history, and loads paged results into a two-column grid. A search from the Enter key,
 * the search view or a history row goes through searchToGetData, which sets strKey and currentPage
 * and starts the refresh layout; its onRefresh listener then calls getSearchData, and load-more
 * calls it with the next page. getSearchData cancels any earlier request, and its callback fills
 * the adapter and advances currentPage. History rows live in SearchKeyDbUtil and are mirrored in
 * listKey, which both the delete callback and the list adapter work on. The listeners set in
 * setListener use the view fields assigned in initView.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.utils.DensityUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.SearchKeyAdapter;
import com.v1.toujiang.adapter.SearchResultNewAdapter;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.SearchResultDataResponse;
import com.v1.toujiang.httpresponse.databean.ChannelVideoBean;
import com.v1.toujiang.option.db.SearchKeyDbUtil;
import com.v1.toujiang.option.db.SearchKeyInfo;
import com.v1.toujiang.util.CustomProgressDialog;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 搜索页面
 */
public class OptionSearchActivity extends BaseActivity{

	/**
	 * Tag passed to Logger for this screen's log lines.
	 */
	private final String TAG = "OptionSearchActivity";//log标识

	TextView aboutTitle;
	RelativeLayout aboutTitleBack;

	private SearchResultNewAdapter mSearchResultNewAdapter;
	//空view
	private View emptyResultView;
	private TextView emptyTextView;
	private ImageView emptyImageView;

	/**
	 * The current search request; getSearchData cancels it before replacing it, so only the latest
	 * page request is kept here.
	 */
	private RequestCall mSearchRequestCall;
	private CustomProgressDialog mProgressDialog;
	private String userId="";
	private TwinklingRefreshLayout mTwinklingRefreshLayout=null;
	private RecyclerView mRecyclerView;
	/**
	 * Next page to request: reset to 1 before a new search and incremented only when a response
	 * has items, so an empty page leaves it unchanged.
	 */
	private int currentPage=1;
	
	private RelativeLayout layoutKeyWord=null;//关键词布局
	private RelativeLayout layoutNoKeyWord=null;  //没有关键词的布局
	private boolean isLayoutNoKey=false;   //没有关键词的布局是否显示 true：显示，false：隐藏
	private Button btnKeyWordClear=null;
	private ListView listView_search_key=null;
	private SearchKeyAdapter adapter=null;
	private boolean isLayoutKey=false;    //历史记录布局是否显示 true：显示，false：隐藏
	private EditText editSearchCon=null;
	/**
	 * Set when Enter starts a search and cleared by touching the box or by an empty query; onKey
	 * does not filter by key action, so this stops one Enter press from searching twice.
	 */
	private boolean isOnclickSearch=false;

	public static final int STATE_LOGIN = 1;  //登录

	public String strKey="";

	private ImageView btnClearText=null;
	private TextView searchCancel=null;

	//屏幕分辨率
	private DisplayMetrics screenInfo;


	private final int pageSize=20;  //每页的数量
	private final int TYPE_HAS_DATA = 0; //登录已有历史搜索数据
	private final int TYPE_HAS_NoDATA = 1; //登录没有历史搜索数据
	private int type= TYPE_HAS_DATA ; //初始态有历史搜索数据


	private int videos=0;

	/**
	 * In-memory copy of the history rows; it is reloaded from the database on touch and after each
	 * search, and it is the list the history adapter shows.
	 */
	private ArrayList<SearchKeyInfo>listKey=new ArrayList<SearchKeyInfo>();

	private View view_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {

		searchCancel = (TextView)findViewById(R.id.search_cancel);

		//调用进度条
		mProgressDialog = Utils.getProgressDialog(this, mSearchRequestCall, getResources().getString(R.string.get_data));
		
		layoutKeyWord = (RelativeLayout)findViewById(R.id.search_keylist_back);
		layoutNoKeyWord = (RelativeLayout)findViewById(R.id.search_nocondition_back);
		btnKeyWordClear = (Button)findViewById(R.id.search_key_clear);
		listView_search_key = (ListView)findViewById(R.id.search_key_listview);
		editSearchCon = (EditText)findViewById(R.id.search_condition_edit);	
		btnClearText = (ImageView)findViewById(R.id.search_btn_clear_key);
		
		mTwinklingRefreshLayout=(TwinklingRefreshLayout)findViewById(R.id.search_videolist_twinkling);
		mRecyclerView=(RecyclerView)mTwinklingRefreshLayout.findViewById(R.id.search_video_list);
		//空白显示view
		emptyResultView = findViewById(R.id.search_empty_view);

		view_search = findViewById(R.id.view_search);

		// Tapping the empty or error view retries the first page of the current keyword.
		emptyResultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPage=1;
				getSearchData(currentPage,strKey,true);
			}
		});
		emptyTextView= (TextView) emptyResultView.findViewById(R.id.search_no_content);
		emptyImageView= (ImageView) emptyResultView.findViewById(R.id.search_no_content_icon);
		// Two spans, orientation 1 (RecyclerView.VERTICAL), not reversed.
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2,1,false);
		mRecyclerView.setLayoutManager(mGridLayoutManager);

		mRecyclerView.addItemDecoration(new RecycleViewDivider(
				this, 1, DensityUtils.dipToPx(8), getResources().getColor(R.color.color_f9f9f9)
				) );

		mSearchResultNewAdapter = new SearchResultNewAdapter(this);
		mRecyclerView.setAdapter(mSearchResultNewAdapter);

		// The user cannot pull to refresh, but searchToGetData still triggers onRefresh through
		// startRefresh, so onRefresh is where a new first-page load begins.
		mTwinklingRefreshLayout.setEnableRefresh(false);
		mTwinklingRefreshLayout.setOverScrollTopShow(false);//禁止顶部下拉刷新
		mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				// A new search always restarts at page 1, stops any load-more animation and asks
				// for the results to be replaced.
				currentPage=1;
				mTwinklingRefreshLayout.finishLoadmore();
				getSearchData(currentPage,strKey,true);
			}
			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				// currentPage already points past the last loaded page, so this asks for the next
				// one and appends it.
				mTwinklingRefreshLayout.finishRefreshing();
				getSearchData(currentPage,strKey,false);
			}
		});
	}

	@Override
	protected void initData() {
		if (LoginInfo.getInstance().isLogin()) {
			userId = LoginInfo.getInstance().getUserId();
		}
		// Screen metrics are stored here but not read by the code shown.
		screenInfo = Utils.getScreenInfo(this);
		initKeyWord();
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editSearchCon.addTextChangedListener(watcher);
	}

	/**
	 * Picks the initial layout: null and empty history both show the no-history layout, and any
	 * saved rows show the history list.
	 */
	private void initKeyWord() {
		listKey = SearchKeyDbUtil.getKeyInfo(OptionSearchActivity.this);
		if(listKey==null){
			layoutNoKeyWord.setVisibility(View.VISIBLE);
			isLayoutNoKey = true;
		}
		else{
			if(listKey.size()<=0){
				layoutNoKeyWord.setVisibility(View.VISIBLE);
				isLayoutNoKey = true;
			}
			else if(listKey.size()>0){
				// Clearing the adapter makes setKeyListHeight build a new one bound to the list
				// just loaded.
				adapter=null;
				setKeyListHeight(listKey);
				layoutKeyWord.setVisibility(View.VISIBLE);
				isLayoutKey = true;
			}
		}
	}

	/**
	 * Sizes the ListView at 52 dp per row so the whole history shows without the list scrolling,
	 * e.g. 3 keys give 156 dp, then creates the adapter or pushes the list to the existing one.
	 */
	private void setKeyListHeight(ArrayList<SearchKeyInfo>listKey){
		
		ViewGroup.LayoutParams layoutParams = listView_search_key.getLayoutParams(); 
		layoutParams.height = DensityUtils.dipToPx(52)*listKey.size();
		layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
		listView_search_key.setLayoutParams (layoutParams);

		if(adapter==null){
			adapter = new SearchKeyAdapter(OptionSearchActivity.this,listKey);
			adapter.setCallBackDel(mCallBackDel);
			listView_search_key.setAdapter(adapter);
		}
		else{
			adapter.setCallBackDel(mCallBackDel);
			adapter.updata(listKey);
		}
	}
	
	/**
	 * Called by the adapter when a row's delete is tapped. It removes the row from the database by
	 * key text and from listKey, then resizes the list. The bounds check skips a position that is
	 * out of range. When the last row is gone, clearAllSearchKey switches to the no-history
	 * layout; it deletes nothing because the list is empty.
	 */
	private SearchKeyAdapter.CallBackDel mCallBackDel = new SearchKeyAdapter.CallBackDel() {
		@Override
		public void update(int position) {
			if(listKey.size()>position){
				SearchKeyDbUtil.deleteSearchKey(OptionSearchActivity.this,listKey.get(position).key);
				listKey.remove(position);
				setKeyListHeight(listKey);
			}
			if (listKey.size() <= 0) {
				clearAllSearchKey(listKey);
			}

		}
	};

	//收起软键盘
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void editOnClick(){

		// Touching the box hides results and reloads history so the list is up to date; returning
		// false lets the EditText still handle the touch itself.
		editSearchCon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				isOnclickSearch =false;
				listKey = SearchKeyDbUtil.getKeyInfo(OptionSearchActivity.this);
				mTwinklingRefreshLayout.setVisibility(View.GONE);
				if(listKey==null){
					layoutNoKeyWord.setVisibility(View.VISIBLE);
					isLayoutNoKey = true;
				}
				else{
					if(listKey.size()<=0){
						layoutNoKeyWord.setVisibility(View.VISIBLE);
						isLayoutNoKey = true;
					}
					else if(listKey.size()>0){
						layoutNoKeyWord.setVisibility(View.GONE);
						isLayoutNoKey = false;
						layoutKeyWord.setVisibility(View.VISIBLE);
						isLayoutKey = true;
						setKeyListHeight(listKey);
					}
				}


				return false;
			}
		});
		
		// Enter starts a search with the box text, the same path as the search view's click
		// handler.
		editSearchCon.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			    switch(keyCode) {  
			     case KeyEvent.KEYCODE_ENTER:
			    	 if(isOnclickSearch)
			    		 Logger.i(TAG, "editSearchCon_onClick");
			    	 else{
			    		 if(!isOnclickSearch)
			    			 isOnclickSearch =true;

							layoutNoKeyWord.setVisibility(View.GONE);
							isLayoutNoKey = false;
			    		 Logger.i(TAG, "editSearchCon_onClick11111111");
			    		 // This local strKey hides the field; the field is only updated after the
			    		 // connectivity check passes.
			    		 String strKey = editSearchCon.getText().toString().trim();

			    		 // An empty query resets isOnclickSearch so the next Enter press can
			    		 // search again.
			    		 if(strKey.equals("")){
									hideSoftInput();
									editSearchCon.setText("");
									layoutKeyWord.setVisibility(View.INVISIBLE);
									isLayoutKey = false;
									isOnclickSearch =false;
									showToast(R.string.search_no);
								}
								else{
									if (!Helper.checkConnection(OptionSearchActivity.this)) {
										showToast(R.string.net_no);
										hideSoftInput();
										layoutKeyWord.setVisibility(View.INVISIBLE);
										isLayoutKey = false;
									} else {
										OptionSearchActivity.this.strKey = strKey;
										hideSoftInput();
										layoutKeyWord.setVisibility(View.INVISIBLE);
										isLayoutKey = false;
										searchToGetData(strKey);

										// Records the key after the search starts. An exact,
										// case-sensitive match skips the insert. If there are
										// already 10 or more rows, the row at index 0 is deleted
										// first, so 10 saved keys plus a new one give one delete
										// and one add.
										listKey = SearchKeyDbUtil.getKeyInfo(OptionSearchActivity.this);
										if (listKey == null) {
											SearchKeyInfo keyInfo = new SearchKeyInfo();
											keyInfo.key = strKey;
											SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
										} else {
											if (listKey.size() > 0) {
												boolean isSame = false;
												for (int i = 0; i < listKey.size(); i++) {
													SearchKeyInfo keyInfo = listKey.get(i);
													if (strKey.equals(keyInfo.key)) {
														isSame = true;
														break;
													}
												}
												if (!isSame) {
													SearchKeyInfo keyInfo = new SearchKeyInfo();
													keyInfo.key = strKey;
													if (listKey.size() >= 10) {
														SearchKeyDbUtil.deleteSearchKey(OptionSearchActivity.this, listKey.get(0).key);
													}
													SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
												}
											} else {
												SearchKeyInfo keyInfo = new SearchKeyInfo();
												keyInfo.key = strKey;
												SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
											}
										}
									}
								}
							}

			    	
			        break;
				default:
					break;
			    }  
				// Returning false lets the EditText process the key as well.
				return false;

			}
		});
	}

	
	/**
	 * Picking a history row puts it in the box and searches it; the history itself is not changed.
	 */
	private void layoutKeyWordOnClick(){
		listView_search_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View arg1, int pos,
					long arg3) {
				layoutNoKeyWord.setVisibility(View.GONE);
				isLayoutNoKey = false;
				isLayoutKey = false;
				layoutKeyWord.setVisibility(View.INVISIBLE);
				hideSoftInput();
				String strKey = ((SearchKeyInfo)(adapter.getItem(pos))).key;
				editSearchCon.setText(strKey);
				OptionSearchActivity.this.strKey = strKey;
				Logger.i(TAG, "点击关键词="+strKey);
				if (!Helper.checkConnection(OptionSearchActivity.this)) {
					showToast(R.string.net_no);
				} else {
					searchToGetData(strKey);
				}

			}
		});
		
		btnKeyWordClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rereads the rows from the database instead of using listKey, so all stored rows
				// are deleted.
				ArrayList<SearchKeyInfo>listKey = SearchKeyDbUtil.getKeyInfo(OptionSearchActivity.this);
				clearAllSearchKey(listKey);
			}
		});
	}
	
	/**
	 * Deletes each given row from the database, hides the history list and shows the no-history
	 * layout.
	 */
	private void clearAllSearchKey(ArrayList<SearchKeyInfo>listKey){
		layoutKeyWord.setVisibility(View.INVISIBLE);
		isLayoutKey = false;

		for(int i=0;i<listKey.size();i++){
			SearchKeyInfo keyInfo = listKey.get(i);
			SearchKeyDbUtil.deleteSearchKey(OptionSearchActivity.this, keyInfo);
		}
		layoutNoKeyWord.setVisibility(View.VISIBLE);
		isLayoutNoKey = true;
		editSearchCon.setHint(R.string.hint_search_label);
	}
	
	/**
	 * Starts no request itself; it sets the keyword and page, hides the empty view, and
	 * startRefresh leads to getSearchData(1, strKey, true) through onRefresh.
	 */
	private void searchToGetData(String strKey) {
		layoutKeyWord.setVisibility(View.GONE);
		isLayoutKey = false;
		currentPage=1;
		OptionSearchActivity.this.strKey = strKey;
		emptyResultView.setVisibility(View.GONE);
		mTwinklingRefreshLayout.startRefresh();
	}

	@Override
	protected void setListener() {
		editOnClick();
		layoutKeyWordOnClick();

		searchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btnClearText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				editSearchCon.setText("");
			}
		});

		// Same search and history logic as the Enter handler, but without the isOnclickSearch
		// check, since a click fires once.
		view_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layoutNoKeyWord.setVisibility(View.GONE);
				isLayoutNoKey = false;
				Logger.i(TAG, "editSearchCon_onClick11111111");
				String strKey = editSearchCon.getText().toString().trim();

				if(TextUtils.isEmpty(strKey) || strKey.equals("")){
					hideSoftInput();
					editSearchCon.setText("");
					layoutKeyWord.setVisibility(View.INVISIBLE);
					isLayoutKey = false;
					isOnclickSearch =false;
					showToast(R.string.search_no);
				}
				else{
					if (!Helper.checkConnection(OptionSearchActivity.this)) {
						showToast(R.string.net_no);
						hideSoftInput();
						layoutKeyWord.setVisibility(View.INVISIBLE);
						isLayoutKey = false;
					} else {
						OptionSearchActivity.this.strKey = strKey;
						hideSoftInput();
						layoutKeyWord.setVisibility(View.INVISIBLE);
						isLayoutKey = false;
						searchToGetData(strKey);

						listKey = SearchKeyDbUtil.getKeyInfo(OptionSearchActivity.this);
						if (listKey == null) {
							SearchKeyInfo keyInfo = new SearchKeyInfo();
							keyInfo.key = strKey;
							SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
						} else {
							if (listKey.size() > 0) {
								boolean isSame = false;
								for (int i = 0; i < listKey.size(); i++) {
									SearchKeyInfo keyInfo = listKey.get(i);
									if (strKey.equals(keyInfo.key)) {
										isSame = true;
										break;
									}
								}
								if (!isSame) {
									SearchKeyInfo keyInfo = new SearchKeyInfo();
									keyInfo.key = strKey;
									if (listKey.size() >= 10) {
										SearchKeyDbUtil.deleteSearchKey(OptionSearchActivity.this, listKey.get(0).key);
									}
									SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
								}
							} else {
								SearchKeyInfo keyInfo = new SearchKeyInfo();
								keyInfo.key = strKey;
								SearchKeyDbUtil.addSearchKeyInfo(OptionSearchActivity.this, keyInfo);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Cancels the pending search, if any, and drops the reference so the next request starts
	 * fresh.
	 */
	private void cancelRequest(){
		if(mSearchRequestCall!=null){
			mSearchRequestCall.cancel();
		}
		mSearchRequestCall=null;
	}

	//获取搜索数据
	private void getSearchData(final int pageIndex, String strkeyKey,final boolean isRefresh) {
		cancelRequest();
		mSearchRequestCall = V1TouJiangHttpApi.getInstance().getSearchData(strkeyKey, pageIndex, new GenericsCallback<SearchResultDataResponse>(new JsonGenericsSerializator()) {

			@Override
			public void onBefore(okhttp3.Request request, int id) {
				// Only a first-page load shows the blocking dialog; later pages use the load-more
				// footer.
				if(pageIndex==1){
					if(!mProgressDialog.isShowing()){
						mProgressDialog.show();
					}
				}else{
					mProgressDialog.dismiss();
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed first page shows the tap-to-retry empty view; a failed later page only
				// ends loading in onAfter.
				if(pageIndex==1){
					emptyResultView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAfter(int id) {
				// Runs after success or error, so the dialog and both refresh animations always
				// end.
				if(mProgressDialog.isShowing()){
					mProgressDialog.cancel();
				}
				mTwinklingRefreshLayout.finishLoadmore();
				mTwinklingRefreshLayout.finishRefreshing();
			}

			@Override
			public void onResponse(SearchResultDataResponse response, int id) {
				// A non-empty list replaces or appends items and advances the page: 20 items on
				// page 1 set currentPage to 2 for the next load-more. An empty first page shows
				// the empty view, and an empty later page shows a toast.
				ArrayList<ChannelVideoBean> searchList=(ArrayList<ChannelVideoBean>)response.getBody().getData();
				if(null!=searchList&&searchList.size()>0){
					mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
					emptyResultView.setVisibility(View.GONE);
					if(isRefresh){
						mSearchResultNewAdapter.setItemList(searchList);
						currentPage++;
					}else{
						mSearchResultNewAdapter.addItems(searchList);
						currentPage++;
					}
				}else{
					if(pageIndex==1){
						emptyResultView.setVisibility(View.VISIBLE);
					}else{
						showToast(R.string.no_more_data);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking start, paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("搜索页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索页");
	}
	
	//有输入内容时显示清除按钮
	private TextWatcher watcher = new TextWatcher(){

		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, 
									  int count, int after) {}
		public void onTextChanged(CharSequence s, int start, 
								  int before, int count) { 
			int strLength = editSearchCon.getText().toString().length();
			if(strLength<=0){
				btnClearText.setVisibility(View.GONE);
			}
			else{
				btnClearText.setVisibility(View.VISIBLE);
			}
		}
	};
}
