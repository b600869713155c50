/*
 * Lets a logged-in user buy a VIP membership. Tapping tv_openvip opens a bottom payment chooser,
 * and choosing WeChat runs getCommodityInfo, then getPayOrder, then hands a PayReq to the WeChat
 * SDK through mApi. The WeChat result comes back through WeixinUtils to mOnPayListener, while
 * mHandler turns an Alipay result string into a toast; both success paths post EventFlag(3) on the
 * default EventBus. mApi is created in initData and must exist before any WeChat check, and the
 * shared dialog field holds the current chooser so each order outcome can close it. The header's
 * right button opens ExpenseCalendarActivity.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.EventFlag;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.CommodityEntityResponse;
import com.v1.toujiang.httpresponse.PayOrderInfoResponse;
import com.v1.toujiang.httpresponse.databean.CommodityBean;
import com.v1.toujiang.httpresponse.databean.PayOrderBean;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.pay.AlipayUtils;
import com.v1.toujiang.pay.PayResult;
import com.v1.toujiang.pay.WeixinUtils;
import com.v1.toujiang.widgets.MyDialog;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OpenVipActivity extends BaseActivity {

    private TextView tv_right, tv_main_title, tv_openvip;

    private View ll_right;

    /**
     * Service codes sent to the server as serviceCode in openVip; getPayOrder compares against
     * PAY_WX to decide whether to launch WeChat.
     */
    public static final String PAY_WX = "101";//微信支付
    public static final String PAY_ALI = "102";//支付宝支付
    /**
     * Request code pairing the startActivityForResult call in transferPay with its case in
     * onActivityResult.
     */
    private static final int RESULT_PAY = 100;
    /**
     * The payment chooser currently shown, or null; replaced by showPayDialog and dismissed by
     * cancel and by each outcome of getPayOrder.
     */
    private MyDialog dialog;
    private IWXAPI mApi;

    private OnPayListener mOnPayListener = new OnPayListener() {

        @Override
        public void onPayListener(int errCode) {
            // One-shot WeChat result handler: it unregisters itself from WeixinUtils before
            // handling the code, so it reacts only to the payment it was registered for; -2 means
            // cancelled, -1 failed, 0 succeeded and also broadcasts EventFlag(3), and any other
            // code is ignored without a toast.
            WeixinUtils.setmOnPayListener(null);
            switch (errCode) {
                case -2://取消支付
                    showToast("取消支付");
                    break;
                case -1://支付失败
                    showToast("支付失败");
                    break;
                case 0://支付成功
                    EventBus.getDefault().post(new EventFlag(3));
                    showToast("支付成功");
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // msg.obj must be the raw Alipay result string; PayResult splits it into
                    // result info and a status code, and only status "9000" counts as paid,
                    // posting the same EventFlag(3) as the WeChat path.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new EventFlag(3));
                        showToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        // 代表支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast("支付失败");
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        tv_right = (TextView) findView(R.id.tv_right);
        ll_right = findView(R.id.ll_right);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_openvip=(TextView) findView(R.id.tv_openvip);
        ll_right.setVisibility(View.VISIBLE);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(R.string.open_vip);
        tv_right.setText(R.string.expense_calendar);
    }

    @Override
    protected void initData() {
        // Created here, before any click can reach isInstalledWechat or getPayOrder, both of which
        // use mApi.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void setListener() {
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //展示充值项
        tv_openvip.setOnClickListener(this);
        // The activity itself is the click listener, so these views and the chooser's buttons are
        // all routed through onClick by view id.
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_openvip:
                showPayDialog();

                break;
            //微信支付
            case R.id.tv_takepic:
                // WeChat must be installed, support the SDK API and report a level at or above the
                // pay threshold; otherwise only a toast is shown and no request is made.
                if (!isInstalledWechat() || !isSupportWechatPay()) {
                    showToast(R.string.setup_weixin);
                } else {
                    getCommodityInfo(PAY_WX);
                }
                break;
            //支付宝支付
            case R.id.tv_localpic:
                // Reachable only if tv_localpic is visible; showPayDialog hides it, so from the
                // chooser only the WeChat path runs.
                getCommodityInfo(PAY_ALI);
                break;
            case R.id.tv_quxiao:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ll_right:
                Intent intent = new Intent(this, ExpenseCalendarActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //获取商品信息
    private void getCommodityInfo(final String serviceCode) {
        // First step of the purchase chain: fetch the commodity, then pass it with the chosen
        // service code to getPayOrder.
        V1VideoHttpApi.getInstance().getCommodityInfo(LoginInfo.getInstance().getToken(), "1",
                new GenericsCallback<CommodityEntityResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OpenVipActivity.this, R.string.commoditiy_nodata, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CommodityEntityResponse response, int id) {
                        // Only a response carrying both data and a result moves on to ordering;
                        // otherwise the server header's message is shown and the chain stops.
                        if (response.getBody().getData() != null && response.getBody().getData().getResult() != null) {
                            CommodityBean commodityBean = response.getBody().getData().getResult();

                            getPayOrder(serviceCode, commodityBean);
                        } else {
                            Toast.makeText(OpenVipActivity.this, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //获取订单
    private void getPayOrder(final String serviceCode, CommodityBean commodityBean) {
        // Signing key built by Constant.getPayKey from the user id and the same "1" passed as a
        // parameter to openVip below.
        String key = Constant.getPayKey(LoginInfo.getInstance().getUserId(), "1");
        LogInfo.log("uid", LoginInfo.getInstance().getUserId());
        V1VideoHttpApi.getInstance().openVip(LoginInfo.getInstance().getUserId(), LoginInfo.getInstance().getToken(), commodityBean.getId(), "1", commodityBean.getType(), serviceCode, key,
                new GenericsCallback<PayOrderInfoResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showToast(R.string.pay_nodata);
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter also closes the chooser, so it goes away whichever way the order
                        // request ends.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(PayOrderInfoResponse response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (response.getBody().getData() != null) {


                            PayOrderBean orderBean = response.getBody().getData();


                            // 只处理微信支付
                            if (PAY_WX.equals(serviceCode)) {
                                if (mApi != null) {
                                    // The order becomes a PayReq, and mOnPayListener is registered
                                    // before sendReq so the result callback can reach it; the app
                                    // is registered with the SDK just before sending.
                                    PayReq req = WeixinUtils.getPayReq(orderBean);
                                    WeixinUtils.setmOnPayListener(mOnPayListener);
                                    mApi.registerApp("YOUR_WECHAT_APP_ID");
                                    mApi.sendReq(req);
                                }
                            }
                        }
                    }
                });
    }

    //选择支付方式
    private void showPayDialog() {
        // Any previous chooser is dismissed and dropped first, so at most one is on screen and
        // dialog refers to the visible one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new MyDialog(this,
                R.style.dialog_headsetting);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_selectpic_dialog, null);

        // init Dialog UIView
        TextView tv_wx = (TextView) root.findViewById(R.id.tv_takepic);
        TextView tv_ali = (TextView) root.findViewById(R.id.tv_localpic);
        TextView tv_quxiao = (TextView) root.findViewById(R.id.tv_quxiao);

        // The Alipay option is hidden, leaving WeChat and cancel as the choices.
        tv_ali.setVisibility(View.GONE);

        tv_wx.setText(R.string.weixin_pay);
        tv_ali.setText(R.string.ali_pay);

        // A minimum width far beyond any screen makes the content fill the dialog window's width,
        // and BOTTOM gravity places the chooser at the bottom of the screen.
        root.setMinimumWidth(10000);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.x = 0;
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);
        // All three buttons route back to this activity's onClick by id.
        tv_wx.setOnClickListener(this);
        tv_ali.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        dialog.show();
    }

    private void aliPay_newsdk(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenVipActivity.this);

                Map<String, String> result = null;
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void transferPay(String orderNo, String url) {
        String data = AlipayUtils.getWebOrderInfo("", "", "0.01", orderNo);

        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity2.class);
        intent.putExtra("title", "支付订单");
        intent.putExtra("adLink", url);
        intent.putExtra("data", data);
        intent.putExtra("flag", 2);
        startActivityForResult(intent, RESULT_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_PAY:
                if (resultCode == RESULT_OK && data != null) {

                    String flag = data.getStringExtra("flag");
                    if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                    }
                }
                break;

            default:
                break;
        }
    }

    private boolean isInstalledWechat() {
        // True only when WeChat is installed and reports support for the SDK API;
        // isSupportWechatPay then checks the reported level.
        return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
    }

    private boolean isSupportWechatPay() {
        // Compares the API level WeChat reports against the fixed threshold 0x22000001; equal or
        // higher passes.
        int wxSdkVersion = mApi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x22000001) {
            return true;
        } else {
            return false;
        }
    }

}
