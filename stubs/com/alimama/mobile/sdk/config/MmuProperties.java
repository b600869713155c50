// Stand-in for the Alimama (MMU) ad SDK: common ad-slot settings.
package com.alimama.mobile.sdk.config;

import android.content.Context;

public class MmuProperties {

    public enum ACCT {
        DATA,
        VIEW
    }

    private final Context mContext;
    private final String mSlotId;
    private ACCT mAcct = ACCT.VIEW;

    public MmuProperties(Context context, String slotId) {
        mContext = context;
        mSlotId = slotId;
    }

    public String getSlotId() {
        return mSlotId;
    }

    public void setAcct(ACCT acct) {
        mAcct = acct;
    }
}
