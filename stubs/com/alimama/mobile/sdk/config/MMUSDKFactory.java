// Stand-in for the Alimama (MMU) ad SDK: hands out the one (ad-less) SDK instance.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {

    private static MMUSDK sSdk;

    public static synchronized MMUSDK getMMUSDK() {
        if (sSdk == null) {
            sSdk = new MMUSDK();
        }
        return sSdk;
    }
}
