/*
 * Decides when to report an app start to the server, using second-resolution times kept as
 * attributes on the shared AppContext. enterApp compares the current time with the exit time that
 * exitApp stores. When no exit time exists, or more than the interval has passed, it calls
 * sendStartApp. sendStartApp posts user, device and location fields to the device-report URL.
 * exitApp must run on leaving for the gap check to take effect.
 */
package com.v1.toujiang.statistics;

import android.content.Context;

import com.v1.toujiang.AppContext;
import com.v1.toujiang.Constant;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.RequestData;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpmanager.ParamList;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Utils;

import java.util.Map;

/**
 * 启动统计
 */
public class CustomerStatistics {

    private static final String ENTER_APP_TIME = "enterAppTime";

    private static final String EXIT_APP_TIME = "exitAppTime";

    /**
     * Gap in seconds that must be exceeded between the stored exit time and a new entry before
     * another start is reported.
     */
    private static final int IN_END_INTERVAL = 1;


    public static void enterApp(Context context) {

        AppContext coreManager = AppContext.getInstance();
        // With no exit time recorded, each call reports a start; this path does not set the exit
        // time, so it stays null until exitApp runs.
        if (coreManager.getAttribute(EXIT_APP_TIME) == null) {
            sendStartApp(context);
        } else {
            long exitAppTime = Long.parseLong(coreManager.getAttribute(EXIT_APP_TIME).toString());
            // Times are in seconds. For example, an exit stored at 1000 and an entry at 1002 gives
            // 2 > 1, so a report is sent and the exit time moves to now. An entry at 1001 gives 1,
            // so nothing happens.
            if (System.currentTimeMillis() / 1000 - exitAppTime > IN_END_INTERVAL) {
                sendStartApp(context);
                coreManager.setAttribute(EXIT_APP_TIME,
                        System.currentTimeMillis() / 1000);
            }
        }

        // The entry time is written only once and is not overwritten by later calls.
        if (coreManager.getAttribute(ENTER_APP_TIME) == null) {
            coreManager.setAttribute(ENTER_APP_TIME,
                    System.currentTimeMillis() / 1000);
        }
    }


    /**
     * Stores the exit time, in seconds, that the next enterApp compares against.
     */
    public static void exitApp() {
        AppContext coreManager = AppContext.getInstance();
        coreManager.setAttribute(EXIT_APP_TIME, System.currentTimeMillis() / 1000);
    }


    private static void sendStartApp(Context context) {

        // Logged-out users are reported with user id "0".
        String userId = "0";
        if (LoginInfo.getInstance().isLogin()) {
            userId = LoginInfo.getInstance().getUserId();
        }

        String url = String.format(V1VideoHttpApi.REPORT_DEVICE(), Constant.DEVICEID);
        ParamList mParamList = new ParamList();
        mParamList.add(new ParamList.Parameter("user_id", userId));
        mParamList.add(new ParamList.Parameter("mac", Utils.getMacAddress(context)));
        Map<String, String> map = Utils.getLongitudeAndLatitude(context);
        // Without a location map, longitude and latitude are still sent, as empty strings, so the
        // request always carries the same parameter names.
        if (map != null) {
            mParamList.add(new ParamList.Parameter("longitude", map.get("longitude")));
            mParamList.add(new ParamList.Parameter("latitude", map.get("latitude")));
        } else {
            mParamList.add(new ParamList.Parameter("longitude", ""));
            mParamList.add(new ParamList.Parameter("latitude", ""));
        }
        mParamList.add(new ParamList.Parameter("vipExpires", ""));
        mParamList.add(new ParamList.Parameter("baseStation", ""));
        mParamList.add(new ParamList.Parameter("cellIdentity", ""));
        mParamList.add(new ParamList.Parameter("IMEI", Constant.DEVICEID));
        mParamList.add(new ParamList.Parameter("IMSI", Utils.getSubscriberId(context)));
        mParamList.add(new ParamList.Parameter("cateid", "1"));

        // Neither callback changes any state, so nothing in this class depends on the response or
        // on a failure.
        RequestManager.getInstance().postRequest(context, url, mParamList, RequestData.class, new RequestManager.OnResponseListener() {
            @Override
            public void onSuccess(Object tag, int httpCode, String statusMsg, String responseData) {
                RequestData mRequestData = (RequestData) tag;
            }

            @Override
            public void onFailure(int httpCode, String errMsg) {
            }
        });

    }


}
