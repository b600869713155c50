// Stand-in for the Alimama (MMU) ad SDK: one delivered ad; this stand-in never delivers any.
package com.alimama.config;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MMUAdInfo {

    private final Map<String, String> mContent = new HashMap<String, String>();
    private ViewGroup mAdView;

    public String getContentValue(String key) {
        return mContent.get(key);
    }

    public void attachAdView(ViewGroup adView) {
        mAdView = adView;
    }

    public void onClickAd() {
    }
}
