/*
 * Uploads one video to OSS object storage like OssUploadManager, but signs in with temporary STS
 * credentials fetched from the backend. upload only requests the token; the token callback calls
 * initServer, which builds the client and then calls runUpload, so every later step depends on a
 * successful token response. runUpload copies the cached upload list and runs the blocking
 * resumableUpload on a new thread, where the shared UpLoadVideoInfo gets state 0 while sending, 1
 * when done and 2 on failure. After a successful upload the video leaves the cache and
 * saveVideoData registers it with the backend, adding it back to the cache once if that call
 * fails.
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
import com.v1.toujiang.AppContext;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.UpLoadVideoInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageDataResponse;
import com.v1.toujiang.httpresponse.StsTokenResponse;
import com.v1.toujiang.httpresponse.databean.StsTokenBean;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OssUploadManager2 {
    /**
     * Video being uploaded; set by upload, then read and changed by the token, upload and save
     * callbacks.
     */
    UpLoadVideoInfo upLoadVideoInfo;

    private static final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";

    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String testBucket = "vodone";
    private static final String downloadObject = "sampleObject";
    private static final String uploadObject = "mobile";

    private OSS oss;

    private Context context;

    private long totalSize;

    private long duration;

    private String vid = "";
    private String videoCover = "";
    private String cname = "";
    private String cid = "";
    private String uploadFilePath = "";
    private String title = "";
    private String location;

    private ArrayList<UpLoadVideoInfo> uploadList;
    private ArrayList<UpLoadVideoInfo> uploadListTemp = new ArrayList<>();
    /**
     * Last STS credentials received; the federation provider built in initServer reads its key,
     * secret, security token and expiration.
     */
    StsTokenBean stsTokenBean;

    /**
     * Returns right after the token request is sent; if that request fails, onError does nothing,
     * so no upload starts and no event is posted for this video.
     */
    public void upload(Context context, UpLoadVideoInfo upLoadVideoInfo) {
        this.context = context;
        this.upLoadVideoInfo = upLoadVideoInfo;
        getStsToken();

    }


    /**
     * 初始化server
     */
    private void initServer(final StsTokenBean stsTokenBean) {
        // Each call builds a token from the bean captured when initServer ran; new credentials
        // take effect only through another initServer call, which builds a new client.
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(stsTokenBean.getAccessKeyId(), stsTokenBean.getAccessKeySecret(), stsTokenBean.getSecurityToken(), stsTokenBean.getExpiration());
            }
        };
        // Same limits as the plain-key manager: 15 000 ms connect and socket timeouts, 5
        // concurrent requests and 2 retries.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        // The upload starts only here, after oss is assigned, so resumableUpload never runs
        // without a client.
        runUpload();
    }


    private StsTokenBean getStsToken() {
        // upload ignores the returned bean; the flow continues only through onResponse.
        V1VideoHttpApi.getInstance().applyStsToken(LoginInfo.getInstance().getToken(), new GenericsCallback<StsTokenResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(StsTokenResponse response, int id) {
                 // A null data field ends the flow quietly: the client is never built and no
                 // upload starts.
                 if (response.getBody().getData() != null) {
                     stsTokenBean = response.getBody().getData();
                     if (stsTokenBean != null) {
                         initServer(stsTokenBean);
                     }
                 }
            }
        });

        return stsTokenBean;
    }


    private void runUpload() {
        //获取缓存中上传列表数据
        uploadList = (ArrayList<UpLoadVideoInfo>) AppContext.getInstance().getUploadVideoCache("uploadvideo");
        // Copies the cached entries into the list used later to find this video by id.
        uploadListTemp.addAll(uploadList);
        // A separate thread is needed because resumableUpload blocks in waitUntilFinished until
        // the upload task ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resumableUpload();
            }
        }).start();
    }

    public void resumableUpload() {
        // The object key is the upload folder plus the video id, so video id 42 becomes
        // mobile/42.mp4; the local file path is the data source.
        final ResumableUploadRequest request = new ResumableUploadRequest(testBucket, uploadObject + "/" + upLoadVideoInfo.getVideoId() + ".mp4", upLoadVideoInfo.getFilePath());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        request.setMetadata(metadata);
        // Each progress report marks the video as sending (state 0) and records the bytes sent,
        // without posting an event; listeners must read currentSize from the shared object.
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                upLoadVideoInfo.setState(0);
                upLoadVideoInfo.setCurrentSize(currentSize);
            }
        });
        OSSAsyncTask<ResumableUploadResult> resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // A null result is ignored: no state change, event or cache update takes place.
                if (result != null) {
                    location = result.getLocation();
                    LogInfo.log("location", location);
                    upLoadVideoInfo.setState(1);
                    EventBus.getDefault().post(upLoadVideoInfo);
                    // Removes every cached entry whose videoId matches. The entry returns to the cache
                    // if the backend save fails.
                    if (uploadListTemp != null && uploadListTemp.size() > 0) {
                        for (int i = 0; i < uploadListTemp.size(); i++) {
                            if (uploadListTemp.get(i).getVideoId().equals(upLoadVideoInfo.getVideoId())) {
                                uploadList.remove(uploadListTemp.get(i));
                            }
                        }
                        AppContext.getInstance().setUploadVideoCache("uploadvideo", uploadList);
                    }

                    // Runs whether or not the copied list was empty, so the backend save does not
                    // depend on the cache.
                    saveVideoData();
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failure sets state 2 and posts the event; the cached list is left unchanged, so
                // the video's entry stays in the cache.
                upLoadVideoInfo.setState(2);
                EventBus.getDefault().post(upLoadVideoInfo);
                if (clientExcepion != null) {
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
        // Blocks the background thread until the upload task finishes.
        resumableTask.waitUntilFinished();
    }


    private void saveVideoData() {
        // Asynchronous backend call with the login token, title, category id, upload location and
        // video id; a successful response needs no handling here.
        V1VideoHttpApi.getInstance().saveVideoInfo(LoginInfo.getInstance().getToken(), upLoadVideoInfo.getTitle(),
                upLoadVideoInfo.getCid(), location, upLoadVideoInfo.getVideoId(), new GenericsCallback<MessageDataResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        upLoadVideoInfo.setState(2);
                        // The contains check keeps a second copy out of the list; the cache is
                        // then written before the event is posted, so a listener that reads the
                        // cache already finds the failed video.
                        if (!uploadList.contains(upLoadVideoInfo)) {
                            uploadList.add(upLoadVideoInfo);
                        }
                        AppContext.getInstance().setUploadVideoCache("uploadvideo", uploadList);
                        EventBus.getDefault().post(upLoadVideoInfo);
                    }

                    @Override
                    public void onResponse(MessageDataResponse response, int id) {
                    }
                });
    }
}
