/*
 * Uploads a local file to an OSS bucket by resumable upload, using temporary STS credentials
 * fetched from the app's HTTP API. Both public entry points report a starting progress, then
 * request a token from one of two token calls. A successful token response stores the bean,
 * replaces aid with the bean's video_oldurl, builds the OSS client and starts a background thread.
 * That thread uploads under the key aid plus ".mp4", reports progress, success location or failure
 * through UploadCallBack, and blocks until the task ends. mUploadCallBack must be set before that
 * thread runs, because the upload path calls it directly.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.Constant;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.StsTokenResponse;
import com.v1.toujiang.httpresponse.databean.StsTokenBean;

import okhttp3.Call;

public class OssUploadManagerNew {
	private OSS oss;
	// The bucket name in your account.
	private static final String testBucket = "v1app";
	// The object name in your account.
	private static final String uploadObject = "mobile";
	
	// Load the object name to be downloaded in your account.
	private static final String downloadObject = "sampleObject";
	
	/**
	 * Read once at class load from the system property "toujiang.ossEndpoint", falling back to
	 * Constant.SERVER_IP_USER_BUILD when the property is absent.
	 */
	private static final String endpoint = System.getProperty("toujiang.ossEndpoint", Constant.SERVER_IP_USER_BUILD);
	
	private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	/**
	 * Starts as the constructor value but is overwritten with the token response's video_oldurl
	 * before any upload, so the object key always comes from the server.
	 */
	private String aid ="";
	private String filePath ="";
	private Context context;
	public UploadCallBack mUploadCallBack;
	/**
	 * Written only inside the asynchronous token callbacks.
	 */
	StsTokenBean stsTokenBean;
	
	public OssUploadManagerNew(Context context, String aid, String filePath, UploadCallBack uploadCallBack) {
		this.context = context;
		this.aid = aid;
		this.filePath = filePath;
		mUploadCallBack=uploadCallBack;
	}
	
	/**
	 * Reports 0 of Integer.MAX_VALUE bytes because the real file size is not known until OSS
	 * starts reporting progress.
	 */
	public void uploadVideoToOss() {
		if(mUploadCallBack!=null){
    		mUploadCallBack.onProgress(0, Integer.MAX_VALUE);
    	}
		getStsToken2();
	}
	/**
	 * Uses the other token call; its response handler repeats the zero-progress report when the
	 * token arrives.
	 */
	public void uploadVideoToOssForMine() {
		if(mUploadCallBack!=null){
    		mUploadCallBack.onProgress(0, Integer.MAX_VALUE);
    	}
		getStsToken();
	}
	/**
	 * 通过sts的token初始化oss服务
	 */
	private void initServer(final StsTokenBean stsTokenBean) {
		
		// The SDK asks this provider for credentials, and each time it builds a token from the
		// captured bean's key id, secret, security token and expiration.
		OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
	    	 @Override 
	    	 public OSSFederationToken getFederationToken() { 
				return new OSSFederationToken(stsTokenBean.getAccessKeyId(), stsTokenBean.getAccessKeySecret(), stsTokenBean.getSecurityToken(), stsTokenBean.getExpiration());
	    	 }
		};

	    // Each connection and socket wait is capped at 15 seconds, with at most 5 parallel
	    // requests and 2 retries per failed request.
	    ClientConfiguration conf = new ClientConfiguration();
	    conf.setConnectionTimeout(15 * 1000); 
	    conf.setSocketTimeout(15 * 1000); 
	    conf.setMaxConcurrentRequest(5);
	    conf.setMaxErrorRetry(2); 

		OSSLog.enableLog(); // log 打印
		
		oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
		
		// Runs on whichever thread delivers the HTTP response; runUpload moves the blocking work
		// onto its own thread.
		runUpload();
	}
	/**
	 * 获取sts的token
	 */
	private StsTokenBean getStsToken(){
		V1TouJiangHttpApi.getInstance().getStsToken(new GenericsCallback<StsTokenResponse>(new JsonGenericsSerializator()) {

				@Override
				public void onError(Call call, Exception e, int id) {
					if(mUploadCallBack!=null){
						mUploadCallBack.onFailure();
					}
				}

				@Override
				public void onResponse(StsTokenResponse response, int id) {
					if(mUploadCallBack!=null){
		        		mUploadCallBack.onProgress(0, Integer.MAX_VALUE);
		        	}
					// response.getBody() is dereferenced without a check. Only a null data field
					// is reported as a failure.
					if (response.getBody().getData() != null) {
						stsTokenBean = response.getBody().getData();
						if (stsTokenBean != null) {
							// The server-supplied path becomes the object name used by
							// resumableUpload.
							aid = stsTokenBean.getVideo_oldurl();
							initServer(stsTokenBean);
						}
					} else if (mUploadCallBack != null) {
						mUploadCallBack.onFailure();
					}
				}
			});
		// The request is asynchronous, so this returns whatever stsTokenBean held before the call,
		// which is null on the first call.
		return stsTokenBean;
	}
	/**
	 * 获取sts的token2
	 */
	private StsTokenBean getStsToken2(){
		V1TouJiangHttpApi.getInstance().getStsToken2(new GenericsCallback<StsTokenResponse>(new JsonGenericsSerializator()) {

				@Override
				public void onError(Call call, Exception e, int id) {
					if(mUploadCallBack!=null){
						mUploadCallBack.onFailure();
					}
				}

				@Override
				public void onResponse(StsTokenResponse response, int id) {
					if (response.getBody().getData() != null) {
						stsTokenBean = response.getBody().getData();
						if (stsTokenBean != null) {
							aid = stsTokenBean.getVideo_oldurl();
							initServer(stsTokenBean);
						}
					} else if (mUploadCallBack != null) {
						mUploadCallBack.onFailure();
					}
				}
			});
		return stsTokenBean;
	}
	/**
	 * Replacing the callback takes effect for later progress and completion events.
	 */
	public void setUploadCallBack(UploadCallBack uploadCallBack) {
		this.mUploadCallBack = uploadCallBack;
	}
	/**
	 * 启动上传线程
	 */
	private void runUpload() {
		// A separate thread is needed because resumableUpload ends in waitUntilFinished, which
		// blocks its caller.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
			    resumableUpload();
			}
		});
		thread.start();
	}
	/**
	 * 断点续传
	 */
	public void resumableUpload() {
		// 创建断点上传请求，参数依次为Bucket名称，Object名称，上传文件路径。
		ResumableUploadRequest request = new ResumableUploadRequest(testBucket, aid+".mp4", filePath);
		// 通过ObjectMetadata设置文件ContentType
		ObjectMetadata metadata = new ObjectMetadata();
		// Every upload is labelled generic binary, whatever the file's real type.
		metadata.setContentType("application/octet-stream");
		request.setMetadata(metadata);
		// 设置进度回调
		request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
			@Override
			public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
				// Called on an SDK thread with byte counts, so the callback must handle
				// off-main-thread calls.
				mUploadCallBack.onProgress(currentSize, totalSize);
			}
		});
		OSSAsyncTask<ResumableUploadResult> resumableTask = oss.asyncResumableUpload(request,
				new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
					@Override
					public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
						// A null result produces neither onSuccess nor onFailure, so the caller
						// receives no final event in that case.
						if(result!=null){
							mUploadCallBack.onSuccess(result.getLocation());
							LogInfo.log("upload", result.getLocation());
						}
					}
					@Override
					public void onFailure(ResumableUploadRequest request, ClientException clientExcepion,
							ServiceException serviceException) {
						// Failure is reported before any error details are logged; either
						// exception may be null.
						mUploadCallBack.onFailure();
						if(clientExcepion!=null){
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							Log.e("ErrorCode", serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage", serviceException.getRawMessage());
						}
					}
				});
		// The caller receives the running task before this thread blocks, so it can keep a handle
		// to it while the upload is in progress.
		mUploadCallBack.onPrepare(resumableTask);
		// waitUntilFinished方法会阻塞当前线程，等待任务完成
		resumableTask.waitUntilFinished();
	}
	/**
	 * Package-private: only classes in this package can implement it.
	 */
	interface UploadCallBack {
		public void onProgress(long uploadBytes, long totalBytes);
	    public void onFailure();
	    public void onPrepare(OSSAsyncTask mCurrentTask);
	    public void onSuccess(String string);
	}
}
