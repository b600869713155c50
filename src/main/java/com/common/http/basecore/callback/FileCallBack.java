/*
 * A Callback that streams the response body into destFileDir/destFileName on the network thread
 * and returns the written File. After each chunk it posts a progress update to the main thread
 * through OkHttpClientManager.
 */
package com.common.http.basecore.callback;

import com.common.http.basecore.manager.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the body to destFileDir/destFileName and returns the file; inProgress reports on the main
 * thread.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        // Fails before any download if the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // Can be -1 when the length is unknown, in which case progress is reported as 0.
        final long total = response.body().contentLength();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            // Reads in 8KB chunks; with total=16384, the first chunk reports 0.5.
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // A final copy is needed for the Runnable, and it also pins the value for this
                // chunk, since sum keeps growing before the post runs.
                final long finalSum = sum;
                OkHttpClientManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0f, total, id);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            // Both streams are closed even when reading or writing throws. An existing file of the
            // same name has already been truncated by then.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
