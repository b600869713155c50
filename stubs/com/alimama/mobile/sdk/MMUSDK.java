// Stand-in for the Alimama (MMU) ad SDK: no ad is ever delivered; an attached feed slot is told its request failed.
package com.alimama.mobile.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alimama.listener.MMUFeedListener;
import com.alimama.mobile.sdk.config.MMUFeedProperties;

public class MMUSDK {

    public static final int ERROR_NO_FILL = 204;

    public void attach(final MMUFeedProperties properties) {
        if (properties == null || properties.getMMUFeedListener() == null) {
            return;
        }
        final MMUFeedListener listener = properties.getMMUFeedListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFeedAdFail(properties.getSlotId(), ERROR_NO_FILL);
            }
        });
    }
}
