/*
 * Shows a paged list of users who match a search keyword passed in the launching intent, with a
 * follow or unfollow control on each row. initView reads the keyword from the extras, initData
 * attaches the adapter and starts GetUserDataAsync for page one, and setListener wires pull-down
 * to reload page one and pull-up to fetch the next page. GetUserDataAsync calls SearchAboutUtil in
 * the background and, on the UI thread, replaces or extends mUserInfos, records the loaded page
 * and switches pull modes. ContentAdapter draws mUserInfos, and a tap on a row's control starts
 * GetDataTask, which stores the new focus type on that row's entry once the server replies.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.view.common.ToastAlone;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshBase.Mode;
import com.iss.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PlayerInfo;
import com.v1.toujiang.domain.SearchUpdataFocousInfo;
import com.v1.toujiang.domain.SearchUser2Obj;
import com.v1.toujiang.domain.SearchUser2PageInfo;
import com.v1.toujiang.domain.SearchVideo2ObjInator;
import com.v1.toujiang.domain.SetHead;
import com.v1.toujiang.option.util.SearchAboutUtil;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreUserActivity extends BaseActivity implements OnClickListener {

	private PullToRefreshListView mContentLv;
	private ListView mContent;
	private ContentAdapter mContentAdapter;
	/**
	 * Backing list read directly by ContentAdapter; its structure changes only in
	 * GetUserDataAsync.onPostExecute, and GetDataTask reaches entries by their position in it.
	 */
	private List<PlayerInfo> mUserInfos = new ArrayList<PlayerInfo>();
	private final int STATE_REFRESH = 0;
	private final int STATE_DOWNLOAD = 1;
	private int state = STATE_REFRESH;
	private String keyWord = "";
	/**
	 * Sent as the requested page size and also used as the last-page test: a reply with fewer than
	 * 20 users turns off pull-up.
	 */
	private int pageSize = 20;
	/**
	 * Index of the last page that loaded; pull-up asks for the one after it, so with pages 1 and 2
	 * loaded the next pull-up requests page 3.
	 */
	private int pageIndex = 1;
	TextView titleTxt;

	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_more_comm_activity_lay);
	}

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getExtras();
		TextView title = (TextView) findViewById(R.id.tv_caption);
		title.setText(R.string.search_more_header_title);
		flag = bundle.getInt("flag", 0);

		titleTxt = (TextView) findViewById(R.id.titleTxt);
		keyWord = bundle.getString("searchTxt");
		// The header first shows a count of 0; the first reply that carries a paginator rewrites
		// it with the real total.
		String val = getResources().getString(R.string.search_more_user_title,keyWord ,0 );
		Utility.ChangeTextViewPartWordsTextColor(titleTxt, val, getResources().getColor(
				R.color.title_alpha_blue),  bundle.getString("searchTxt"));
		mContentLv = (PullToRefreshListView) findViewById(R.id.lv_content);
		// Stops the list from scrolling while a refresh indicator is showing.
		mContentLv.setScrollingWhileRefreshingEnabled(false);

	}

	@Override
	protected void initData() {

		mContent = mContentLv.getRefreshableView();
		mContent.setBackgroundDrawable(null);
		mContentLv.setDividerDrawable(null);
		mContentLv.setBackgroundDrawable(null);
		// Both pull directions start enabled; a short page later narrows this to pull-down only.
		mContentLv.setMode(Mode.BOTH);

		mContentAdapter = new ContentAdapter();
		mContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mContent.setAdapter(mContentAdapter);

		// Starts with page 1, so its result replaces whatever the list holds.
		new GetUserDataAsync(pageIndex).execute();
	}

	@Override
	protected void setListener() {
		this.findViewById(R.id.iv_back).setOnClickListener(this);

		mContentLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time, abbreviated, become the pull header's last-updated
				// label.
				String labe = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(labe);

				// Pull-down restarts from the first page, whose result replaces the list rather
				// than appending to it.
				pageIndex = 1;
				new GetUserDataAsync(pageIndex).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Each load-more asks for the page after the field. The field is advanced only when
				// that page loads, so a failed load is asked for again.
				new GetUserDataAsync(pageIndex + 1).execute();
			}
		});
	}

	/**
	 * Fetches one page of matching users; its own pageIndex field hides the activity's field, and
	 * it holds the page this task asked for.
	 */
	private class GetUserDataAsync extends
			AsyncTask<Void, Void, Boolean> {
		private int pageIndex;
		private ProgressDialog pd;
		private SearchUser2PageInfo userPageInfo;
		private String errorMsg = "";
		public GetUserDataAsync( int pageIndex) {

			this.pageIndex = pageIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Utils.getProgressDialog(SearchMoreUserActivity.this,
					SearchMoreUserActivity.this.getResources().getString(
							R.string.get_data)
					, this);
			pd.show();

			
		}
		
		@Override
		protected void onCancelled() {
			// Ends the pull indicator when the task is cancelled so the header does not stay in
			// its refreshing state.
			if (mContentLv != null) {
				mContentLv.onRefreshComplete();
			}
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			Logger.i(TAG, "onPostExecute返回了");
			// errorMsg is set only when doInBackground threw; left empty, it means the request
			// returned and userPageInfo is examined instead.
			if(errorMsg.equals("")){
				if(userPageInfo != null){
					if(userPageInfo.getObj() != null){
						SearchUser2Obj list = userPageInfo.getObj();
						if (list != null) {
							SearchVideo2ObjInator obji = list.getPaginator();
							// isSetCount lets only the first reply carrying a paginator rewrite
							// the header, so later pages do not change the total shown.
							if (obji != null && !isSetCount) {
								isSetCount = true;
								int userCount = obji.getItems() ;
	
								String val = getResources().getString(R.string.search_more_user_title,keyWord ,userCount );
								Utility.ChangeTextViewPartWordsTextColor(titleTxt, val, getResources().getColor(
										R.color.title_alpha_blue),  keyWord);
							}
						}
						// A null user list leaves the list, the page index and the pull mode as
						// they were.
						if(list.getList() != null){
							// Page 1 replaces the list, as on first load or pull-down; any other
							// page is appended after the users already shown.
							if (pageIndex == 1) {

								mUserInfos.clear();
								mUserInfos.addAll(list.getList());
	
							} else {
	
								mUserInfos.addAll(list.getList());
	
							}
							// Copies this task's page into the activity field only after a page
							// arrives, which is what the pull-up handler relies on.
							SearchMoreUserActivity.this.pageIndex = pageIndex;
							// a short page is the last one, so loading more is turned off
							if(list.getList().size() < pageSize){
								mContentLv.setMode(Mode.PULL_DOWN_TO_REFRESH);
							} else {
								mContentLv.setMode(Mode.BOTH);
							}
							mContentAdapter.notifyDataSetChanged();
						}
					}else{
						// A reply without an obj shows the server's own message.
						ToastAlone.showToast(SearchMoreUserActivity.this, userPageInfo.getMsg(), 1);
					}
				}else {
					ToastAlone.showToast(SearchMoreUserActivity.this, "未知错误", 1);
				}
			}else {
				ToastAlone.showToast(SearchMoreUserActivity.this, errorMsg, 1);
			}
				
			// Runs on every outcome, so the pull indicator ends whether the page loaded or an
			// error toast was shown.
			if (mContentLv != null) {
				mContentLv.onRefreshComplete();
			} else {
				Logger.i(TAG, "不知道为啥没有刷新");
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				SearchAboutUtil search = new SearchAboutUtil() ;
				// Keyword, page size and page number are passed as strings, e.g. "20" and "1".
				userPageInfo = search.getUserBySearch(keyWord,  pageSize+"",pageIndex+"");
				
			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to the fixed error text when the exception has no message, so
				// errorMsg is never left empty after a failure.
				errorMsg = e.getMessage() != null ? e.getMessage() : "未知错误";
				if (mContentLv != null) {
					Logger.i(TAG, "mContentLv下来结束刷新11111");
					// doInBackground runs off the UI thread, so the list is told on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mContentLv.onRefreshComplete();
						}
					});
				}
			}
			// onPostExecute judges the result from errorMsg and userPageInfo, not from this value.
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads mUserInfos directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUserInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mUserInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PlayerInfo userInfo = mUserInfos.get(position);
			PlaceHolder ph = null;
			// Holder pattern: the row's subviews are looked up once and kept in the view's tag for
			// reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchMoreUserActivity.this).inflate(
						R.layout.search_more_user_activity_lay_item, null);

				ph = new PlaceHolder();
				ph.userHeadImg = (ImageView) convertView.findViewById(R.id.userHeadImg);
				ph.userName = (TextView) convertView.findViewById(R.id.userName);
				ph.fenshiCount = (TextView) convertView.findViewById(R.id.fenshiCount);
				ph.videoCount = (TextView) convertView.findViewById(R.id.videoCount);
				ph.layattention = (LinearLayout) convertView.findViewById(R.id.lay_attention);
				ph.ivAttention = (ImageView) convertView.findViewById(R.id.iv_attention);
				ph.tvAttention = (TextView) convertView.findViewById(R.id.tv_attention);
				convertView.setTag(ph);
			} else {
				ph = (PlaceHolder) convertView.getTag();
			}
			SetHead setHead = new SetHead();
			setHead.setHead(userInfo.getUserImg(), userInfo.getSex(),ph.userHeadImg);
			// Uses the nickname unless it is null, empty or the literal text "null"; in those
			// cases the user name is shown.
			if(userInfo.getNickName() != null  && !userInfo.getNickName().equals("") && !userInfo.getNickName().equals("null")) {
				ph.userName.setText(userInfo.getNickName());
			} else {
				ph.userName.setText(userInfo.getUserName());
			}
			ph.fenshiCount.setText("粉丝：" + userInfo.getFansCount());
			ph.videoCount.setText("视频：" + userInfo.getVideoCount());
			// Captured so the later request result is stored on the same list entry this row
			// showed.
			final int pos = position ;
			
			// A recycled row may come from the signed-in user's own row, which hid the control.
			ph.layattention.setVisibility(View.VISIBLE);
			if(LoginInfo.getInstance().isLogin()){
				// Hides the control on the signed-in user's own row; the numeric id is turned into
				// a string to compare with the stored id.
				if(LoginInfo.getInstance().getUserId().equals("" + userInfo.getUserId())){
					ph.layattention.setVisibility(View.GONE);
				}
			}
			/**
			 * Focus types 1 and 2 mean the user is already followed; 2 is mutual.
			 * Tapping follows (type "1") or unfollows (type "2").
			 */
			ph.layattention.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Not-followed branch: a signed-out user is sent to login with loginFlag 2;
					// otherwise a follow request of type "1" is sent, with focus type 1 to store
					// on success.
					if(userInfo.getFocusType() != 1 && userInfo.getFocusType() != 2){
						if (!LoginInfo.getInstance().isLogin()) {
							
							Intent intent = new Intent();
							intent.setClass(SearchMoreUserActivity.this,
									SettingLoginActivity.class);
							intent.putExtra("loginFlag", 2);
							startActivity(intent);
						} else {

							   // Only one GetDataTask may be in flight across all rows; a tap
							   // while one is running only logs a message.
							   if(task == null){
                                   task = new GetDataTask(LoginInfo.getInstance().getUserId(), userInfo.getUserId() + "",  "1",
                                           pos, 1);
                                   task.execute();
                               }else if(task.getStatus()!= AsyncTask.Status.RUNNING){
                                   task = new GetDataTask(LoginInfo.getInstance().getUserId(), userInfo.getUserId() + "",  "1",
                                           pos, 1);
                                   task.execute();
                               }else{
                                   Logger.i(TAG, "正在上传服务器，请稍侯");
                               }
						}
					}else{
						// Already-followed branch: login opens for a result with loginFlag 5;
						// otherwise an unfollow request of type "2" is sent, with focus type 0 to
						// store on success.
						if (!LoginInfo.getInstance().isLogin()) {
							Intent intent = new Intent();
							intent.setClass(SearchMoreUserActivity.this,
									SettingLoginActivity.class);
							intent.putExtra("loginFlag", 5);
							startActivityForResult(intent,1);
						} else {

                            if(task == null){
                                task = new GetDataTask(LoginInfo.getInstance().getUserId(), userInfo.getUserId() + "",  "2",
                                        pos, 0);
                                task.execute();
                            }else if(task.getStatus()!= AsyncTask.Status.RUNNING){
                                task = new GetDataTask(LoginInfo.getInstance().getUserId(), userInfo.getUserId() + "",  "2",
                                        pos, 0);
                                task.execute();
                            }else{
                                Logger.i(TAG, "正在上传服务器，请稍侯");
                            }
						}
					}
						// Redraws at once, but the row's focus type stays unchanged until
						// GetDataTask reports back.
						ContentAdapter.this.notifyDataSetChanged();
				}
			});
			
			
			
			// Types 0 and 3 draw the follow button with its icon; type 2 draws the mutual label;
			// every other value, type 1 included, draws the followed label.
			if(userInfo.getFocusType() == 0 ||userInfo.getFocusType() == 3){
				ph.layattention.setBackgroundResource(R.drawable.icon_attention_bg_normal);
				ph.ivAttention.setVisibility(View.VISIBLE);
				ph.tvAttention.setText("关注");
			}else if(userInfo.getFocusType() == 2){
				ph.layattention.setBackgroundResource(R.drawable.icon_attention_bg_press);
				ph.ivAttention.setVisibility(View.GONE);
				ph.tvAttention.setText("相互关注");
			}else{
				ph.layattention.setBackgroundResource(R.drawable.icon_attention_bg_press);
				ph.ivAttention.setVisibility(View.GONE);
				ph.tvAttention.setText("已关注");
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(LoginInfo.getInstance().isLogin()
							&& LoginInfo.getInstance().getUserId().equals("" + userInfo.getUserId())){
					}
				}
			});
			
			return convertView;

		}

		/**
		 * Holds one row's subviews so getView can refill them without new lookups.
		 */
		private class PlaceHolder {
			ImageView userHeadImg;
			TextView userName;
			TextView videoCount;
			TextView fenshiCount;
			LinearLayout layattention;
			ImageView ivAttention;
			TextView tvAttention;
		}
	}

	
	/**
	 * The follow or unfollow request most recently started, shared by every row to keep requests
	 * one at a time.
	 */
	GetDataTask task;
    /**
     * Set once the header shows the real user count; never reset, so later replies leave the
     * header alone.
     */
    private boolean isSetCount = false ;
	 /**
	  * Sends one follow or unfollow change and, when the server accepts it, stores the new focus
	  * type on the row at pos.
	  */
	 private class GetDataTask extends AsyncTask<Object, Void, Void> {
         private ProgressDialog pd;
         SearchUpdataFocousInfo focousPageInfo;
         String userId = "";
         String focusUserId = "";
         String typeId = "";
         int pos = 0 ;
         /**
          * Focus type written to the row on success: 1 after a follow request, 0 after an unfollow
          * request.
          */
         int attentionId = 0;
         int result = -1;
         public GetDataTask(String userId,String focusUserId ,String typeId,int pos,int attentionId) {
        	 this.userId = userId;
        	 this.focusUserId= focusUserId;
        	 this.typeId=typeId;
        	 this.pos = pos;
        	 this.attentionId = attentionId;
         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             pd = Utils.getProgressDialog(SearchMoreUserActivity.this, "正在加载数据...",
                     this);
             pd.show();
         }

         @Override
         protected Void doInBackground(Object... params) {

             try {
            	  SearchAboutUtil searchUtil = new SearchAboutUtil();
                  // Any exception leaves focousPageInfo null, which onPostExecute reports with the
                  // network error toast.
                  focousPageInfo = searchUtil.updataAttentionInfo1(userId, focusUserId,typeId);
				
             }
             catch (Exception e) {
                 e.printStackTrace();
             }
             return null;
         }

         @Override
         protected void onPostExecute(Void reult) {
         	 Logger.i(TAG, "result=="+result);
             if (pd != null && pd.isShowing()) {
                 pd.cancel();
             }
                     if(focousPageInfo!=null){
                     	// Code "0" counts as success; a reply whose message contains the
                     	// already-followed text is handled the same way, so the row matches the
                     	// server's state.
                     	if(focousPageInfo.getResult().getCode().equals("0")){
                       	  mUserInfos.get(pos).setFocusType(attentionId );
                         if(mContentAdapter != null) {
                             mContentAdapter.notifyDataSetChanged();
                         }
                     	}else if(focousPageInfo.getResult().getMessage().contains("已关注")){
                     		mUserInfos.get(pos).setFocusType(attentionId );
                     		 if(mContentAdapter != null) {
                                 mContentAdapter.notifyDataSetChanged();
                             }
                     	}
                     	
                     }else{
                    	 ToastAlone.showToast(SearchMoreUserActivity.this, "网络异常，请稍后再试！", 1);
                     }

         }
     }
}
