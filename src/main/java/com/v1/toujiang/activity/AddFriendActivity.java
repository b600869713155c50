/*
 * Builds the invite-friends screen, where each row either closes the screen, opens an SMS draft,
 * or shares the same title, text and link through ShareSDK (Sina Weibo, QQ) or the WeChat SDK.
 * initData must run before any WeChat click, because it creates and registers mWxApi, which
 * onClick and onkeyshareWeiXin then use. The share rows check the network first and show a toast
 * instead of sharing when it is down.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Util;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddFriendActivity";
    
    private TextView mTvTitle;
    /**
     * Created and registered in initData; it is null until then.
     */
    private IWXAPI mWxApi;
    
    private static final String TITLE = "第一视频";
    private static final String LINKURL = "http://apps.share-demo.example/disc.shtml";
	/**
	 * Shared text sent to every target, with LINKURL placed in the middle of the sentence.
	 */
	private static final String CONTENT = "看短视频还得用第一视频！全球最热头条，最全内容分类，还有VR视频哦~条条精彩，根本停不下来！快来和我一起看吧！" + LINKURL + " 第一视频，瞬间改变你的视界！";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);

    }
    
    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getResources().getString(R.string.addfriend_title));
        
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(this);
        findViewById(R.id.lay_phonebook).setOnClickListener(this);
        findViewById(R.id.lay_sina).setOnClickListener(this);
        findViewById(R.id.lay_qq).setOnClickListener(this);
        findViewById(R.id.lay_weixin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_result:
                finish();
                break;  
            case R.id.lay_phonebook:
                // "smsto:" with no number opens a blank SMS draft, so the user picks the
                // recipient. The body text matches CONTENT.
                Uri smsToUri = Uri.parse("smsto:");  
                Intent mIntent = new Intent();  
                mIntent.setAction(android.content.Intent.ACTION_SENDTO);  
                mIntent.setData(smsToUri);  
                mIntent.putExtra("sms_body", "看短视频还得用第一视频！全球最热头条，最全内容分类，还有VR视频哦~条条精彩，根本停不下来！快来和我一起看吧！" + LINKURL + " 第一视频，瞬间改变你的视界！");  
                startActivity(mIntent);    
                break;
            case R.id.lay_sina:
            	if(Helper.checkConnection(AddFriendActivity.this)) {
            		onKeyShare(ShareSDK.getPlatform(AddFriendActivity.this, SinaWeibo.NAME));
            	} else {
            		showToast(getResources().getString(R.string.net_no_click));
                }
                break;
            case R.id.lay_qq:
            	if(Helper.checkConnection(AddFriendActivity.this)) {
            		onKeyShare(ShareSDK.getPlatform(AddFriendActivity.this, QQ.NAME));
            	} else {
            		showToast(getResources().getString(R.string.net_no_click));
                }
                break;
            case R.id.lay_weixin:
            	if(Helper.checkConnection(AddFriendActivity.this)) {
            		// The WeChat route also needs the client app installed; otherwise only a toast
            		// is shown.
            		if(mWxApi.isWXAppInstalled()) {
            			// Passing 1 makes the scene test in onkeyshareWeiXin pick WXSceneSession
            			// (a chat); 0 would post to the timeline.
            			onkeyshareWeiXin(1);
            		} else {
            			showToast("亲，您尚未安装微信客户端，请下载安装~");
            		}
            	} else {
            		showToast(getResources().getString(R.string.net_no_click));
                }
                break;
            default:
                break;
        }
    }
    
    //微信分享视频url
  	private void onkeyshareWeiXin(int type) {
  		WXVideoObject video = new WXVideoObject();
  		video.videoUrl = LINKURL;
  		WXMediaMessage msg = new WXMediaMessage(video);
  		msg.title = TITLE;
  		msg.description = CONTENT;
  		// The launcher icon is decoded and turned into bytes for the message thumbnail.
  		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
  		msg.thumbData = Util.bmpToByteArray(thumb, true);

  		SendMessageToWX.Req req = new SendMessageToWX.Req();
  		// Example: buildTransaction("video") returns "video" followed by the current time in
  		// milliseconds, so each request gets a distinct tag.
  		req.transaction = buildTransaction("video");
  		req.message = msg;
  		req.scene = (type == 0)? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
  		mWxApi.sendReq(req);
  		// Sets the shared share flag and sets up Constant's listener with this activity right
  		// after sending the request.
  		Constant.setShare(true);
  		Constant.listenerShare.init(this, null, "", "");
  	}
  	private String buildTransaction(final String type) {
  		// A null type yields only the millisecond timestamp.
  		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  	}
    
    //分享到QQ、新浪微博
    private void onKeyShare(Platform plat) {
    	Platform.ShareParams sp = new Platform.ShareParams();
    	sp.setShareType(2);
    	sp.setTitle(TITLE);
    	sp.setTitleUrl(LINKURL);
    	sp.setText(CONTENT);
    	sp.setImageUrl("http://static.share-demo.example/web/images/logo.png");
    	sp.setUrl(LINKURL);
    	// A new listener is attached to the platform on each share, replacing any earlier one, so
    	// results of this share report back to this activity.
    	plat.setPlatformActionListener(new SharePlatformActionListener(this, null, "", ""));
    	plat.share(sp);
    }
}
