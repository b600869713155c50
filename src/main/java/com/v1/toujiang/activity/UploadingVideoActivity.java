/*
 * Lists the user's locally recorded video uploads in a pull-to-refresh list. Rows come from
 * PersonalCenterUploadDB with state "0" rows first, and each is wrapped in an UploadInfo held in
 * infos. After loading, and on each pull-down, it asks NetEngine for the server status of every
 * row's sourceid: status 1 rows are deleted locally and status 2 rows become state "3". The row
 * whose sourceid matches the shared UploadInfo singleton gets a polling thread that posts progress
 * to percentHandler. When that upload reaches 100, the row becomes state "2" and GetVideoToZhuanma
 * reports it, saving state "1" or "2" to the database.
 */
package com.v1.toujiang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.Header;
import com.v1.toujiang.domain.UploadInfo;
import com.v1.toujiang.domain.VideoInfo;
import com.v1.toujiang.domain.VideoStateOfUploadPageInfo;
import com.v1.toujiang.domain.VideoStateOfUploadPageObj;
import com.v1.toujiang.domain.VideoToZhuanmaPageInfo;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.exception.ServicesException;
import com.v1.toujiang.option.db.PersonalCenterUploadDB;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadingVideoActivity extends BaseActivity
{

	
	private final String TAG = "UploadingVideoActivity";
	
	/**
	 * Rows shown by the adapter, in display order. Indexes into this list travel in message arg2
	 * and task positions, so removing a row shifts the row those indexes point at.
	 */
	private List<UploadInfo> infos = new ArrayList<UploadInfo>();
	PullToRefreshListView listViewRefresh;
	ListView listViewVideo;
	UploadVideoAdapter adapter = new UploadVideoAdapter();
	
	TextView text_title;
	
	/**
	 * Latest server status query, kept so a refresh or onDestroy can cancel it before it reports
	 * back.
	 */
	GetVideoStateAsync taskVideo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_video);
	}
	
	@Override
	protected void initView()
	{
		super.initView();
		
		text_title = (TextView)findViewById(R.id.tv_title);
		listViewRefresh = (PullToRefreshListView)findViewById(R.id.upload_video_listView);
		
		// Only the pull-down gesture starts a refresh, which is why the pull-up callback is left
		// empty.
		listViewRefresh.setScrollingWhileRefreshingEnabled(false);
		listViewRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		listViewVideo = listViewRefresh.getRefreshableView();
	}


	@Override
	protected void initData()
	{
		super.initData();
		
		text_title.setText(R.string.upload_video_title);
		List<VideoInfo> mVidoList = new ArrayList<VideoInfo>();
		List<Header> listHeaderDb = getUploadOrHistoryData(mVidoList);
		
		Logger.i(TAG, "mVidoList.size="+mVidoList.size());
		// With a null or empty database result, no adapter is set and no status query runs, so the
		// list stays empty.
		if(listHeaderDb!=null&&listHeaderDb.size()>0)
		{
			ruseTheAllVideoData(listHeaderDb);//合并数据库中的上传视频列表
			listViewVideo.setAdapter(adapter);
			
			String soruceIds = getAllSourceId();
			
			taskVideo = new GetVideoStateAsync(soruceIds);
			taskVideo.execute();
		}
	}
	
	/**
	 * Joins the sourceid of every row in infos with commas in display order. For example, rows a,
	 * b and c give "a,b,c", and an empty infos gives "".
	 */
	private String getAllSourceId() {
		StringBuffer sourceId = new StringBuffer() ;
		for(int i = 0;i < infos.size();i++)
		{
			if(i != 0)
			{
				sourceId.append(",");
			}
			sourceId.append(infos.get(i).getHerder().sourceid);
		}
		String soruceIds = sourceId.toString();
		return soruceIds;
	}
	
	

	@Override
	protected void setListener()
	{
		super.setListener();
		
		findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UploadingVideoActivity.this.finish();
			}
		});
		
		listViewRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A new status query for the current rows cancels and replaces any earlier task.
				if(taskVideo!=null)
				{
					taskVideo.cancel(true);
					taskVideo = null;
				}
				// Ids are rebuilt from the current infos, so rows removed by an earlier status
				// response are not queried again.
				String soruceIds = getAllSourceId();
				taskVideo = new GetVideoStateAsync(soruceIds);
				taskVideo.execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
			}
		});
		
	}

	/**
	 * Appends one UploadInfo per header to infos. Headers already in state "2" get a
	 * GetVideoToZhuanma call at once, with index i as the position; i matches the row's index in
	 * infos only while infos started empty.
	 */
	private void ruseTheAllVideoData(List<Header> listHeaderDb)
	{
		for(int i=0;i<listHeaderDb.size();i++)
		{
			Header header = listHeaderDb.get(i);
			UploadInfo upInfo = new UploadInfo();
			upInfo.setHerder(header);
			infos.add(upInfo);
			
			if(header.state.equals("2"))
			{
				new GetVideoToZhuanma(header,i).execute();
			}
		}
	}

	private List<Header> getUploadOrHistoryData(List<VideoInfo> mVildoList) {
		String strSourceId = "";
		List<Header> listHeaderDb = getListHeaderDb(strSourceId);
		
		return listHeaderDb;
	}

	/**
	 * Returns the sourceid of the upload the singleton reports as running, or "" when none is
	 * running.
	 */
	private String getUploadSourceId() {
		String strSourceId = "";
		
		if(UploadInfo.getInstance().isUploading())
		{
			//当前正在上传的视频
			strSourceId = UploadInfo.getInstance().getHerder().sourceid;
		}
		return strSourceId;
	}

	private List<Header> getListHeaderDb(String strSourceId) {
		PersonalCenterUploadDB.getInstance(this);
		List<Header> listHeaderDb = PersonalCenterUploadDB.getUploadInfos(UploadingVideoActivity.this);
		
		if(listHeaderDb!=null)
		{
			Logger.i(TAG, "listHeaderDb.size=="+listHeaderDb.size());
			if(listHeaderDb.size()>0)
			{
				// 状态为"0"的排在前面，其余的排在后面
				List<Header> listTemp = new ArrayList<Header>();
				for(int i=0;i<listHeaderDb.size();i++)
				{
					Header head = listHeaderDb.get(i);
					Logger.i(TAG, "head.scenario="+head.scenario);
					if(head.state.equals("0"))
					{
						listTemp.add(head);
					}
				}
				for(int i=0;i<listHeaderDb.size();i++)
				{
					Header head = listHeaderDb.get(i);
					if(!head.state.equals("0"))
					{
						listTemp.add(head);
					}
				}
				
				// The database's list object is emptied, and the reordered copy is what gets
				// returned.
				listHeaderDb.clear();
				listHeaderDb =listTemp;
			}
		}
		return listHeaderDb;
	}
	


	
	/**
	 * Binds rows from infos against the shared UploadInfo singleton; an item's id is just its
	 * position.
	 */
	class UploadVideoAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		
		public UploadVideoAdapter()
		{
		}
		
		@Override
		public int getCount()
		{
			return infos.size();
		}

		@Override
		public Object getItem(int position)
		{
			return infos.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder ;
			if (convertView != null)
			{
				holder = (ViewHolder)convertView.getTag();
			}
			else
			{
				holder = new ViewHolder();
				
				// The inflater is created once, from the parent's context, the first time a new
				// row view is needed.
				if (mInflater == null)
				{
					mInflater = LayoutInflater.from(parent.getContext());
				}
				convertView = mInflater.inflate(R.layout.item_upload_video,parent,false);
				
				holder.uploading = (TextView)convertView.findViewById(R.id.item_upload_txt_upload);
				holder.progress = (ProgressBar)convertView.findViewById(R.id.item_upload_progress);
				holder.uploadingSize = (TextView)convertView.findViewById(R.id.item_upload_txt_size);
				holder.icon = (ImageView)convertView.findViewById(R.id.item_upload_img_icon);
				holder.layoutBtn = (RelativeLayout)convertView.findViewById(R.id.item_upload_img_back);
				holder.uploadingTitle = (TextView)convertView.findViewById(R.id.item_upload_txt_title);
				
				convertView.setTag(holder);
			}
			
			final int pos = position;
			final UploadInfo info = infos.get(pos);
			
			holder.uploadingTitle.setText(info.getHerder().title);
			// The row whose sourceid equals the singleton's header is treated as the one
			// uploading. It shows the progress bar and the singleton's sizes, and starts the
			// polling thread only when none exists, so at most one thread from this activity polls
			// at a time.
			if(UploadInfo.getInstance().getHerder()!=null&&info.getHerder().sourceid.equals(UploadInfo.getInstance().getHerder().sourceid))
			{
				holder.progress.setVisibility(View.VISIBLE);
				holder.uploading.setText(R.string.upload_txt_loading);
				holder.progress.setProgress(info.getProgress());
				
				if(threadUploadVideo==null)
				{
					threadUploadVideo = new ThreadUploadVideo(pos);
					threadUploadVideo.start();
				}
				// Builds a size line such as "12M/40M" from the singleton's uploaded and total
				// sizes.
				holder.uploadingSize.setText(
							UploadInfo.getInstance().getUploadSize()+"M/"
									  				+UploadInfo.getInstance().getUploadTotalSize()+"M"
						);
				
			}
			else
			{
				// Both branches map states 1 and 2 to the zhuanma text and 3 to the failure text.
				// They differ only for other states: waiting text while the singleton holds a
				// header, continue text when it holds none.
				if(UploadInfo.getInstance().getHerder()!=null)
				{
					if(info.getHerder().state.equals("1")||info.getHerder().state.equals("2")){
						holder.uploading.setText(R.string.upload_txt_zhuanma);
					}else if(info.getHerder().state.equals("3")){
						holder.uploading.setText(R.string.upload_txt_zhuanma_fail);
					}
					else{
						holder.uploading.setText(R.string.upload_txt_waiting);
					}
				}else{
					if(info.getHerder().state.equals("1")||info.getHerder().state.equals("2")){
						holder.uploading.setText(R.string.upload_txt_zhuanma);
					}else if(info.getHerder().state.equals("3")){
						holder.uploading.setText(R.string.upload_txt_zhuanma_fail);
					}else{
						holder.uploading.setText(R.string.upload_txt_continue);
					}
				}
				
				
				// States 1, 2 and 3 show the total on both sides, e.g. "40M/40M"; any other state
				// shows "0M/40M".
				if(info.getHerder().state.equals("1") || info.getHerder().state.equals("2") || info.getHerder().state.equals("3")){
					holder.uploadingSize.setText(info.getHerder().getUploadTotalSize()+"M/" + info.getHerder().getUploadTotalSize() + "M");
				}else{
					holder.uploadingSize.setText("0M/" + info.getHerder().getUploadTotalSize() + "M");
				}
				
				holder.uploading.setTextColor(getResources().getColor(R.color.color_005fff));
				holder.progress.setVisibility(View.GONE);
			}
			
			// A click starts an upload only when nothing is uploading and the row is in state "0".
			// notifyDataSetChanged then re-binds every row against the singleton's new header.
			holder.layoutBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(UploadInfo.getInstance().isUploading())
					{
						ToastAlone.showToast(UploadingVideoActivity.this, "您还有正在上传的视频，请稍后", Toast.LENGTH_LONG);
					}
					else
					{
						if(info.getHerder().state.equals("0"))
						{
							Header header = info.getHerder();
							UploadInfo.getInstance().startUpload(info.getHerder().filePath, header, UploadingVideoActivity.this);
							notifyDataSetChanged();
						}
					}
				}
			});
			return convertView;
		}
		
		class ViewHolder
		{
			TextView uploading;
			ProgressBar progress;
			TextView uploadingSize;
			ImageView icon;
			RelativeLayout layoutBtn;
			TextView uploadingTitle;
		}
	}
	/**
	 * The single polling thread, or null when none runs. getView starts one only while this is
	 * null, and percentHandler resets it after completion or failure.
	 */
	ThreadUploadVideo threadUploadVideo = null;
	class ThreadUploadVideo extends Thread
	{
		
		/**
		 * Index of the polled row in infos, sent as arg2 so the handler updates that row.
		 */
		public int pos;
		public ThreadUploadVideo(int pos)
		{
			this.pos = pos;
		}
		@Override
		public void run()
		{
			super.run(); 
			// This polls the shared upload percent every 200 ms until it reaches 100. A percent of
			// -1 sends what 0 with arg1 -1 and ends the thread; otherwise the finishing what 1
			// message is sent after the loop.
			while(UploadInfo.getInstance().getPercent()<100)
			{
				try
				{
					// An interrupt is caught and printed, and polling simply continues.
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// A fresh Message is built on every pass, since a message already sent to a
				// Handler cannot be sent again.
				Message msg = new Message();
				msg.what = 0;
				msg.arg2 = pos;
				if(UploadInfo.getInstance().getPercent()==-1)
				{
					msg.arg1 = -1;
					percentHandler.sendMessage(msg);
					return;
				}
				msg.arg1= UploadInfo.getInstance().getPercent();
				percentHandler.sendMessage(msg);
			}
			Message msg = new Message();
			msg.what = 1;
			msg.arg2 = pos;
			percentHandler.sendMessage(msg);
		}
		
	}

	
	/**
	 * Built as an activity field, so it handles messages on the main thread, where infos and the
	 * adapter may be touched.
	 */
	final Handler percentHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				
				// arg1 carries the percent; a message with arg1 45 sets the row's progress to 45.
				if(msg.arg1!=-1)
				{
					infos.get(msg.arg2).setProgress(msg.arg1);
				}
				else
				{
					ToastAlone.showToast(UploadingVideoActivity.this, "网络异常，请稍后再传",Toast.LENGTH_LONG);
					// The polling thread has already returned; the shared upload is dropped so
					// getView does not start polling it again.
					UploadInfo.getInstance().clear();
					threadUploadVideo = null;
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Reached after the loop saw a percent of 100 or more. The row is filled to 100,
				// and the singleton is cleared so no later row matches it.
				infos.get(msg.arg2).setProgress(100);
				UploadInfo.getInstance().clear();
				
				// Only the in-memory state changes here; the database is written later, when
				// GetVideoToZhuanma finishes.
				infos.get(msg.arg2).getHerder().state="2";//上传成功，更新状态
				adapter.notifyDataSetChanged();
				
				if(threadUploadVideo!=null)
				{
					try {
						threadUploadVideo.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Clearing the reference lets the next upload started from a row click get its own
				// polling thread.
				threadUploadVideo = null;
				
				new GetVideoToZhuanma(infos.get(msg.arg2).getHerder(),msg.arg2).execute();
				
				break;
			}
		};
	};


	/**
	 * Sends one header to the server through setVideoToZhuanMa. Result code 1 stores state "1";
	 * any other code shows the server message and stores state "2". Both cases persist the header
	 * with updataUploadInfo.
	 */
	private class GetVideoToZhuanma extends AsyncTask<Void, Void, Boolean>{
		

		private Header header = null;
		private int pos ;
		private GetVideoToZhuanma(Header header,int pos) {
			this.header = header;
			this.pos = pos;
		}
		
		private String errorMsg = "";
		VideoToZhuanmaPageInfo resultInfo ;
		@Override
		protected Boolean doInBackground(Void... params)
		{
			try {
				NetEngine engine = new NetEngine();
				resultInfo = engine.setVideoToZhuanMa(header);
				
			} catch (Exception e) {
				e.printStackTrace();
				// A non-empty errorMsg marks failure, so onPostExecute changes nothing. toString
				// is the fallback when the exception has no message.
				errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			
			// The returned value is not read; onPostExecute decides only by errorMsg and
			// resultInfo.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if(errorMsg.equals("")){
				if(resultInfo.getCode()!=1)
				{
					ToastAlone.showToast(UploadingVideoActivity.this, resultInfo.getMsg(), Toast.LENGTH_LONG);
					header.state = "2";
					PersonalCenterUploadDB.getInstance(UploadingVideoActivity.this);
					PersonalCenterUploadDB.updataUploadInfo(header,UploadingVideoActivity.this);
				}
				else
				{
					header.state = "1";
					PersonalCenterUploadDB.getInstance(UploadingVideoActivity.this);
					PersonalCenterUploadDB.updataUploadInfo(header,UploadingVideoActivity.this);
				}
			}
		}             
	}
	

	/**
	 * Queries the server status of the comma-joined sourceids. On the main thread it prunes or
	 * marks rows in infos and the database, then ends the pull-to-refresh indicator.
	 */
	private class GetVideoStateAsync extends AsyncTask<Void, Void, Boolean>
	{
		private String errorMsg = "";
		VideoStateOfUploadPageInfo resultInfo = null;
		String soruceIds = "";
		
		public GetVideoStateAsync(String soruceIds)
		{
			this.soruceIds = soruceIds;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				NetEngine engin = new NetEngine();
				 resultInfo = engin.getVideoStateOfUpload(soruceIds);
				
			}
			catch (ServicesException e)
			{
				e.printStackTrace();
				// Only ServicesException is caught here; its message becomes errorMsg and skips
				// all row updates.
				errorMsg = e.getMessage();
			}

			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			try {
				if (errorMsg.equals(""))
				{
					if (resultInfo.getCode() == 1)
					{
						if(resultInfo.getObj() != null)
						{
							// For each status 1 entry, the first row with a matching sourceid is
							// deleted from the database and from infos. The break stops at that
							// first match, so duplicate sourceids leave the later rows in place.
							for(int i=0;i<resultInfo.getObj().size();i++)
							{
								//走删除本地数据的逻辑
								if (resultInfo.getObj().get(i).getStatus() == 1)
								{
									for(int j=0;j<infos.size();j++)
									{
										if (infos.get(j).getHerder().sourceid.equals(resultInfo.getObj().get(i).getSourceId()))
										{
											PersonalCenterUploadDB.getInstance(UploadingVideoActivity.this);
											PersonalCenterUploadDB.deleteUploadInfo(infos.get(j).getHerder(), UploadingVideoActivity.this );
											infos.remove(j);
											break;
										}
									}
								}
							}
						}
						
						// Runs after the deletions, over the same response. A status 2 entry sets
						// the matching row to state "3", which getView shows with the failure
						// text, and saves it.
						for(int i=0;resultInfo.getObj() != null && i<resultInfo.getObj().size();i++)
						{
							//修改数据库字段状态，以便于重新传输时候，改变状态
							if (resultInfo.getObj().get(i).getStatus()==2)
							{
								for(int j=0;j<infos.size();j++)
								{
									if (infos.get(j).getHerder().sourceid.equals(resultInfo.getObj().get(i).getSourceId()))
									{
										infos.get(j).getHerder().state="3";
										PersonalCenterUploadDB.getInstance(UploadingVideoActivity.this);
										PersonalCenterUploadDB.updataUploadInfo(infos.get(j).getHerder(), UploadingVideoActivity.this );
										break;
									}
								}
							}
						}
						
						if(adapter!=null)
						{
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastAlone.showToast(UploadingVideoActivity.this, resultInfo.getMsg(), Toast.LENGTH_LONG);
					}
				}
				
				// Both the normal path and the exception path call onRefreshComplete, so the pull
				// indicator stops even when errorMsg was set.
				if(listViewRefresh!=null)
				{
					listViewRefresh.onRefreshComplete();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if(listViewRefresh!=null)
				{
					listViewRefresh.onRefreshComplete();
				}
			}
		};
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) also interrupts the background call. AsyncTask does not run onPostExecute
		// for a cancelled task, so no row updates reach a destroyed activity.
		if(taskVideo!=null)
		{
			taskVideo.cancel(true);
			taskVideo = null;
		}
		taskVideo = null;
	}
	
	
}
