/*
 * Shows a dialog-styled completion screen built from the "type" and "msg" extras passed by
 * startActivity. For most types, the button opens JifenActivity on the tab named by type. When
 * type is "3", the screen switches to a success state: its button fetches an auto-login URL and
 * opens it in WebViewActivity3. In every state, the close control finishes the screen, and
 * go2Mall's loading dialog cancels its request by tag when dismissed.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.AutoLoginBody;
import com.v1.toujiang.httpresponse.AutoLoginUrlGet;
import com.v1.toujiang.util.V1Toast;

import okhttp3.Call;

public class MissionSuccessActivity extends BaseActivity {

    private ImageView mImg;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mBtn;
    private View mClose;

    /**
     * Tag the auto-login URL request is sent under, so that the loading dialog's dismiss listener
     * can cancel exactly that request.
     */
    private static final String TAG_GET_AUTO_LOGIN_URL = "GET_AUTO_LOGIN_URL";

    private String type;

    private String msg;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity. type
     * picks the screen's state and the JifenActivity tab, and msg is the description text.
     */
    public static void startActivity(Context context, String type, String msg) {
        Intent intent = new Intent(context, MissionSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mission_complete);
        // Extras are read before the views are set up, since the description text and the type
        // check both use them.
        getArgs();
        initViewsAndListeners();
    }

    private void getArgs() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        msg = intent.getStringExtra("msg");
    }

    private void initViewsAndListeners() {
        mImg = (ImageView) findViewById(R.id.dialog_mission_img);
        mTvTitle = (TextView) findViewById(R.id.dialog_mission_title);
        mTvDesc = (TextView) findViewById(R.id.dialog_mission_desc);
        mBtn = (TextView) findViewById(R.id.dialog_mission_btn);
        mClose = findViewById(R.id.dialog_mission_close);
        // When type is "3", showGetSuccess replaces this text.
        mTvDesc.setText(msg);

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBonus();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MissionSuccessActivity.this.finish();
            }
        });
        // Only the string "3" selects the success state. Any other value, including a missing
        // extra read as null, keeps the default layout and the bonus button.
        if ("3".equals(type)) {
            showGetSuccess();
        } else {
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBonus();
                }
            });
        }
    }

    private void getBonus() {
        // Passes type on as the tab to open, then closes this screen.
        JifenActivity.startWithTab(this, type);
        finish();
    }

    private void showGetSuccess() {
        mImg.setImageResource(R.drawable.bg_mission_get_success);
        mTvTitle.setText(R.string.get_success);
        mTvDesc.setText(R.string.go_mall_pick_gift);
        mBtn.setText(R.string.go_shopping);
        // Replaces the getBonus listener set earlier, so in this state the button leads to the
        // mall instead.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Mall(MissionSuccessActivity.this);
            }
        });
    }

    public void go2Mall(final Activity activity) {
        showLoading(activity);
        String token = LoginInfo.getInstance().getToken();
        showLoading(activity);
        // If the loading dialog is dismissed, any pending request with this tag is cancelled.
        setOnLoadingDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                V1TouJiangHttpApi.getInstance().cancelRequestByTag(TAG_GET_AUTO_LOGIN_URL);
            }
        });
        // The stored login token is sent with the request. The reply's URL is read only when both
        // the body and its data are present.
        V1TouJiangHttpApi.getInstance().getAutoLoginUrl(TAG_GET_AUTO_LOGIN_URL, token, new GenericsCallback<AutoLoginUrlGet>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error goes to handleException and the loading dialog is closed, but the
                // screen stays open.
                handleException(e);
                cancelLoading();
            }

            @Override
            public void onResponse(AutoLoginUrlGet response, int id) {
                String urlH5 = null;
                AutoLoginBody body = response.getBody();
                if (body != null && body.getData() != null) {
                    urlH5 = body.getData().getUrl();
                }
                // Loading is closed before branching, so it ends whether or not a URL was found.
                cancelLoading();

                // A null or empty URL shows a short failure toast and keeps this screen open. A
                // URL opens the web screen and finishes this one.
                if (!TextUtils.isEmpty(urlH5)) {
                    WebViewActivity3.startWeb(activity, urlH5, false, 1);
                    finish();
                } else {
                    V1Toast.shortT(activity, "数据获取失败");
                }
            }
        });
    }
}
