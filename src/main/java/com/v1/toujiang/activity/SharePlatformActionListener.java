/*
 * Receives ShareSDK share outcomes (success, cancel, error) on whichever thread the SDK calls
 * back. Each outcome is packed into a Message, with arg1 holding the outcome code (1 success, 2
 * error, 3 cancel) and arg2 the action, and posted through UIHandler to this same object's
 * handleMessage. handleMessage shows a toast labelled by platform. On success it also reports the
 * share to the server when vid is non-empty, fires the optional success callback and logs a Umeng
 * event. The context, vid, title and callback must be set by the four-argument constructor or by
 * init before any result arrives, because every case in handleMessage calls context unguarded.
 * processOfShare and processOfLogin are a separate path that takes WeChat results as integer codes
 * and also resets the WeixinContant flags.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.iss.view.common.ToastAlone;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.share.WeixinContant;
import com.v1.toujiang.util.Logger;

import java.util.HashMap;

import okhttp3.Call;

public class SharePlatformActionListener implements PlatformActionListener, Handler.Callback {
    /**
     * Used for resource strings, toasts and the Umeng event; nothing in handleMessage checks it
     * for null.
     */
    private Activity context;

    private String title;//视频标题
    /**
     * When null or empty, the success path skips the server share statistics call.
     */
    private String vid;//视频id
    private final String TAG="SharePlatformActionListener";

    public void setOnSharePlatformCallback(SharePlatformCallback onSharePlatformCallback) {
        this.onSharePlatformCallback = onSharePlatformCallback;
    }

    /**
     * Single-method listener run after a successful share, from handleMessage case 1 or
     * processOfShare type 0.
     */
    public interface SharePlatformCallback{
        void success();
    }
    private SharePlatformCallback onSharePlatformCallback;


    /**
     * Leaves every field null, so init must be called before this instance is handed to the SDK.
     */
    public  SharePlatformActionListener(){

    }
    /**
     *
     * @param context
     * @param onSharePlatformCallback
     * @param vid 视频id 如果不为空 则分享成功后进行分享次数统计
     */
    public SharePlatformActionListener(Activity context, SharePlatformCallback onSharePlatformCallback, String vid, String title){
        this.context=context;
        this.vid=vid;
        this.title=title;
        this.onSharePlatformCallback=onSharePlatformCallback;
    }

    /**
     *
     * @param context :上下文
     * @param onSharePlatformCallback :回调
     * @param vid ：分享视频id
     * 视频媒资id
     * 如果不为空，分享成功后，会进行视频分享统计
     */
    public void init(Activity context, SharePlatformCallback onSharePlatformCallback, String vid,String title){
        // Overwrites all four fields, so one instance can be reused for later shares.
        this.context=context;
        this.vid=vid;
        this.title = title;
        this.onSharePlatformCallback=onSharePlatformCallback;
    }

    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 分享成功的回调
        Message msg = new Message();
        // Code 1 selects the success branch in handleMessage.
        msg.arg1 = 1;
        msg.arg2 = action;
        // The Platform rides in obj so handleMessage can choose a platform-specific label.
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    public void onCancel(Platform plat, int action) {
        // 分享取消的回调
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    public void onError(Platform plat, int action, Throwable t) {
        // 分享失败的回调
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        // For errors obj carries the Throwable rather than the Platform, and case 2 inspects its
        // class name.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 用户分享成功后 数据统计
     */
    private void tongjiShare(){
        // Both callbacks are empty, so a failed statistics request is dropped silently and has no
        // effect on the toast or the success callback.
        V1VideoHttpApi.getInstance().tongjiShare(LoginInfo.getInstance().getToken(), vid, title,new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()){

            @Override
            public void onResponse(MessageResponse reponse, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public boolean handleMessage(Message msg) {
        // This value only appears in the error-case log; every branch replaces it before the toast
        // is shown.
        String text = actionToString(msg.arg2);

        Logger.i(TAG, "分享成功后的回调执行了1111111111111111");

        // An arg1 outside 1 to 3 matches no case and shows no toast.
        switch (msg.arg1) {
            case 1: {
                //成功
                if (!TextUtils.isEmpty(vid)) {
                    tongjiShare();
                }
                Logger.i(TAG, "分享成功后的回调执行222222222222");

                // Example: a Wechat completion with vid "v9" sends the statistics call, sets text
                // to the WeChat label plus share_completed, runs the callback, logs the Umeng
                // event, then shows the toast.
                Platform plat = (Platform) msg.obj;
                if (SinaWeibo.NAME.equals(plat.getName())) {
                    text = "新浪微博 " + context.getString(R.string.share_completed);
                } else if(Wechat.NAME.equals(plat.getName()))
                {
                    text = "微信 " + context.getString(R.string.share_completed);
                }else if(QQ.NAME.equals(plat.getName()))
                {
                    text = "QQ好友 " + context.getString(R.string.share_completed);
                }else if(QZone.NAME.equals(plat.getName()))
                {
                    text = "QQ空间 " + context.getString(R.string.share_completed);
                }else if(WechatMoments.NAME.equals(plat.getName()))
                {
                    text = "朋友圈 " + context.getString(R.string.share_completed);
                }else{
                    text = context.getString(R.string.share_completed);
                }
                if (onSharePlatformCallback != null) {
                    onSharePlatformCallback.success();
                }
                //友盟分享统计
                MobclickAgent.onEvent(context, "photographerVideoShare_id");

                ToastAlone.showToast(context, text, Toast.LENGTH_LONG);

            }
            break;
            case 2: {
                // 失败
                Logger.i("shareinfo", "error=" + text);
                // The exception is matched by its simple class name. A missing WeChat client and
                // unsupported timeline sharing both produce the same client-unavailable message.
                if("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName()))
                {
                    text = context.getString(R.string.wechat_client_inavailable);
                }else if("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName()))
                {
                    text = context.getString(R.string.wechat_client_inavailable);
                }else {
                    // For any other Throwable the message is only logged, and the user sees the
                    // generic share_failed text.
                    Throwable t = (Throwable) msg.obj;
                    String errorMessage = t.getMessage();
                    Logger.i("shareinfo", "errorMessage=" + errorMessage);

                    text = context.getString(R.string.share_failed);
                }

                ToastAlone.showToast(context, text, Toast.LENGTH_LONG);
            }
            break;
            case 3: {
                // 取消
                Platform pf = (Platform) msg.obj;

                // The default cancel text is kept when the Platform is null or its name matches
                // none of the five checked platforms.
                text = context.getString(R.string.share_canceled);
                if(pf != null)
                {
                    if (SinaWeibo.NAME.equals(pf.getName())) {
                        text = "新浪微博 " + context.getString(R.string.share_canceled);
                    } else if(QQ.NAME.equals(pf.getName()))
                    {
                        text = "QQ好友 " + context.getString(R.string.share_canceled);
                    }else if(QZone.NAME.equals(pf.getName()))
                    {
                        text = "QQ空间 " + context.getString(R.string.share_canceled);
                    }else if(Wechat.NAME.equals(pf.getName()))
                    {
                        text = "微信 " + context.getString(R.string.share_canceled);
                    }else if(WechatMoments.NAME.equals(pf.getName()))
                    {
                        text = "朋友圈 " + context.getString(R.string.share_canceled);
                    }
                }
                ToastAlone.showToast(context, text, Toast.LENGTH_LONG);
            }
            break;
        }
        // Returning false reports the message as not consumed, per the Handler.Callback contract.
        return false;
    }

    /**
     * @description 将action转换为String
     */
    private String actionToString(int action) {
        // Maps Platform action constants to names used only for logging; any other value yields
        // UNKNOWN.
        switch (action) {
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            default: {
                return "UNKNOWN";
            }
        }
    }

    /**
     * Type 0 mirrors handleMessage's success case but without the platform label or the Umeng
     * event. Type 1 means cancel and type 2 means failure. Any other type shows nothing.
     */
    public void processOfShare(Activity context,int type) {
        if(type == 0)
        {
            if (!TextUtils.isEmpty(vid)) {
                tongjiShare();
            }

            if (onSharePlatformCallback != null) {
                onSharePlatformCallback.success();
            }
            ToastAlone.showToast(context, "分享成功", Toast.LENGTH_LONG);
        }else if(type == 1)
        {
            ToastAlone.showToast(context, "分享取消", Toast.LENGTH_LONG);
        }else if(type == 2)
        {
            ToastAlone.showToast(context, "分享失败", Toast.LENGTH_LONG);
        }
        // Cleared for every type, including unrecognised ones.
        WeixinContant.setShare(false);
    }

    /**
     * Type 1 reports cancelled authorisation and type 2 a failure. Type 0 and other values show no
     * toast, but the login flag is still cleared.
     */
    public void processOfLogin(Activity context,int type) {
        if(type == 1)
        {
            ToastAlone.showToast(context, "授权已取消", Toast.LENGTH_LONG);
        }else if(type == 2)
        {
            ToastAlone.showToast(context, "授权失败", Toast.LENGTH_LONG);
        }
        WeixinContant.setLogin(false);
    }
}
