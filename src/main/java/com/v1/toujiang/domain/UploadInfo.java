/*
 * Tracks one video upload in a process-wide shared object. getInstance lazily creates a single
 * UploadInfo, and startUpload records the header, file path and total length and sets the
 * uploading and send flags. setUploadedLength records bytes sent, from which getPercent,
 * getUploadSize and getUploadTotalSize derive progress against the total length. clear drops the
 * shared instance, so the next getInstance starts with fresh state.
 */
package com.v1.toujiang.domain;

import android.content.Context;
import android.media.MediaPlayer;

import com.v1.toujiang.util.Logger;

import java.io.File;
import java.math.BigDecimal;
import java.net.Socket;
import java.util.UUID;

public class UploadInfo extends VideoInfo {
    /**
     * Created on the first getInstance call without any locking; clear sets it back to null, but
     * references already handed out keep the old object.
     */
    private static UploadInfo instance;
    private static String TAG = "UploadInfo";
    public String uploadVideo;
    public File videoFile;
    private Header header;
    private long fileLength;
    /**
     * Stored as a decimal string; null, "" and the literal "null" all count as nothing uploaded.
     */
    private String uploadedLength;
    private boolean uploading = false;
    private boolean sendFileFlag = false;
    Context context = null;
    private Socket socket;
    private MediaPlayer videoPlayer;
    private int progress;

    public static UploadInfo getInstance() {
        if (instance == null) {
            instance = new UploadInfo();
        }
        return instance;
    }

    public void clear() {
        instance = null;
    }

    public void startUpload(Context content, String uri, String detail, String related_Video_Id, String title, String address, String scenario) {

    }

    public void uploadStart() {
    }

    public void startUpload(String path, Header header, Context context) {
        this.context = context;
        uploading = true;
        sendFileFlag = true;
        this.header = header;
        this.header.filePath = path;
        // header must be non-null and carry Content_Length, because the total length used by the
        // percent and size figures is taken from it here; filePath was written into the caller's
        // own header object.
        this.fileLength = Long.valueOf(header.Content_Length);
        setStype("2");
    }

    public void uploadFinish() {
    }

    /**
     * Only the send flag is cleared; uploading stays true, so isUploading still reports an active
     * upload after a pause.
     */
    public void uploadPause() {
        sendFileFlag = false;
    }

    public int getPercent() {
        // Returns -1 when the total length is zero or unknown, 0 when nothing is recorded, and
        // otherwise a whole percent by integer division: 512000 of 2048000 bytes gives 51200000 /
        // 2048000 = 25.
        if (fileLength <= 0)
            return -1;
        else if (uploadedLength == null || uploadedLength.equals("") || uploadedLength.equals("null"))
            return 0;
        else {
            return (int) (Long.valueOf(uploadedLength) * 100 / (fileLength));
        }
    }

    /**
     * Takes an int, so recorded progress cannot exceed Integer.MAX_VALUE bytes even though the
     * total length is a long.
     */
    public void setUploadedLength(int uploadedLength) {
        this.uploadedLength = Integer.valueOf(uploadedLength).toString();
    }

    public String getUploadedLength() {
        return this.uploadedLength;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getUploadVideo() {
        return uploadVideo;
    }

    public void setUploadVideo(String uploadVideo) {
        this.uploadVideo = uploadVideo;
    }

    public Header getHerder() {
        return header;
    }

    public void setHerder(Header herder) {
        this.header = herder;
    }

    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        Logger.i(TAG, "原始的uuid==" + uuid);
        // Splitting on hyphens and joining the parts turns the 36-character random UUID into a
        // 32-character hex string.
        String[] str = uuid.split("-");
        StringBuffer newStr = new StringBuffer();
        for (String tx : str) {
            newStr.append(tx);
        }
        return newStr.toString();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    // 已上传大小（MB），截断到两位小数
    public float getUploadSize() {
        float result = 0;
        if (uploadedLength == null || uploadedLength.equals("") || uploadedLength.equals("null"))
            result = 0;
        else {
            result = Float.valueOf(uploadedLength) / 1024 / 1024;
            Logger.i(TAG,"uploadedLength="+uploadedLength+"result="+result);
            // toPlainString avoids exponent notation: 100 bytes gives 9.536743E-5 from
            // Float.toString, which becomes 0.00009536743, is cut to 0.00 and returns 0.0.
            String resultString = new BigDecimal(Float.toString(result)).toPlainString();
            String str = resultString;
            String result1 = null;
            String result2 = null;
            if(resultString.contains(".")){
                int index = resultString.indexOf(".");
                result1 = resultString.substring(index+1);
                // Digits past the second decimal are dropped, not rounded: 3000000 bytes is about
                // 2.861023 MB and returns 2.86.
                if(result1.length()>2){
                    result1 = result1.substring(0, 2);
                    result2 = resultString.substring(0, index);
                    str = result2+"."+result1;
                    result = Float.valueOf(str);
                }
            }
            Logger.i(TAG,"uploadedLength="+uploadedLength+"result="+result);
        }
        return result;
    }

    // 文件总大小（MB），截断到两位小数
    public float getUploadTotalSize() {
        float result = 0;
        if (fileLength <= 0) {
            result = 0;
        }else {
            result = Float.valueOf(fileLength) / 1024 / 1024;
            Logger.i(TAG,"result11111111111="+result);
            String resultString = new BigDecimal(Float.toString(result)).toPlainString();
            String str = resultString;
            String result1 = null;
            String result2 = null;
            if(resultString.contains(".")){
                int index = resultString.indexOf(".");
                result1 = resultString.substring(index+1);
                // Applies the same truncation as getUploadSize to the total length; a value with
                // two or fewer decimals, such as 1.5 for 1572864 bytes, is returned unchanged.
                if(result1.length()>2){
                    result1 = result1.substring(0, 2);
                    result2 = resultString.substring(0, index);
                    str = result2+"."+result1;
                    result = Float.valueOf(str);
                }
            }
             Logger.i(TAG,"fileLength="+fileLength+"result="+result);
        }

        return result;
    }
}
