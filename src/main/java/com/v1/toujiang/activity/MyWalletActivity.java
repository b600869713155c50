/*
 * Shows the wallet amount and integral fetched from the server, and routes to the recharge,
 * withdrawal and detail screens. requestWalletData runs from initData, on every resume and after
 * any returned activity result. Its response stores walletBean and rebuilds videoTypes from the
 * comma-separated paymethod field. Recharge works only once both are present and videoTypes is
 * non-empty; it then lists those choices in a dialog, and the pick starts MyRechargeActivity with
 * TYPE_RECHARGE and method 1 or 2. Back, by the button or the key, finishes with RESULT_OK.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.VideoType;
import com.v1.toujiang.domain.WalletDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.WalletBeanResponse;
import com.v1.toujiang.view.CustomDialog;

import java.util.ArrayList;

import okhttp3.Call;

public class MyWalletActivity extends BaseActivity {

    /**
     * Passed to MyRechargeActivity to choose recharge or withdrawal mode.
     */
    public static final int TYPE_RECHARGE = 1;
    public static final int TYPE_DEPOSIT = 2 ;

    private LinearLayout backView;
    private TextView mainTitle;
    private View mTitleRightRoot ;
    private TextView walletNum;
    private TextView mVestCoinNum;
    private View chongzhiView ;
    private View tixianView ;
    /**
     * Payment choices for the recharge dialog, rebuilt on every wallet response. Each entry
     * carries only a display name.
     */
    private ArrayList<VideoType> videoTypes ;

    private CustomDialog customDialog ;
    private TextView questionView;

    /**
     * Latest wallet data from the server; it stays null until a response with data arrives.
     */
    private WalletDataBean.WalletBean walletBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layout);

    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        walletNum = (TextView)findViewById(R.id.pager_wallet_num);
        mVestCoinNum = (TextView)findViewById(R.id.pager_wallet_num_vest_coin);
        chongzhiView = findViewById(R.id.chongzhi);
        tixianView = findViewById(R.id.tixian);
        questionView = (TextView)findViewById(R.id.chongzhi_question);
    }

    private void initTitle() {
        backView = ((LinearLayout) findViewById(R.id.ll_back));
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mTitleRightRoot = findView(R.id.ll_right);
        mTitleRightRoot.setVisibility(View.VISIBLE);
        TextView mTitleRight = ((TextView) findViewById(R.id.tv_right));
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText(R.string.detail_wallet);
    }

    @Override
    protected void initData() {
        super.initData();
        mainTitle.setText(R.string.my_wallet_title);
        mainTitle.setVisibility(View.VISIBLE);
        // Placeholder amount shown until requestWalletData answers.
        walletNum.setText("0.00");
        requestWalletData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        mTitleRightRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WalletItemsActivity.startDetail(MyWalletActivity.this);
            }
        });

        chongzhiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge needs both the wallet data and at least one payment choice. Otherwise
                // only a toast is shown.
                if(walletBean!=null && videoTypes!=null &&videoTypes.size() >0) {
                    showChongZhiTypeDialog();
                }else {
                    showToast(getString(R.string.donot_recharge));
                }
            }
        });

        tixianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aliIntent = new Intent();
                aliIntent.setClass(MyWalletActivity.this,MyRechargeActivity.class);
                aliIntent.putExtra("walletBean",walletBean);
                aliIntent.putExtra("type",TYPE_DEPOSIT);// 提现
                startActivity(aliIntent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK and still passes the event on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestWalletData() {

        String token = LoginInfo.getInstance().getToken();

        // The token from LoginInfo is sent with the request. On failure the error is logged and
        // passed to handleException, and the previous values stay on screen.
        V1TouJiangHttpApi.getInstance().getWalletAvaiable(token, new GenericsCallback<WalletBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onResponse(WalletBeanResponse response, int id) {
                WalletDataBean walletDataBean = response.getBody() ;
                if(walletDataBean!=null && walletDataBean.getData()!=null) {
                    walletBean = walletDataBean.getData();
                    walletNum.setText(walletBean.getAmount());
                    mVestCoinNum.setText(walletBean.getIntegral());
                    // A null paymethod gives no choices, so the recharge button falls through to
                    // its toast.
                    String[] methods = walletBean.getPaymethod() != null ? walletBean.getPaymethod().split(",") : null;
                    videoTypes = new ArrayList<>();
                    if(methods!=null) {
                        // With two entries, both choices are offered whatever their values. With
                        // one entry, "1" maps to type_wechat_pay and "2" to type_alipay. Any other
                        // value or count leaves the list empty. Example: "1,2" gives both, "2"
                        // gives only type_alipay, and "1,2,3" gives none.
                        if (methods.length == 2) {
                            VideoType v1 = new VideoType();
                            v1.setName(getString(R.string.type_wechat_pay));
                            VideoType v2 = new VideoType();
                            v2.setName(getString(R.string.type_alipay));
                            videoTypes.add(v1);
                            videoTypes.add(v2);
                        }else if(methods.length==1) {
                            if(methods[0].equals("1")) {
                                VideoType v1 = new VideoType();
                                v1.setName(getString(R.string.type_wechat_pay));
                                videoTypes.add(v1);
                            }else if(methods[0].equals("2")) {
                                VideoType v1 = new VideoType();
                                v1.setName(getString(R.string.type_alipay));
                                videoTypes.add(v1);
                            }
                        }
                    }
                }
            }
        });
    }

    private void showChongZhiTypeDialog() {

        // The picked actionName is compared with the same string resources used to build
        // videoTypes, so type_wechat_pay leads to method 1 and type_alipay to method 2.
        customDialog = new CustomDialog(this,
                1, videoTypes,
                new CustomDialog.OnActionSheetItemClick() {
                    @Override
                    public void onClick(int index, String actionName) {
                        customDialog.dismiss();
                        if(!TextUtils.isEmpty(actionName)) {
                            if(actionName.equals(getResources().getString(R.string.type_wechat_pay))){
                                if(walletBean!=null) {
                                    MyRechargeActivity.startRecharge(MyWalletActivity.this, walletBean,TYPE_RECHARGE,1);
                                }
                            }else if(actionName.equals(getResources().getString(R.string.type_alipay))) {
                                if(walletBean!=null) {
                                    MyRechargeActivity.startRecharge(MyWalletActivity.this, walletBean,TYPE_RECHARGE,2);
                                }
                            }
                        }
                    }
                });
        customDialog.show();
    }

    /**
     * Reloads on each resume, so the amounts update after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestWalletData();
    }

    /**
     * Always reports RESULT_OK with an empty intent to whoever started this screen.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result reloads the wallet, whatever its request or result code.
        requestWalletData();
    }
}
