/*
 * Downloads recommended-app APK files on background threads and opens the system installer when
 * one finishes. startDownThread picks a save path, checks free space, registers the task in the
 * static downloadList keyed by package name and starts a DownAppRunnable. That runnable resumes
 * from the existing file length with an HTTP Range request. It reports percent progress to
 * outerHandler, using the item position as arg1, and posts the final state to updateHandler, which
 * installs on success. stopDownLoad and a status of 5 end a running loop through shared fields on
 * the same RecommendAppInfo.
 */
package com.v1.toujiang.option.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.v1.toujiang.activity.SettingRecommendAppActivity;
import com.v1.toujiang.domain.RecommendAppInfo;
import com.v1.toujiang.domain.RecommendInfoApp;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadAppUtil
{
	/**
	 * The STATE_ codes are the what values sent to updateHandler and the results of isExist;
	 * outerHandler messages mostly use the literal codes 1, 2 and 3 described below instead.
	 */
	final private static String			       TAG	          = "DownloadAppUtil";
	public final static int	              	STATE_START	  = 0;
	public final static int	              	STATE_DOING	  = 1;
	public final static int	              	STATE_SUCC	  = 2;
	public final static int	              	STATE_FAIL	  = 3;
	public final static int               	STATE_FAIL_NET	= 4;
	/**
	 * 存储空间不足
	 */
	public final static int               	STATE_FAIL_STORE	= 5;  
	/**
	 * 服务器返回大小为空 
	 */
	public final static int	              	STATE_FAIL_NULL	= 6;
	/**
	 * 其他异常
	 */	
	public final static int	              	STATE_FAIL_OTHER	= 7;
	/**
	 * 下载完成
	 */	
	public final static int	              	STATE_OVER	= 8;
	/**
	 * 网络状况差请重新设置后再版本更新
	 */
	public final static int	STATE_FAIL_NET_SET = 9;
	
	/**
	 * Evaluated once, when the class is initialised, from the external storage root.
	 */
	public final static String           DOWNLOADDIR	          = Environment
	                                                                   .getExternalStorageDirectory()
	                                                                   .getPath()
	                                                                   + "/V1/Video/apk";
	/**
	 * 外部通知的handler
	 * "what" :	1 下载中, 2 失败或暂停, 3 下载完成
	 * "arg1" :	下载urlItem在插入队伍时的位置, 以此的position决定更新哪一项ui
	 * "arg2" :	下载进度
	 */
	public static Handler					outerHandler	    = null;
	
	/**
	 * 正在下载的队列
	 */
	public static HashMap<String, RecommendAppInfo> downloadList = new HashMap<String, RecommendAppInfo>();
	

	/**
	 * 清除无效的下载队列
	 */
	public static void clearDownloadList(){
		// Only removes the entries; threads already running keep their own entity reference and go
		// on downloading.
		downloadList.clear();
	}

	

	/**
	 * Both overloads drop the message silently when no outer handler is registered.
	 */
	private static void sendToOuterHandler(int what){
		if(outerHandler != null){
			Message message = outerHandler.obtainMessage();
			message.what = what;
			outerHandler.sendMessage(message);
		}						
	}
	
	private static void sendToOuterHandler(Message message){
		if(outerHandler != null){			
			outerHandler.sendMessage(message);
		}						
	}
	
	
	/**
	 * 点击取消时，停止线程下载
	 * @param appinfo
	 */
	public static void stopDownLoad(RecommendAppInfo appinfo){
		// The flag is set on the runnable of the registered entity found by package name, not on
		// the passed instance, and the entry stays in downloadList.
		if(appinfo != null){
			String packageName = appinfo.getPackageName();
			if(!TextUtils.isEmpty(packageName)){//如果存在下载线程
				
				RecommendAppInfo entity = downloadList.get(packageName);//获取从要停止的下载任务的属性
				if(entity != null){
					if(entity.runnable != null){
						entity.runnable.isStop = true;
					}
				}
			}
		}
		
	}
	
	
	public static class DownAppRunnable implements Runnable
	{
		/**
		 * One runnable serves one entity; pos is only forwarded as arg1 so the outer UI can tell
		 * which row to update.
		 */
		RecommendAppInfo	mEntity	 = null;
		Context				  mContext = null;
		public volatile boolean	    isStop	 = false;
		public int pos = 0;
		Message message;

		public DownAppRunnable(Context context, RecommendAppInfo entity,int pos)
		{
			mEntity = entity;
			mContext = context;
			// Obtained here, but downloadFile replaces it with a fresh message before each send to
			// updateHandler.
			message =  updateHandler.obtainMessage();
			this.pos = pos;

		}

		public void run()
		{
			// Locking on the entity makes a replacement runnable wait until the previous one
			// leaves downloadFile, so two threads never write the same file at once.
			synchronized (mEntity) {
				downloadFile();
			}
		}

		/**
		 * 下载文件
		 * @return 文件已下载完成时返回true
		 */
		public boolean downloadFile()
		{
			HttpURLConnection httpConnection = null;
			InputStream iStream = null;
			FileOutputStream fos = null;
			try{
				// A task without a save path is reported to updateHandler as STATE_FAIL and never
				// reaches the network.
				if(mEntity.saveFilePath.equals("")){
					message = updateHandler.obtainMessage();
					message.what = STATE_FAIL;
					message.obj = mEntity;
					updateHandler.sendMessage(message);					
					return false;
				}
				
				File dir = new File(DOWNLOADDIR);
				if(!dir.exists())
				{
					boolean b = dir.mkdirs();
				}
				
				File itemFile = new File(mEntity.saveFilePath);				
				if(!itemFile.exists()) {
					itemFile.createNewFile();
				}
				
				// The length of the file already on disk is the resume point; a new, empty file
				// gives 0.
				mEntity.currSize = itemFile.length();//默认已下载了的文件大小 	
				
				// 第一次连接是为了得到URL的一些资料，包括传输总长度
				if(mEntity.totalSize <= 0){
					// The first request only reads the content length; startDownThread resets
					// totalSize to 0, so each started task makes this request.
					String strUrl = StringUtil.StrTrim(mEntity.appUrl);
					if(!"".equals(strUrl)){
						URL url = new URL(strUrl);					
						HttpURLConnection urlcon = (HttpURLConnection)url.openConnection();
						try {
						
						if (HttpURLConnection.HTTP_OK == urlcon.getResponseCode()){
							mEntity.totalSize = urlcon.getContentLength(); //期望长度
							// A missing or zero Content-Length gives STATE_FAIL_NULL and ends the
							// task, because progress is a percentage of this total.
							if (mEntity.totalSize <=0 )
							{
								//get total size failed
								message = updateHandler.obtainMessage();
								message.what = STATE_FAIL_NULL;
								message.obj = mEntity;
								updateHandler.sendMessage(message);
								return false;
							}
						}
						
						} finally {
							urlcon.disconnect();
						}
					}
				}
								
				// If the file already holds at least totalSize bytes, it is reported finished at
				// 100 percent with no second request; status 3 marks success on the entity.
				if(mEntity.totalSize > 0 && mEntity.currSize >= mEntity.totalSize){//已经下载过了
					mEntity.progress = 100;
					mEntity.status = 3;
					message = updateHandler.obtainMessage();
					message.what = STATE_SUCC;
					message.obj = mEntity;
					updateHandler.sendMessage(message);
				    if (outerHandler != null){						    	
				    	Message message = outerHandler.obtainMessage();
				    	message.what = 3;
						message.arg1 = pos;
						sendToOuterHandler(message);				    				
				    }

					return true;
				}
				
				Logger.i(TAG,"下面开始下载 ");
				
				String strUrl = StringUtil.StrTrim(mEntity.appUrl);
				URL url = new URL(strUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setConnectTimeout(200000);//用于设置连接超时
				httpConnection.setReadTimeout(200000);//设置getInputStream超时
				httpConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				
				// For example, currSize 4000 and totalSize 10000 send "bytes=4000-10000".
				if(mEntity.totalSize > 0)
				{
					String sProperty = "bytes=" + mEntity.currSize + "-" + mEntity.totalSize;
					httpConnection.setRequestProperty("RANGE", sProperty);
				}
				int responseCode = httpConnection.getResponseCode();			
				// Any answer other than 200 or 206 sets status 2 and sends what 2, failed or
				// paused, to the outer handler with the current progress.
				if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL)
				{
					Logger.i(TAG,"获取响应码有问题="+responseCode);
					mEntity.status = 2;
					message = updateHandler.obtainMessage();
					message.what = STATE_FAIL;
					message.obj = mEntity;
					updateHandler.sendMessage(message);
				    if (outerHandler != null)
				    {
				    	Message message = outerHandler.obtainMessage();
				    	message.arg1 = pos;
						message.arg2 = mEntity.progress;
				    	message.what = 2;
						sendToOuterHandler(message);
				    }
					return false;
				}
				Logger.i(TAG,"获取到响应码=="+responseCode);
				iStream = httpConnection.getInputStream();
				// 206 means the server honoured the range, so bytes are appended; 200 means it
				// sent the whole file, so the file is rewritten and the counters start from 0.
				boolean isAppend = responseCode==HttpURLConnection.HTTP_PARTIAL ? true : false;
				if(!isAppend){
					mEntity.currSize = 0;
					mEntity.progress = 0;
				}
				fos = new FileOutputStream(itemFile,isAppend);

				// The buffer holds a tenth of the file or 8192 bytes, whichever is smaller.
				int blockSize = mEntity.totalSize / 10;// 将整个文件大小分10步，每下载完成一步更新进度

				byte[] buffer = new byte[Math.min(blockSize, 8192)];
				int byteRead = 0;
				// For example, 3,000,000 of 10,000,000 bytes already on disk gives 30, which the
				// outer handler receives before any byte is read.
				int progress = (int)((mEntity.currSize*100)/mEntity.totalSize);
			    int pastProgress = progress;
			    
			    if (outerHandler != null){
			    	Message message = outerHandler.obtainMessage();
					message.arg1 = pos;
					message.arg2 = progress;
					message.what = STATE_DOING;
					sendToOuterHandler(message);
				}
					
				mEntity.status = STATE_DOING;

				// isStop and status are checked only after a read returns, so a stop takes effect
				// one read later, and that last chunk is not written.
				while ((byteRead = iStream.read(buffer)) > 0){
					// 状态5表示任务已被删除
					if(mEntity.status == 5){
						isStop = true;
						break;
					}
					
					if(!isStop)
					{
						mEntity.status = STATE_DOING;
						fos.write(buffer, 0, byteRead);
						mEntity.currSize += byteRead;
				        progress = (int)((mEntity.currSize*100)/mEntity.totalSize);	
				        // Keeps the reported percentage from going below the value stored on the
				        // entity, for example the progress startDownThread copied from the caller.
				        if (progress >= mEntity.progress) {
				        	mEntity.progress = progress;
						}else{
							progress = mEntity.progress;
						}
				        
				        if(mEntity.progress >=100){
				        	mEntity.progress = 100;
				        }
				        Logger.i(TAG,mEntity.getPackageName()+"的progress=="+progress);
					    if (outerHandler != null){
					    	
			            	// A message is sent only when the whole percent changes, so the UI
			            	// gets at most about one update per percent instead of one per buffer.
			            	if(pastProgress != progress){
					    		Message message = outerHandler.obtainMessage();
					    		pastProgress = progress;
					    		message.arg1 = pos;
					    		message.arg2 = progress;
					    		message.what = STATE_DOING;
								sendToOuterHandler(message);
			            	}
			            }else
						{
							Logger.i(TAG,"outerHandler == null");
						}
					} else {
						// A stop request marks the entity paused with status 2 and tells the outer
						// handler what 2, without a progress value.
						mEntity.status = 2;						
						Logger.i(TAG,"保存时mEntity.progress=="+mEntity.progress);
						if(outerHandler != null){
							Message message = outerHandler.obtainMessage();
							message.what = 2;
							message.arg1 = pos;
							sendToOuterHandler(message);
						}
						break;
					}
				}
				if(!isStop)
				{//正常完成下载
					// A stream that ends early counts as a failure: the IOException takes the
					// catch path, which sets status 2 and sends STATE_FAIL.
					if(mEntity.currSize < mEntity.totalSize){
						throw new IOException("incomplete download");
					}
					mEntity.status = 3;
					message = updateHandler.obtainMessage();
					message.what = STATE_SUCC;
					message.obj = mEntity;
					updateHandler.sendMessage(message);				
					if(outerHandler != null){
						Message message = outerHandler.obtainMessage();
						message.what = 3;
						message.arg1 = pos;
						sendToOuterHandler(message);
					}
					return true;
				}
				// Reached after a stop or a deletion; the partial file stays on disk for a later
				// resume.
				return false;
			}catch (Exception e) {
				Logger.i(TAG,"爆异常了");
				// Every exception in the download, network or file errors included, ends here as
				// status 2, STATE_FAIL and outer what 2 with the last progress.
				mEntity.status = 2;
				message = updateHandler.obtainMessage();
				message.what = STATE_FAIL;
				message.obj = mEntity;
				updateHandler.sendMessage(message);
			    if (outerHandler != null)
			    {
			    	Message message = outerHandler.obtainMessage();
					message.arg1 = pos;
					message.arg2 = mEntity.progress;
			    	message.what = 2;
					sendToOuterHandler(message);
			    }
				e.printStackTrace();
				return false;
			} finally {
				// Runs on every return path, the early returns included, so the main connection
				// and both streams get closed.
				if (httpConnection != null)
				{
					httpConnection.disconnect();
				}
	
				try {
					if (iStream != null)
						iStream.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Used by updateHandler to start the installer; startDownThread overwrites it on every call,
	 * addDownloadTask sets it only while it is still null.
	 */
	static Context context =  null;

	
	

	
	/**
	 * Only registers the task and fills in a default save path; no thread is started, and a
	 * package already in downloadList makes it return false.
	 */
	public static boolean addDownloadTask(Context context, RecommendAppInfo info) {
		if (info == null || isRepeatDownload(info) ) 
			return false;
		
		if(DownloadAppUtil.context == null){
			DownloadAppUtil.context = context;
		}
		
		try {
		    if ("".equals(StringUtil.StrTrim(info.saveFilePath)))
		    {
		    	info.saveFilePath = calcSaveFilePath("apk",info.packageName);
		    }
			if(!isRepeatDownload(info)){
				downloadList.put(info.getPackageName(), info);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 是否重复下载
	 * @param info
	 * @return
	 */
	public static boolean isRepeatDownload(RecommendAppInfo info){
		// Duplicates are judged by package name alone, so two infos with the same package count as
		// one task.
		return downloadList.containsKey(info.getPackageName());
	}
	

	
	/**
	 * 启动线程
	 */
	public static boolean startDownThread(final Context context, final RecommendAppInfo appInfo, final Handler handler,int pos) {
		// Without a package name there is no key for downloadList or the file name, so the task
		// fails at once with a toast and outer what 2.
		if(TextUtils.isEmpty(appInfo.packageName)){
			Toast.makeText(context, "网络请求异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			if(outerHandler != null){
				Message message = outerHandler.obtainMessage();
				message.what = 2;//失败
				message.arg1 = pos;
				sendToOuterHandler(message);
			}
			return false;	
		}
		
    	DownloadAppUtil.context = context;	
    	Logger.i(TAG,"startDownThread_downloadList.size=="+downloadList.size());

		if ("".equals(StringUtil.StrTrim(appInfo.saveFilePath)))//没有指定保存文件采取默认
		{
			appInfo.saveFilePath = calcSaveFilePath("apk",appInfo.packageName);
		}

		// Free space is the available blocks times the block size. With 5,000 blocks of 4096
		// bytes, 20,480,000 bytes, and currSize 0, 0 + 10,485,760 is below that, so the download
		// goes on; a result equal or above fails with a toast.
		if("mounted".equals(Environment.getExternalStorageState())){//外部存储卡已挂载
			File path=Environment.getExternalStorageDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availableBlocks = stat.getAvailableBlocks();
		    long storesize = availableBlocks * blockSize;
		    long fileSize = appInfo.currSize;
		    if((fileSize+10*1024*1024) >= storesize){//还需要10M              
		    	Toast.makeText(context, "当前可用存储空间不足，下载失败！", Toast.LENGTH_SHORT).show();
		    	//存储空间不足
		    	if(outerHandler != null){
					Message message = outerHandler.obtainMessage();
					message.what = 2;//失败
					message.arg1 = pos;
					sendToOuterHandler(message);
				}
		    	return false;
		    } 
		}
		
		// A new package is registered and the passed info becomes the live entity.
		if(!isRepeatDownload(appInfo)){
			downloadList.put(appInfo.packageName, appInfo);
			
			appInfo.status = STATE_DOING;
			Logger.i(TAG,"start_downhread_下来就要开启线程 了");
			// Resetting totalSize makes the runnable read the length from the server again.
			appInfo.totalSize = 0;
			appInfo.mHandler = handler;
			
			if(outerHandler != null){
				Message message = outerHandler.obtainMessage();
				message.what = STATE_DOING;
				message.arg1 = pos;
				message.arg2 = appInfo.progress;
				sendToOuterHandler(message);
			}
			
			// An older runnable on the same entity is told to stop before the new one starts; the
			// entity lock makes the new one wait for it.
			if(appInfo.runnable != null){
				appInfo.runnable.isStop = true;
			}
			appInfo.runnable = new DownAppRunnable(context, appInfo,pos);
			new Thread(appInfo.runnable).start();	
		}else{//重复添加下载请求了，说明正在下载了，需要继续    或者是 外部点击重新下载
			
			// On a repeat request the registered instance is reused so stopDownLoad and the flags
			// keep pointing at the running task; only the caller's progress is copied onto it.
			RecommendAppInfo info = downloadList.get(appInfo.getPackageName());
			info.status = STATE_DOING;
			Logger.i(TAG,"start_downhread_下来就要开启线程 了");
			info.totalSize = 0;
			info.mHandler = handler;
			info.progress = appInfo.progress;
			if(outerHandler != null){
				Message message = outerHandler.obtainMessage();
				message.what = STATE_DOING;
				message.arg1 = pos;
				message.arg2 = info.progress;
				sendToOuterHandler(message);
			}
			
			if(info.runnable != null){
				info.runnable.isStop = true;
			}
			info.runnable = new DownAppRunnable(context, info,pos);
			new Thread(info.runnable).start();
		}
		
		return true;
	}
	
	

	/**
	 * 计算下载文件保存路径 
	 */
	public static String calcSaveFilePath(String exName,String fileId)
	{
		// An empty extension gives an empty path. Otherwise it makes sure the directory exists
		// and, for example, ("apk", "pkg") gives DOWNLOADDIR + "/pkg.apk".
		String out = "";
		if (!TextUtils.isEmpty(exName))
		{
			File dir = new File(DOWNLOADDIR);
			if(!dir.exists())
			{
				boolean b = dir.mkdirs();
			}
			out = DOWNLOADDIR + "/" + fileId + "." + exName;
		}
		return out;
	}
	
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first initialises this class. Only STATE_SUCC has an effect: it sets the activity's
	 * refresh flag and installs the file; any other code, or any exception such as an obj that is
	 * not an entity, is ignored or only logged.
	 */
	static Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				
				RecommendAppInfo entity = (RecommendAppInfo) msg.obj;
				String packageName = entity.packageName;
				
				switch (msg.what) {
				case STATE_DOING:
					break;
				case STATE_SUCC:

					SettingRecommendAppActivity.isCanRefresh = true;
					installApk(context,entity.saveFilePath);
					
					break;
				case STATE_FAIL_NULL://获取文件大小失败
					break;
				case STATE_FAIL:
					break;
				default:
					break;
				}	
				
			}catch(Exception e){
				Logger.i(TAG,"handler爆异常了");

				e.printStackTrace();
			}
			
		}	;
	};
	
	/**
	 * 安装文件
	 * @param fileName
	 */
	public static void installApk(Context context,String fileName) {
		// A missing file ends the method without any message or error.
		File apkfile = new File(fileName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file: URI with the APK MIME type makes the system open its package installer for that
		// path.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);

	}
	
	
	/**
	 * A listener whose onClick does nothing.
	 */
	public static class OnClickListenerEx implements View.OnClickListener {
        public OnClickListenerEx (){
        	
        }
        
		public void onClick(View arg0)
		{
		
		}
	}
	

	/**
	 * @param recommendInfoApp 在线的信息推荐app
	 * @return 0：没下载过，1：下载未结束，2：已经下载了
	 */
	public static int isExist(RecommendInfoApp recommendInfoApp) {
		// Gives 0 when the directory or file is missing, 2 when the file reaches a positive
		// totalSize, and 1 otherwise; with totalSize 0, an existing file always counts as
		// unfinished. Any exception, a null save path included, leaves 0.
		int type = STATE_START;
		try {
			File dir = new File(DOWNLOADDIR);
			if(!dir.exists())
			{
				type = STATE_START;
			}else{
				File saveFile = new File(recommendInfoApp.saveFilePath);
				if(!saveFile.exists()) {
					type = STATE_START;
				}else{
					Logger.i(TAG,"file.length()=="+saveFile.length());
					Logger.i(TAG,"info.totalSize=="+recommendInfoApp.totalSize);
					if(saveFile.length() >= recommendInfoApp.totalSize && recommendInfoApp.totalSize>0){//下载完了
						type = STATE_SUCC;
					}else{
						type = STATE_DOING;
					}
				}
			}
		} catch (Exception e) {}
		return type;
	}
	
	
	/**
	 * @param recommendInfoApp
	 * @return 0：没下载过，1：下载未结束，2：已经下载了
	 */
	public static int isExist(RecommendAppInfo recommendInfoApp) {
		// Same checks as the overload above, applied to a RecommendAppInfo.
		int type = STATE_START;
		try {
			File dir = new File(DOWNLOADDIR);
			if(!dir.exists())
			{
				type = STATE_START;
			}else{
				File saveFile = new File(recommendInfoApp.saveFilePath);
				if(!saveFile.exists()) {
					type = STATE_START;
				}else{
					Logger.i(TAG,"file.length()111=="+saveFile.length());
					Logger.i(TAG,"info.totalSize1111=="+recommendInfoApp.totalSize);
					if(saveFile.length() >= recommendInfoApp.totalSize && recommendInfoApp.totalSize>0){//下载完了
						type = STATE_SUCC;
					}else{
						type = STATE_DOING;
					}
				}
			}
		} catch (Exception e) {}
		return type;
	}
}
