/*
 * Shows a purchase screen for one content item passed in the launching intent, loads the user's
 * wallet and allowed payment methods, and then pays from balance, from vest coin, by WeChat or by
 * Alipay. onCreate reads the extras, initView binds the views, initData fills them and starts
 * requestWalletData, and the wallet response fills the balance strings and payment-method list
 * that buyProduct and the method dialog read later. When pay channel is "2", payment goes through
 * order creation, then getPayUrl, then a web page. Otherwise getBuyDirectly is called and the
 * reply is handled by pay type. Every in-app success posts the item's aid on EventBus and returns
 * RESULT_OK.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.VideoType;
import com.v1.toujiang.domain.WalletDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.OrderCreateResponse;
import com.v1.toujiang.httpresponse.PayOrderInfoResponse;
import com.v1.toujiang.httpresponse.PayUrlResponse;
import com.v1.toujiang.httpresponse.WalletBeanResponse;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.httpresponse.databean.OrderCreateData;
import com.v1.toujiang.httpresponse.databean.PayOrderBean;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.pay.PayResult;
import com.v1.toujiang.pay.WeixinUtils;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.view.CustomDialog;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks: onClick routes the back view and the pay button, which setListener
 * registers.
 */
public class PayDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backView;
    private TextView mainTitle;
    private ImageView image;
    private ImageView imagePlay;
    private TextView title;
    private TextView subTitle;
    private TextView payCount;
    private TextView payPrice;
    private TextView videoTime;
    private TextView allPayCount;
    private TextView accountAvailable;
    private TextView paySure;
    /**
     * Read once in onCreate. Later methods dereference it without a null check, and onCreate calls
     * finish when it is missing.
     */
    private ContentDetailBean mContentDetailBean;
    /**
     * Kept in a field so the dialog's own item callback can dismiss it.
     */
    private CustomDialog customDialog;
    /**
     * Payment-method names shown in the chooser dialog. It stays null until the wallet response
     * rebuilds it, and buyProduct replaces it with both methods when pay channel is "2".
     */
    private ArrayList<VideoType> videoTypes;
    /**
     * Null until the wallet response arrives. The dialog checks it before paying, and it is handed
     * to MyRechargeActivity.
     */
    private WalletDataBean.WalletBean walletBean;
    /**
     * Parsed with Double.valueOf in buyProduct. While still null, the parse throws, and
     * buyProduct's catch shows the buy_product_fail toast.
     */
    private String amount; // 钱包可用金额
    private String amountVestCoin; // 钱包可用马甲币
    /**
     * Set to true only in the vest-coin shortfall branch of buyProduct and never reset. While
     * true, choosing Alipay opens the recharge screen instead of paying.
     */
    private boolean isVestCoinRecharge; // 是否充值马甲币
    /**
     * Created only on the non-channel-"2" path when WeChat is chosen. The WeChat reply branch
     * skips everything while this is null.
     */
    private IWXAPI mApiWechat;
    /**
     * When non-empty, it replaces aid as the lesson id, and getPricePackage replaces the cent
     * price when creating the order. It is also passed to the web pay page.
     */
    private String packageBuyIds; // 购买课程/套餐的packageId

    /**
     * Used by the first launcher. finishActivity answers it with RESULT_OK.
     */
    public static final int REQUEST_PAY_DETAIL = 0x12;
    /**
     * Request code for MyRechargeActivity. onActivityResult reloads the wallet when that screen
     * returns OK.
     */
    public static final int REQUEST_WALLET_TO_RECHARGE = 0x13;
    /**
     * Both of these are passed together to MyRechargeActivity as its two mode arguments.
     */
    public static final int TYPE_RECHAGER = 1; //充值
    public static final int TYPE_DEPOSIT = 2; //提现

    private static final String TYPE_TEXT = "0";
    /**
     * Only content whose type id equals this shows the play icon and duration.
     */
    private static final String TYPE_VIDEO = "1";
    /**
     * These codes are sent as the first argument of getBuyDirectly and pick the branch that
     * handles the reply. TYPE_WECHAT also selects which channel code getPayUrl sends.
     */
    private static final String TYPE_WECHAT = "101";
    private static final String TYPE_ALI_PAY = "102";
    private static final String TYPE_CASH_BALANCE = "104";
    private static final String TYPE_VEST_COIN = "105";

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Starts the screen for a result. The caller receives RESULT_OK only through finishActivity,
     * which runs after a balance, WeChat or Alipay success.
     */
    public static void launchPayDetailActivity(Activity activity, ContentDetailBean bean) {
        Intent intent = new Intent();
        intent.putExtra("payDetailBean", bean);
        intent.setClass(activity, PayDetailActivity.class);
        activity.startActivityForResult(intent, REQUEST_PAY_DETAIL);
    }

    /**
     * Starts the screen without a result from any Context and adds the package ids, so no result
     * reaches the caller.
     */
    public static void launchPayDetailActivity(Context context, ContentDetailBean bean, String packageBuyIds) {
        Intent intent = new Intent(context, PayDetailActivity.class);
        intent.putExtra("payDetailBean", bean);
        intent.putExtra("packageBuyIds", packageBuyIds);
        context.startActivity(intent);
    }

    /**
     * The extras are read before the layout is set. finish only schedules closing, so even with a
     * missing bean the method still sets the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        if (data != null) {
            mContentDetailBean = (ContentDetailBean) data.getSerializableExtra("payDetailBean");
            packageBuyIds = data.getStringExtra("packageBuyIds");
            if (mContentDetailBean == null) {
                ToastUtils.showToast("数据获取失败,无法购买当前内容");
                finish();
            }
        }
        setContentView(R.layout.pay_detail_layout);
    }

    /**
     * Binds every view field. initData and setListener dereference these fields, so binding must
     * come first.
     */
    @Override
    protected void initView() {
        super.initView();
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        image = (ImageView) findViewById(R.id.image);
        imagePlay = (ImageView) findViewById(R.id.video_play_icon);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        payCount = (TextView) findViewById(R.id.pay_num);
        payPrice = (TextView) findViewById(R.id.pay_price);
        videoTime = (TextView) findViewById(R.id.video_time);
        allPayCount = (TextView) findViewById(R.id.price_num);
        accountAvailable = (TextView) findViewById(R.id.account_available);
        paySure = (TextView) findViewById(R.id.pay_sure);
    }

    /**
     * Fills the header from the bean, then starts the wallet request. Amounts read "0.00" until
     * that reply arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        mainTitle.setText(R.string.pay_detail_info_detail);
        mainTitle.setVisibility(View.VISIBLE);

        if (mContentDetailBean != null) {
            // 无封面时显示默认图
            if (mContentDetailBean.getImgurl_arr() != null && mContentDetailBean.getImgurl_arr().size() > 0) {
                // The first element of getImgurl_arr is cast to DynamicInfoBean.ImageBean, so that
                // list must hold ImageBean items.
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(this, image, ((DynamicInfoBean.ImageBean) mContentDetailBean.getImgurl_arr().get(0)).getUrl(), R.drawable.video_default_icon);
            } else {
                image.setImageResource(R.drawable.video_default_icon);
            }

            if (!TextUtils.isEmpty(mContentDetailBean.getTitle())) {
                title.setText(mContentDetailBean.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // The play icon shows for type id "1" even when the duration is empty, and the
            // duration label then stays hidden.
            if (TYPE_VIDEO.equals(mContentDetailBean.getType_id())) {
                if (!TextUtils.isEmpty(mContentDetailBean.getVideo_duration())) {
                    videoTime.setVisibility(View.VISIBLE);
                    videoTime.setText(mContentDetailBean.getVideo_duration());
                } else {
                    videoTime.setVisibility(View.GONE);
                }
                imagePlay.setVisibility(View.VISIBLE);
            } else {
                imagePlay.setVisibility(View.GONE);
                videoTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mContentDetailBean.getDesc())) {
                subTitle.setText(mContentDetailBean.getDesc());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            // Per-item count and price are always hidden. The total is shown through allPayCount
            // instead.
            payCount.setVisibility(View.GONE);
            payPrice.setVisibility(View.GONE);

            // Charge type "1" shows the cash price and "2" shows the vest-coin integral. Any other
            // value hides both the total and the pay button, so buyProduct cannot be reached from
            // the screen. For "1" with an empty price, visibility is left as the layout sets it.
            String charge_type = mContentDetailBean.getCharge_type();
            if ("1".equals(charge_type)) { // 现金币
                if (!TextUtils.isEmpty(mContentDetailBean.getPrice())) {
                    allPayCount.setText(getResources().getString(R.string.pay_price, mContentDetailBean.getPrice()));
                    paySure.setText(getResources().getString(R.string.detail_pay_sure_price, mContentDetailBean.getPrice()));
                    allPayCount.setVisibility(View.VISIBLE);
                    paySure.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(charge_type)) { // 马甲币
                allPayCount.setText(getResources().getString(R.string.pay_vest_coin, mContentDetailBean.getIntegral()));
                paySure.setText(getResources().getString(R.string.detail_pay_sure_vest_coin, mContentDetailBean.getIntegral()));
                allPayCount.setVisibility(View.VISIBLE);
                paySure.setVisibility(View.VISIBLE);
            } else {
                allPayCount.setVisibility(View.GONE);
                paySure.setVisibility(View.GONE);
            }
            // A placeholder balance, overwritten by requestWalletData when its reply succeeds.
            accountAvailable.setText(getString(R.string.pay_detail_account_available, "0.00"));
        }
        // 获取钱包可用余额
        requestWalletData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(this);
        paySure.setOnClickListener(this);
    }

    /**
     * Only the back view and the pay button are routed. Other ids fall through to default.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.pay_sure:
                buyProduct();
                break;

            default:
                break;
        }
    }

    // 获取钱包可用余额
    private void requestWalletData() {
        // The token comes from the LoginInfo singleton. On error, no wallet field is touched, so
        // walletBean, amount and videoTypes keep their previous values.
        String token = LoginInfo.getInstance().getToken();
        V1TouJiangHttpApi.getInstance().getWalletAvaiable(token, new GenericsCallback<WalletBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onResponse(WalletBeanResponse response, int id) {
                WalletDataBean walletDataBean = response.getBody();
                if (walletDataBean != null && walletDataBean.getData() != null) {
                    walletBean = walletDataBean.getData();
                    amount = walletBean.getAmount();
                    amountVestCoin = walletBean.getIntegral();
                    // The balance label follows the item's charge type: vest coins for "2", cash
                    // otherwise.
                    if ("2".equals(mContentDetailBean.getCharge_type())) {
                        accountAvailable.setText(getString(R.string.pay_detail_account_available_vest_coin, amountVestCoin)); // 余额可用
                    } else {
                        accountAvailable.setText(getString(R.string.pay_detail_account_available, amount)); // 余额可用
                    }
                    String paymethod = walletBean.getPaymethod();
                    // The method list is rebuilt on each successful reply. A null paymethod leaves
                    // it empty.
                    String[] methods = paymethod != null ? paymethod.split(",") : null;
                    videoTypes = new ArrayList<>();
                    if (methods != null) {
                        // Any two entries give both WeChat and Alipay without checking their
                        // values. A single "1" gives WeChat, a single "2" gives Alipay, and any
                        // other single value or three or more entries leave the list empty. For
                        // example, "1,2" becomes [WeChat, Alipay] and "3" becomes [].
                        if (methods.length == 2) {
                            VideoType vt1 = new VideoType();
                            vt1.setName(getString(R.string.type_wechat_pay));
                            VideoType vt2 = new VideoType();
                            vt2.setName(getString(R.string.type_alipay));
                            videoTypes.add(vt1);
                            videoTypes.add(vt2);
                        } else if (methods.length == 1) {
                            if (methods[0].equals("1")) {
                                VideoType vt1 = new VideoType();
                                vt1.setName(getString(R.string.type_wechat_pay));
                                videoTypes.add(vt1);
                            } else if (methods[0].equals("2")) {
                                VideoType vt2 = new VideoType();
                                vt2.setName(getString(R.string.type_alipay));
                                videoTypes.add(vt2);
                            }
                        }
                    }
                }
            }
        });
    }

    // 购买内容
    private void buyProduct() {
        // Pay channel "2" is checked before the charge type, so it always opens the dialog with
        // both methods regardless of balance. Any parse failure, such as a null balance before the
        // wallet loads or a non-numeric price, lands in the catch.
        try {
            String charge_type = mContentDetailBean.getCharge_type();
            if ("2".equals(mContentDetailBean.getPay_channel())) {
                videoTypes = new ArrayList<>();
                VideoType vt1 = new VideoType();
                vt1.setName(getString(R.string.type_wechat_pay));
                VideoType vt2 = new VideoType();
                vt2.setName(getString(R.string.type_alipay));
                videoTypes.add(vt1);
                videoTypes.add(vt2);
                showChongZhiTypeDialog();
            } else if ("1".equals(charge_type)) {   // 现金币
                // For example, balance "5.00" against price "9.90" compares 5.0 < 9.9 and offers
                // top-up. Equal amounts pay directly from balance.
                Double availableAmount = Double.valueOf(amount);
                Double price = Double.valueOf(mContentDetailBean.getPrice());
                if (availableAmount < price) {
                    showToast(getString(R.string.available_is_not_pay));
                    // The dialog opens only if the wallet loaded and returned at least one method.
                    // Otherwise a second toast says recharge is unavailable.
                    if (walletBean != null && videoTypes != null && videoTypes.size() > 0) {
                        showChongZhiTypeDialog();
                    } else {
                        showToast(getString(R.string.donot_recharge));
                    }
                } else {
                    requestPayDirectly(TYPE_CASH_BALANCE);
                }
            } else if ("2".equals(charge_type)) {   // 马甲币，余额不足时需要先充值
                // Same comparison as the cash case, but against the vest-coin balance and the
                // integral price. The flag set below makes Alipay open the recharge screen.
                Double availableAmount = Double.valueOf(amountVestCoin);
                Double vestCoin = Double.valueOf(mContentDetailBean.getIntegral());
                if (availableAmount < vestCoin) {
                    showToast(getString(R.string.available_is_not_pay));
                    if (walletBean != null && videoTypes != null && videoTypes.size() > 0) {
                        isVestCoinRecharge = true;
                        showChongZhiTypeDialog();
                    } else {
                        showToast(getString(R.string.donot_recharge));
                    }
                } else {
                    requestPayDirectly(TYPE_VEST_COIN);
                }
            } else {
                showToast("付费类型有误，chargeType = " + charge_type);
            }
        } catch (Exception e) {
            Logger.e(TAG, "支付购买失败 exception = " + e.getMessage());
            showToast(getString(R.string.buy_product_fail));
        }
    }

    // 返回购买成功结果并关闭页面
    private void finishActivity() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * -1 is RESULT_OK. After a recharge, the wallet is reloaded so the new balance and methods
     * show, and the user must tap pay again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_WALLET_TO_RECHARGE:
                    requestWalletData();
                    break;
                default:
                    break;
            }
        }
    }

    // 选择支付方式
    private void showChongZhiTypeDialog() {
        // The callback matches the chosen name against the same string resources used to build
        // videoTypes, so names put into the list must come from those resources. WeChat always
        // requests a direct payment, even during a vest-coin recharge. Either payment call is
        // skipped while walletBean is null, except the Alipay recharge case.
        customDialog = new CustomDialog(this, 1, videoTypes, new CustomDialog.OnActionSheetItemClick() {
            @Override
            public void onClick(int when, String flag) {
                customDialog.dismiss();
                if (!TextUtils.isEmpty(flag)) {
                    if (flag.equals(getResources().getString(R.string.type_wechat_pay))) {
                        if (walletBean != null)
                            requestPayDirectly(TYPE_WECHAT);
                    } else if (flag.equals(getResources().getString(R.string.type_alipay))) {
                        if (isVestCoinRecharge) {// 充值马甲币
                            MyRechargeActivity.startRechargeForResult(PayDetailActivity.this, walletBean, TYPE_RECHAGER, TYPE_DEPOSIT, REQUEST_WALLET_TO_RECHARGE);
                        } else {
                            if (walletBean != null) {
                                requestPayDirectly(TYPE_ALI_PAY);
                            }
                        }
                    }
                }
            }
        });
        customDialog.show();
    }

    // 直接购买
    private void requestPayDirectly(final String payType) {
        // Channel "2" creates an external order, then fetches a pay URL. Any other channel asks
        // the server to buy directly with the given pay type.
        if ("2".equals(mContentDetailBean.getPay_channel())) {
            // Converts the price to cents, rounded, so "12.5" becomes "1250" and "19.80" 1980. A
            // non-numeric price throws here.
            final String lessonPrice = String.valueOf(Math.round(Float.parseFloat(mContentDetailBean.getPrice()) * 100));
            // The package ids take priority over the item's aid.
            String lessonId = TextUtils.isEmpty(packageBuyIds) ? mContentDetailBean.getAid() : packageBuyIds;
            V1TouJiangHttpApi.getInstance().getZhongJinOrderCreate(lessonId, mContentDetailBean.getExpertId(),
                    TextUtils.isEmpty(packageBuyIds) ? lessonPrice : mContentDetailBean.getPricePackage(), new GenericsCallback<OrderCreateResponse>(new JsonGenericsAlipaySerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handleException(e);
                        }

                        @Override
                        public void onResponse(OrderCreateResponse response, int id) {
                            // The order's token, key and number feed getPayUrl. The cent price of
                            // the single item is passed on.
                            OrderCreateData.OrderCreateBean bean = response.getBody().getData();
                            String token = bean.getToken();
                            String key = bean.getKey();
                            String orderId = bean.getOrdernumber();
                            getPayUrl(orderId, payType, lessonPrice, key, token);
                        }
                    });
        } else {
            // The WeChat API is created before the request so the reply branch can find it
            // non-null.
            if (TYPE_WECHAT.equals(payType)) {
                mApiWechat = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
            }
            final String lessonId = mContentDetailBean.getAid();
            V1TouJiangHttpApi.getInstance().getBuyDirectly(payType, lessonId, new GenericsCallback<PayOrderInfoResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogInfo.log(TAG, e.getMessage());
                    e.printStackTrace();
                    handleException(e);
                }

                @Override
                public void onResponse(PayOrderInfoResponse response, int id) {
                    // Success needs header status 1 plus a body with data. Anything else goes to
                    // the else branch.
                    if (response.getHeader().getStatus() == 1 && response.getBody() != null && response.getBody().getData() != null) {
                        PayOrderBean payOrderBean = response.getBody().getData();
                        switch (payType) {
                            case TYPE_WECHAT: // 微信支付
                                if (mApiWechat != null) {
                                    if (isInstalledWechat()) {
                                        if (isSupportWechatPay()) {
                                            // The listener is registered in WeixinUtils before
                                            // sendReq so the WeChat result reaches mOnPayListener.
                                            PayReq payReq = WeixinUtils.getPayReq(payOrderBean);
                                            WeixinUtils.setmOnPayListener(mOnPayListener);
                                            mApiWechat.registerApp(WECHAT_APP_ID);
                                            mApiWechat.sendReq(payReq);
                                        } else {
                                            showToast(getString(R.string.please_upload_wechat_app));
                                        }
                                    } else {
                                        showToast(getString(R.string.please_install_wechat));
                                    }
                                }
                                break;

                            case TYPE_ALI_PAY: // 支付宝支付
                                // The order's Alipay string is handed to a background thread, and
                                // the result returns through mHandler.
                                getAlipay(payOrderBean.getAlipaystr());
                                break;

                            case TYPE_CASH_BALANCE: //现金币余额支付
                            case TYPE_VEST_COIN: //马甲币余额支付
                                // For balance payments the server has already charged the account,
                                // so the server message is shown and success is reported at once.
                                showToast(response.getHeader().getMessage());
                                notifyPaySuccessAndFinish();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // For balance types, status 1 without body data still counts as success.
                        // Every other failure only shows the server message.
                        switch (payType) {
                            case TYPE_CASH_BALANCE: //现金币余额支付
                            case TYPE_VEST_COIN: //马甲币余额支付
                                showToast(response.getHeader().getMessage());
                                if (response.getHeader().getStatus() == 1) {
                                    notifyPaySuccessAndFinish();
                                }
                                break;
                            default:
                                showToast(response.getHeader().getMessage());
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the order id, the title as both name and description, a channel code chosen by pay
     * type, the cent price, and the order's key and token. The returned URL opens in
     * WebViewActivity3, and this screen then finishes without setting a result.
     */
    private void getPayUrl(String orderId, String payType, String centiPrice, String key, String tokenZhongJin) {
        V1TouJiangHttpApi.getInstance().getZhongJinPayUrl(orderId, mContentDetailBean.getTitle(), mContentDetailBean.getTitle(), TYPE_WECHAT.equals(payType) ? "27" : "29",
                centiPrice, key, tokenZhongJin, new GenericsCallback<PayUrlResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleException(e);
                    }

                    @Override
                    public void onResponse(PayUrlResponse response, int id) {
                        String payUrl = response.getBody().getData().getUrl(); // 支付链接
                        WebViewActivity3.startWebForPay(PayDetailActivity.this, payUrl, TextUtils.isEmpty(packageBuyIds) ? mContentDetailBean.getAid() : packageBuyIds);
                        finish();
                    }
                });
    }

    // 发送购买成功通知并关闭页面
    private void notifyPaySuccessAndFinish() {
        // Posts the aid string on the default EventBus so any subscriber to String events learns
        // of the purchase, then returns RESULT_OK.
        EventBus.getDefault().post(mContentDetailBean.getAid());
        finishActivity();
    }

    // 微信支付回调
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPayListener(int code) {
            WeixinUtils.setmOnPayListener(null);
            switch (code) {
                case 0:
                    showToast("支付成功");
                    notifyPaySuccessAndFinish();
                    break;

                case -1:
                    showToast("支付失败");
                    break;

                case -2:
                    showToast("取消支付");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created at field init with the default constructor, so it binds to the thread building the
     * activity, and messages from the Alipay worker thread are handled there. Only what 0 is
     * handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.pay_success));
                        notifyPaySuccessAndFinish();
                    } else {
                        showToast(getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * authV2 returns its result map only when it finishes, so it runs on a new thread. The map is
     * wrapped in a what-0 message for mHandler.
     */
    private void getAlipay(final String alipaystr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask alipay = new AuthTask(PayDetailActivity.this);
                Map<String, String> result = alipay.authV2(alipaystr, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Requires both an installed WeChat and a supported API. Failure shows the install toast.
     */
    private boolean isInstalledWechat() {
        return mApiWechat.isWXAppInstalled() && mApiWechat.isWXAppSupportAPI();
    }

    /**
     * Compares the installed app's supported API level with the fixed constant 0x22000001. A lower
     * level gets the upgrade toast.
     */
    private boolean isSupportWechatPay() {
        return mApiWechat.getWXAppSupportAPI() >= 0x22000001;
    }
}
