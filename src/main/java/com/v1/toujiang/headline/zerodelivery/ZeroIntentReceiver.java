/*
 * Reacts to a connectivity broadcast by checking with Helper.checkConnection whether a network is
 * up. Only when one is up does it start a service in this app's own package, using that same
 * connectivity action string.
 */
package com.v1.toujiang.headline.zerodelivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;

public class ZeroIntentReceiver extends BroadcastReceiver {

    public static final String Broad_Action = "android.net.conn.CONNECTIVITY_CHANGE";

    public final String TAG = "ZeroIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // When there is no connection the method does nothing.
        boolean bIsConn = Helper.checkConnection(context);

        if (bIsConn) {
            Logger.i(TAG, "网络发生变化 _开网了");

            // The intent is resolved by its action string within this app's package.
            Intent doIntent = new Intent();
            doIntent.setAction(Broad_Action);
            // Setting the package keeps the service lookup inside this app.
            doIntent.setPackage(context.getPackageName());
            context.startService(doIntent);

        }

    }
}
