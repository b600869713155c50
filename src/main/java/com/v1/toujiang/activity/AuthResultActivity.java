/*
 * Shows the current user's authentication record fetched from the server. initView binds the views
 * and sets default titles; initData puts the empty view into its loading state and calls
 * requestData. The response callback stores the record in authInfoData and calls updataUI to fill
 * the screen. initData relies on emptyview already being bound by initView. The confirm button
 * reads the same authInfoData field, so what it does depends on whether a successful response has
 * arrived.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.AuthInfoDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.AuthInfoBeanResponse;
import com.v1.toujiang.view.EmptyView;

import okhttp3.Call;

public class AuthResultActivity extends BaseActivity{
    private EmptyView emptyview;
	private TextView tv_main_title;
	private TextView rl_tv_title;
	private TextView commit;
	private ImageView iv_img_cover;
	private TextView auth_desc;
	private TextView auth_label;
	private TextView auth_phone;
	private ImageView  status_icon;
	private TextView status_str;
	private TextView status_desc;
	/**
	 * Null until a response with header status 1 arrives; both updataUI and the confirm button
	 * check it before use.
	 */
	private AuthInfoDataBean.AuthInfoData authInfoData ;
	
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_result_activity);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyview= (EmptyView) findViewById(R.id.emptyview);
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        rl_tv_title= (TextView) findViewById(R.id.tv_right);
        commit= (TextView) findViewById(R.id.next);
        iv_img_cover=(ImageView)findViewById(R.id.iv_img_cover);
		auth_desc=(TextView)findViewById(R.id.auth_desc);
		auth_label=(TextView)findViewById(R.id.auth_label);
		auth_phone=(TextView)findViewById(R.id.auth_phone);
		status_icon=(ImageView)findViewById(R.id.add_image) ;
		status_str=(TextView)findViewById(R.id.status_str);
		status_desc=(TextView)findViewById(R.id.status_desc);
		
        tv_main_title.setText(R.string.touxian_auth);
        tv_main_title.setVisibility(View.VISIBLE);
        rl_tv_title.setText(R.string.why_auth);
        // The right-hand title is given text but kept hidden.
        rl_tv_title.setVisibility(View.GONE);
        // Default button label; updataUI only replaces it for statuses 1, 2 and 3.
        commit.setText("确定");
    }
    @Override
	protected void initData() {
        emptyview.setLoadingState(TAG, EmptyView.LoadingState.LOADING);
        requestData();
	}
    
    @Override
    protected void setListener() {
    	findViewById(R.id.ll_back).setOnClickListener(this);
    	commit.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.next:
              // Status 3 is the failed case in updataUI, so only then does the button open
              // AuthActivity to re-authenticate; every other status, or no data yet, just closes
              // this screen.
              if(authInfoData!=null&&3==authInfoData.getStatus()){
				  Intent intent = new Intent(AuthResultActivity.this, AuthActivity.class);
				  startActivity(intent);
			  }
            finish();
			break;
		default:
			break;
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and consumes the event, so the default back handling
        // is never reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     *从服务器端获取数据
     */
    private void requestData() {
         // Both callback paths take the empty view out of the loading state, into either the error
         // or the normal state.
         V1TouJiangHttpApi.getInstance().getAuthInfo(new GenericsCallback<AuthInfoBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                emptyview.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                // Shows a toast chosen by BaseActivity.handleException according to the exception
                // type.
                handleException(e);

            }

            @Override
            public void onResponse(AuthInfoBeanResponse response, int id) {
                emptyview.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);

                // Header status 1 marks a usable body; any other value shows the server's message
                // and leaves the previous authInfoData and views unchanged.
                if (1 == response.getHeader().getStatus()) {
                    authInfoData = response.getBody().getData();
                    updataUI();
                } else {
                    showToast(response.getHeader().getMessage());
                }
            }
        });
    }
    
    private  void updataUI(){
    	// Each text field is shown with its value when non-empty and hidden otherwise, so a blank
    	// field leaves no empty gap.
    	if (authInfoData!=null) {
    		if (!TextUtils.isEmpty(authInfoData.getAuth_desc())) {
    			auth_desc.setText(authInfoData.getAuth_desc());
    			auth_desc.setVisibility(View.VISIBLE);
			}else {
				auth_desc.setVisibility(View.GONE);
			}
    		if (!TextUtils.isEmpty(authInfoData.getAuth_label())) {
    			auth_label.setText(authInfoData.getAuth_label());
    			auth_label.setVisibility(View.VISIBLE);
			}else {
				auth_label.setVisibility(View.GONE);
			}
    		if (!TextUtils.isEmpty(authInfoData.getAuth_phone())) {
    			auth_phone.setText(authInfoData.getAuth_phone());auth_phone.setVisibility(View.VISIBLE);
			}else {
				auth_phone.setVisibility(View.GONE);
			}
    		if (!TextUtils.isEmpty(authInfoData.getAuth_pic())) {
    			GlideImageLoaderManager.getInstance().loadeImageDefault(this,iv_img_cover,authInfoData.getAuth_pic()); 
			}else {
				 // Without a picture URL the cover falls back to a local default icon instead of
				 // keeping an older image.
				 iv_img_cover.setImageResource(R.drawable.ad_default_icon);
			}
    		if (!TextUtils.isEmpty(authInfoData.getStatus_str())) {
    			status_str.setText(authInfoData.getStatus_str());
    			status_str.setVisibility(View.VISIBLE);
			}else {
				status_str.setVisibility(View.GONE);
			}
    		if (!TextUtils.isEmpty(authInfoData.getDesc())) {
    			status_desc.setText(authInfoData.getDesc());
    			status_desc.setVisibility(View.VISIBLE);
			}else {
				status_desc.setVisibility(View.GONE);
			}
    		// For a status outside 1 to 3 the icon keeps whatever background it had and the button
    		// keeps its current label.
    		if (1==authInfoData.getStatus()) {//认证成功
    			status_icon.setBackgroundResource(R.drawable.auth_success);
    			commit.setText("确定");
			}else if (2==authInfoData.getStatus()) {//认证中
				status_icon.setBackgroundResource(R.drawable.auth_ing);
				commit.setText("确定");
			}else if (3==authInfoData.getStatus()) {//认证失败
				status_icon.setBackgroundResource(R.drawable.auth_fail);
				commit.setText("重新认证");
			}
		}
    }
  }
