/*
 * Opens app screens from in-app links. Each method builds an explicit Intent for one target
 * activity, puts its extras and starts it on the given context. focusImageJump and moduleJump
 * choose the target from a string type code: video items go to V1VideoPlayActivity through a
 * SwitchVideoModel, and link items go to WebViewActivity3. The singleton holds no state, so calls
 * can come in any order.
 */
package com.v1.toujiang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.v1.toujiang.activity.LiveVRPlayerActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.VideoPlayerVRActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.activity.WebViewActivity4;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.ModuleBean;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.ArrayList;

public class TransferUtils {

    /**
     * Created lazily by getInstance. It has no fields, so sharing one instance carries no state
     * between calls.
     */
    private static TransferUtils mInstance;

    private TransferUtils() {

    }

    public static TransferUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TransferUtils();
        }
        return mInstance;
    }

    //跳转到web页
    public void transferWebView(Context context, String title, String url) {
        // title and url travel under the keys title and adLink. transferVrPayLive uses the same
        // two keys for WebViewActivity4, plus commodityid.
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity3.class);
        intent.putExtra("adLink", url);
        intent.putExtra("title", title);
        // None of these intents add FLAG_ACTIVITY_NEW_TASK, so context should be an Activity;
        // Android requires that flag when starting an activity from other contexts.
        context.startActivity(intent);
    }

    //跳转到vr点播页
    public void transferVrVideo(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerVRActivity.class);
        // The VR player takes a list of urls, so the single url is wrapped in a one-entry list and
        // sent with pos 0.
        ArrayList<String> listUrl = new ArrayList<String>();
        listUrl.add(url);
        intent.putStringArrayListExtra("videourl", listUrl);
        intent.putExtra("pos", 0);
        context.startActivity(intent);
    }

    //跳转到vr直播页
    public void transferVrLive(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, LiveVRPlayerActivity.class);
        // The live player instead takes the url as a plain string under the same videourl key.
        intent.putExtra("videourl", url);
        context.startActivity(intent);
    }

    //跳转到vr付费视频页
    public void transferVrPayLive(Context context, String id, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity4.class);
        intent.putExtra("adLink", url);
        intent.putExtra("commodityid", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    //跳转到主页，tag为2的页签
    public void transferMainSecond(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainPageNewActivity.class);
        // The tag extra is the int 2, not a string.
        intent.putExtra("tag", 2);
        context.startActivity(intent);
    }

    /**
     * 频道焦点图跳转页面
     *
     * @param mChannelFocusBean
     */
    public void focusImageJump(ChannelFocusBean mChannelFocusBean, Activity activity) {
        // A null bean, or a type_id other than "0", "1" or "2", starts nothing. Calling "0".equals
        // also copes with a null type_id.
        if (mChannelFocusBean != null) {
            if ("0".equals(mChannelFocusBean.getType_id())) {
                // Type 0 plays a single video by vid through goToVideoPlayer.
                SwitchVideoModel model = new SwitchVideoModel();
                model.setVid(mChannelFocusBean.getEl_id());
                model.setName(mChannelFocusBean.getTitle());
                model.setImgUrl(mChannelFocusBean.getImage_url());
                model.setComeFrom(1);
                model.setSource(2);
                V1VideoPlayActivity.goToVideoPlayer(activity, model);
            } else if ("1".equals(mChannelFocusBean.getType_id())) {
                // Type 1 passes el_id as secId instead of vid and uses goJumpVideoPlayer.
                SwitchVideoModel model = new SwitchVideoModel();
                model.setSecId(mChannelFocusBean.getEl_id());
                model.setName(mChannelFocusBean.getTitle());
                model.setImgUrl(mChannelFocusBean.getImage_url());
                model.setComeFrom(5);
                model.setSource(2);
                V1VideoPlayActivity.goJumpVideoPlayer(activity, model);
            } else if ("2".equals(mChannelFocusBean.getType_id())) {
                Intent intent = new Intent();
                intent.setClass(activity, WebViewActivity3.class);
                intent.putExtra("adLink", mChannelFocusBean.getLink_url());
                // Unlike transferWebView, this page also gets type 1 and the sub title as desc.
                intent.putExtra("type", 1);
                intent.putExtra("desc", mChannelFocusBean.getSub_title());
                intent.putExtra("title", mChannelFocusBean.getTitle());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 栏目跳转页面
     *
     * @param modulevideo
     */
    public void moduleJump(ModuleBean modulevideo, Activity activity) {
        // Module codes differ from focusImageJump's: here "1" is video, "2" web and "3" topic. Any
        // other type starts nothing.
        if (modulevideo != null) {
            if (modulevideo.getType().equals("1")) {
                //视频
                SwitchVideoModel model = new SwitchVideoModel();
                model.setVid(modulevideo.getEl_id());
                model.setName(modulevideo.getTitle());
                model.setImgUrl(modulevideo.getImage());
                model.setComeFrom(1);
                model.setSource(1);
                V1VideoPlayActivity.goToVideoPlayer(activity, model);
            } else if (modulevideo.getType().equals("2")) {
                //网页
                Intent intent = new Intent();
                intent.setClass(activity, WebViewActivity3.class);
                intent.putExtra("adLink", modulevideo.getLink());
                intent.putExtra("type", 1);
                intent.putExtra("title", modulevideo.getTitle());
                activity.startActivity(intent);
            } else if (modulevideo.getType().equals("3")) {
                //专题+视频
                SwitchVideoModel model = new SwitchVideoModel();
                model.setSecId(modulevideo.getEl_id());
                model.setName(modulevideo.getTitle());
                model.setImgUrl(modulevideo.getImage());
                model.setComeFrom(5);
                model.setSource(1);
                V1VideoPlayActivity.goJumpVideoPlayer(activity, model);
            }
        }

    }
}
