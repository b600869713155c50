/*
 * Runs one of two wallet flows, chosen by the "type" extra. Type 1 recharges the coin balance from
 * a grid of server-supplied price tiles plus a custom-amount cell. Type 2 withdraws money to an
 * Alipay account after checking the typed amount against limits in the passed wallet bean.
 * onCreate reads the extras and sets the layout, then initView binds views, initData fills the UI
 * for the chosen mode, and setListener routes the action button by mode. In recharge mode the
 * selected cell becomes an order request, and the returned order is paid through the WeChat SDK or
 * through an Alipay AuthTask on a worker thread that reports back via a Handler.
 */
package com.v1.toujiang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.MoneyListData;
import com.v1.toujiang.domain.WalletDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CommonResponse;
import com.v1.toujiang.httpresponse.MoneyListResponse;
import com.v1.toujiang.httpresponse.PayOrderInfoResponse;
import com.v1.toujiang.httpresponse.databean.PayOrderBean;
import com.v1.toujiang.interfaces.OnPayListener;
import com.v1.toujiang.pay.PayResult;
import com.v1.toujiang.pay.WeixinUtils;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.V1Toast;
import com.v1.toujiang.util.WindowUtils;
import com.v1.toujiang.view.EmptyView;
import com.v1.toujiang.widgets.label.LabelFrameLayout;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * Mode, pay channel and wallet are fixed for the activity's lifetime once onCreate reads them from
 * the intent.
 */
public class MyRechargeActivity extends BaseActivity {
    private LinearLayout backView;
    private TextView mainTitle, payTypeView,
            nameTip, accountAvialable, notAvailableView;
    /**
     * Chosen by the launcher and defaulting to WECHAT_PAY; it picks both the channel code sent
     * with the order and which SDK handles the returned order.
     */
    private int payType;//支付类型
    public static final int WECHAT_PAY = 1;//微信支付
    public static final int ALI_PAY = 2;//支付宝支付
    private EditText rechargeNumView, aliAccountView, aliNameView, aliPhonenumView;
    private LinearLayout llRight;//右上角的“规则”
    /**
     * Defaults to 1 when the extra is absent; any value other than 1 or 2 leaves both mode
     * branches in initData and the action button inert.
     */
    private int type;//1表示充股币，2表示提现
    private LinearLayout depositLayout;
    /**
     * Supplies the header balance in both modes and, in withdraw mode, the withdrawable amount,
     * non-withdrawable amount and minimum withdrawal.
     */
    private WalletDataBean.WalletBean walletBean;
    private ImageView mHeadBg, mHeadIcon;
    private TextView mHeadTitle, mHeadNum, mQuestionsRecharge;
    private GridView mGridView;
    private RechargeDiscountAdapter mRechargeAdapter;
    private TextView mRechargeCustomActivities;
    private View mRechargeCustomActivitiesLineAbove;
    private EmptyView mEmptyView;
    private View mRootRecharge;
    private View mWithDrawEtRoot;
    private ScrollView mScrollView;
    /**
     * Set after the auto-scroll re-requests focus on the custom field, so the focus event that
     * request triggers is consumed once instead of scheduling another scroll.
     */
    private boolean isScrollDown;
    private IWXAPI mApi;
    /**
     * Coins per unit of money, parsed from the server's integral_proportion; it stays 0 until the
     * list loads, which keeps the custom-amount bonus preview from being computed.
     */
    private float mVestCoinExchangeRatio;
    /**
     * Bonus tiers from the server, each with a coin range and a percentage; null until a response
     * with a ratio arrives.
     */
    private ArrayList<MoneyListData.ListData.ActivityBean> mActivities;

    /**
     * Puts the wallet, pay channel and mode under the same keys onCreate reads; use
     * startRechargeForResult when the caller needs the RESULT_OK that finishActivity sets.
     */
    public static void startRecharge(Context context, WalletDataBean.WalletBean walletBean, int typeOperation, int payType) {
        Intent intent = new Intent(context, MyRechargeActivity.class);
        intent.setClass(context, MyRechargeActivity.class);
        intent.putExtra("walletBean", walletBean);
        intent.putExtra("payType", payType);
        intent.putExtra("type", typeOperation);
        context.startActivity(intent);
    }

    /**
     * Same extras as startRecharge, but the caller receives RESULT_OK through onActivityResult
     * when the screen closes via finishActivity.
     */
    public static void startRechargeForResult(Activity context, WalletDataBean.WalletBean walletBean, int typeOperation, int payType, int requestCode) {
        Intent intent = new Intent(context, MyRechargeActivity.class);
        intent.setClass(context, MyRechargeActivity.class);
        intent.putExtra("walletBean", walletBean);
        intent.putExtra("payType", payType);
        intent.putExtra("type", typeOperation);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set; missing extras fall back to WeChat payment and
        // recharge mode.
        Intent intent = getIntent();
        if (intent != null) {
            walletBean = (WalletDataBean.WalletBean) intent.getSerializableExtra("walletBean");
            payType = intent.getIntExtra("payType", WECHAT_PAY);
            type = intent.getIntExtra("type", 1);
        }
        setContentView(R.layout.my_recharge_layout);
    }

    /**
     * Looks up every view of my_recharge_layout, so it must run after setContentView and before
     * initData and setListener, which use these fields; the rules link starts hidden and only
     * withdraw mode shows it.
     */
    protected void initView() {
        super.initView();
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        llRight.setVisibility(View.GONE);
        nameTip = (TextView) findViewById(R.id.num_tip);
        rechargeNumView = (EditText) findViewById(R.id.dialog_recharge_custom_num);
        accountAvialable = (TextView) findViewById(R.id.dialog_recharge_custom_tips_below);
        payTypeView = (TextView) findViewById(R.id.pay_type);
        depositLayout = (LinearLayout) findViewById(R.id.deposit_layout);
        notAvailableView = (TextView) findViewById(R.id.notwithdrawalamount);
        aliAccountView = (EditText) findViewById(R.id.ali_account);
        aliNameView = (EditText) findViewById(R.id.ali_name);
        aliPhonenumView = (EditText) findViewById(R.id.ali_phonenum);
        mHeadBg = (ImageView) findViewById(R.id.recharge_head_bg);
        mHeadIcon = (ImageView) findViewById(R.id.recharge_head_icon);
        mHeadTitle = (TextView) findViewById(R.id.recharge_head_title);
        mHeadNum = (TextView) findViewById(R.id.recharge_head_num);
        mQuestionsRecharge = (TextView) findViewById(R.id.recharge_questions);
        mGridView = (GridView) findViewById(R.id.recharge_gridView);
        mRechargeCustomActivities = (TextView) findViewById(R.id.recharge_custom_activities);
        mRechargeCustomActivitiesLineAbove = findViewById(R.id.recharge_custom_activities_aboveLine);
        mRootRecharge = findViewById(R.id.recharge_recharge_root);
        mEmptyView = (EmptyView) findViewById(R.id.recharge_empty_view);

        mWithDrawEtRoot = findViewById(R.id.recharge_layout);
        mScrollView = (ScrollView) findViewById(R.id.recharge_scrollView);

    }


    /**
     * Configures titles, header art, visible sections and texts for the current mode; recharge
     * mode also starts the discount-list request, while withdraw mode only displays values already
     * in walletBean.
     */
    protected void initData() {
        super.initData();
        mainTitle.setVisibility(View.VISIBLE);
        if (1 == type) {//充股池币
            depositLayout.setVisibility(View.GONE);
            mainTitle.setText(R.string.my_recharge_title);
            nameTip.setText(R.string.recharge_num_tip);
            //设置余额
            mHeadNum.setText(walletBean == null ? "---" : walletBean.getIntegral());
            payTypeView.setText(R.string.recharge_now);

            mQuestionsRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity3.startWeb(MyRechargeActivity.this, "http://static.example/app/qa.html", false, 0);
                }
            });
            // Recharge mode shows the tile grid section and hides the withdrawal input section;
            // withdraw mode below does the reverse for the input section.
            mRootRecharge.setVisibility(View.VISIBLE);
            mWithDrawEtRoot.setVisibility(View.GONE);

            mHeadTitle.setText(R.string.vest_coin);
            mHeadBg.setImageResource(R.drawable.bg_wallet_recharge);
            mHeadIcon.setImageResource(R.drawable.icon_vest_coin_white);
            // The grid stays empty, with the empty view in LOADING state, until this asynchronous
            // request answers.
            getRechargeDiscountList();
        } else if (2 == type) {//提现
            llRight.setVisibility(View.VISIBLE);
            TextView rightTitle = (TextView) findViewById(R.id.tv_right);
            rightTitle.setText(R.string.rule);
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity3.startWeb(MyRechargeActivity.this, "http://static.example/app/cash_rule.html", false, 0);

                }
            });
            mWithDrawEtRoot.setVisibility(View.VISIBLE);
            walletBean.getAmount();
            final String notwithdrawalAmount = walletBean.getNotWithdrawalAmount();

            // Withdraw mode issues no request, so the empty view is set straight to NORMAL.
            mEmptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);

            depositLayout.setVisibility(View.VISIBLE);
            // The non-withdrawable and withdrawable amounts are inserted as format arguments into
            // their string resources.
            notAvailableView.setText(getResources().getString(R.string.deposit_not_can_value, notwithdrawalAmount));
            mainTitle.setText(R.string.withdraw);
            nameTip.setText(R.string.deposit_num_tip);
            //设置余额
            mHeadNum.setText(walletBean == null ? "---" : walletBean.getAmount());
            payTypeView.setText(R.string.request_deposit);
            accountAvialable.setText(getResources().getString(R.string.deposit_can_value, walletBean.getWithdrawalAmount()));
        }

        // The WeChat API object is created in both modes, so it exists before any payment callback
        // needs it.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Switches the empty view to LOADING and fetches the tile list. An error shows the retry
     * state, and a response fills the ratio, tiers, header balance and grid.
     */
    private void getRechargeDiscountList() {
        mEmptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING);
        V1TouJiangHttpApi.getInstance().getRechargeDiscountList(new GenericsCallback<MoneyListResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleException(e);
                showLoadError();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(MoneyListResponse response, int id) {
                mEmptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                MoneyListData.ListData data = response.getBody().getData();
                // Ratio and tiers are only replaced when a proportion is present; otherwise
                // earlier values remain, initially 0 and null, which disables the bonus preview.
                if (!TextUtils.isEmpty(data.getIntegral_proportion())) {
                    mVestCoinExchangeRatio = Float.parseFloat(data.getIntegral_proportion());
                    mActivities = data.getActivity_config_list();
                }
                String integral = data.getIntegral();
                // The server's balance overrides whatever was shown from the intent's wallet bean.
                mHeadNum.setText(integral);
                ArrayList<MoneyListData.ListData.ListBean> dataList = data.getList();
                // Each load builds a fresh adapter, so a reload after an error starts with no cell
                // selected and no custom amount.
                showDiscounts(dataList);
            }
        });
    }


    /**
     * Binding a new adapter redraws the whole grid, including the trailing custom-amount cell.
     */
    private void showDiscounts(ArrayList<MoneyListData.ListData.ListBean> dataList) {
        mRechargeAdapter = new RechargeDiscountAdapter(dataList);
        mGridView.setAdapter(mRechargeAdapter);
    }

    /**
     * The reload listener repeats the same list request, which sets LOADING again before fetching.
     */
    private void showLoadError() {
        mEmptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR, true);
        mEmptyView.setOnReloadListener(new EmptyView.OnReloadListener() {
            @Override
            public void onReloadClick() {
                getRechargeDiscountList();
            }
        });
    }


    /**
     * Wires the back link and the single action button; the button recharges or withdraws
     * depending on type.
     */
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back link, like the system back key, closes through finishActivity and so
                // also returns RESULT_OK.
                finishActivity();
            }
        });

        payTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == type) {
                    requestPaymentInfo();

                } else if (2 == type) {//提现
                    getDepositMoneyRequest();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: amount present,
     * amount and wallet values parseable, amount within the limits, then account, name and phone
     * present. Example with withdrawable "100" and minimum "10": input "150" gets the over-limit
     * toast, "5" gets the minimum toast, and "abc" throws while parsing and gets deposit_fail.
     */
    private void getDepositMoneyRequest() {
        final String number = rechargeNumView.getText().toString();
        final String account = aliAccountView.getText().toString();
        final String realName = aliNameView.getText().toString();
        final String phoneNum = aliPhonenumView.getText().toString();
        if (TextUtils.isEmpty(number)) {
            showToast(getString(R.string.deposit_num_not_null));
        } else {
            try {
                // The comparison is inclusive at both ends, so amounts equal to the minimum or to
                // the withdrawable amount pass.
                Double nowAmount = Double.valueOf(number);
                Double withdrawalAmount = Double.valueOf(walletBean.getWithdrawalAmount());
                Double minWithdrawalAmount = Double.valueOf(walletBean.getMinWithdrawalMoney());
                if (nowAmount > withdrawalAmount) {
                    showToast(getString(R.string.withdrawamount_not_num, walletBean.getWithdrawalAmount()));
                    return;
                }
                if (nowAmount < minWithdrawalAmount) {
                    showToast(getString(R.string.minwithdrawamount_not_num, walletBean.getMinWithdrawalMoney()));
                    return;
                }
            } catch (Exception e) {
                Logger.e(TAG, "提现转换失败 exception = " + e.getMessage());
                showToast(getString(R.string.deposit_fail));
                return;
            }
            if (TextUtils.isEmpty(account)) {
                showToast(getString(R.string.ali_account_is_not_null));
            } else if (TextUtils.isEmpty(realName)) {
                showToast(getString(R.string.realname_is_not_null));
            } else if (TextUtils.isEmpty(phoneNum)) {
                showToast(getString(R.string.phonenum_is_not_null));
            } else {
                // The amount is sent as the string the user typed, not the parsed Double.
                V1TouJiangHttpApi.getInstance().getWalletMoney(number, account, realName, phoneNum,
                        new GenericsCallback<CommonResponse>(new JsonGenericsAlipaySerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogInfo.log(TAG, e.getMessage());
                                handleException(e);
                            }

                            @Override
                            public void onResponse(CommonResponse response, int id) {
                                // The server message is shown whatever the status; only status 1
                                // closes the screen, and it uses finish() directly, so no
                                // RESULT_OK is set on this path.
                                showToast(response.getHeader().getMessage());
                                if (response.getHeader().getStatus() == 1) {
                                    finish();
                                }
                            }
                        });
            }

        }
    }

    /**
     * Does nothing until the discount list has loaded and an adapter exists. The adapter's
     * selection triple (kind, id, amount) becomes an order request. A custom amount of zero or
     * less is rejected: an empty custom field leaves customMoney at -1f, which becomes "-1.0",
     * parses to -1, and gets the "not 0" toast.
     */
    private void requestPaymentInfo() {
        if (mRechargeAdapter != null) {
            String[] params = mRechargeAdapter.getSelectedItemMoney();
            // Null means no cell has been selected yet.
            if (params == null || params.length < 3) {
                V1Toast.shortT(this, getString(R.string.recharge_choose_num_first));
            } else {
                if ("2".equals(params[0]) && Float.parseFloat(params[2]) <= 0f) {
                    V1Toast.shortT(this, getString(R.string.recharge_num_is_not_0));
                } else {
                    // Arguments go as amount, kind, item id, then channel code "101" for WeChat or
                    // "102" otherwise.
                    V1TouJiangHttpApi.getInstance().getPaymentOrderNew(params[2], params[0], params[1],
                            payType == WECHAT_PAY ? "101" : "102",
                            new GenericsCallback<PayOrderInfoResponse>(new JsonGenericsAlipaySerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LogInfo.log(TAG, e.getMessage());
                                    e.printStackTrace();
                                    handleException(e);
                                }


                                @Override
                                public void onResponse(PayOrderInfoResponse response, int id) {
                                    // An order is used only when status is 1 and both body and
                                    // data are present; any other response shows the server's
                                    // header message.
                                    if (response.getHeader().getStatus() == 1
                                            && response.getBody() != null
                                            && response.getBody().getData() != null) {
                                        PayOrderBean payOrderBean = response.getBody().getData();
                                        if (payType == WECHAT_PAY) {
                                            if (mApi == null) {

                                            } else if (!(MyRechargeActivity.this.isInstalledWechat())) {
                                                showToast(getString(R.string.please_install_wechat));
                                            } else if (!(MyRechargeActivity.this.isSupportWechatPay())) {
                                                showToast(getString(R.string.please_upload_wechat_app));
                                            } else {
                                                // The pay listener is registered with WeixinUtils
                                                // before sendReq, so the WeChat result can reach
                                                // mOnPayListener.
                                                PayReq req = WeixinUtils.getPayReq(payOrderBean);
                                                WeixinUtils.setmOnPayListener(mOnPayListener);
                                                mApi.registerApp("YOUR_WECHAT_APP_ID");
                                                mApi.sendReq(req);
                                            }
                                        } else if (payType == ALI_PAY) {
                                            // The Alipay path only needs the prepared order string
                                            // from the response.
                                            getAlipay(payOrderBean.getAlipaystr());
                                        }
                                    } else {
                                        showToast(response.getHeader().getMessage());
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * authV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result map is
     * passed to mHandler as message 0, so the toasts and finish run on the main thread.
     */
    private void getAlipay(final String alipaystr) {
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(MyRechargeActivity.this);
                Map<String, String> result = authTask.authV2(alipaystr, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });

        payThread.start();
    }


    /**
     * Requires WeChat to be installed and to report API support; both calls go to the shared mApi.
     */
    private boolean isInstalledWechat() {
        return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
    }

    /**
     * Compares the installed WeChat API level against a fixed minimum level.
     */
    private boolean isSupportWechatPay() {
        return mApi.getWXAppSupportAPI() >= 570425345;
    }


    /**
     * Created during field initialization on the main thread, so it handles messages there; only
     * message 0, the Alipay result, does anything.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();
                    // Success is decided only by resultStatus; any other status, including a user
                    // cancel, shows the generic failure toast and keeps the screen open.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.pay_success));
                        finishActivity();
                    } else {
                        showToast(getString(R.string.pay_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets RESULT_OK with an empty intent and closes. Payment success, the back link and the back
     * key all come here, so the caller gets the same result code on each of these paths.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Overridden so a back press also reports RESULT_OK instead of the default result.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Unregisters itself from WeixinUtils before handling the code, so a later callback does not
     * reach this activity. Code 0 toasts success and closes, -1 and -2 only toast, and any other
     * code does nothing.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPayListener(int resultCode) {
            WeixinUtils.setmOnPayListener(null);
            switch (resultCode) {
                case 0:
                    showToast("支付成功");
                    finishActivity();
                    break;
                case -1:
                    showToast("支付失败");
                    break;
                case -2:
                    showToast("取消支付");
                    break;
            }
        }
    };

    /**
     * Shows datas.size() + 1 cells: one tile per fixed price, then a final custom-amount input
     * cell. selectedItem is -1 until something is chosen, and customMoney is -1f while the custom
     * field is empty.
     */
    private class RechargeDiscountAdapter extends BaseAdapter {
        private static final int TYPE_NORMAL = 1;
        private static final int TYPE_CUSTOM = 2;

        private ArrayList<MoneyListData.ListData.ListBean> datas = new ArrayList<>();

        private int selectedItem = -1;
        private float customMoney = -1f;

        public RechargeDiscountAdapter(ArrayList<MoneyListData.ListData.ListBean> dataList) {
            datas = dataList;
        }

        @Override
        public int getCount() {
            // The extra cell is the custom input; with 4 price tiles the count is 5 and position 4
            // is custom.
            return datas.size() + 1;
        }

        /**
         * Example: selecting tile 2 with id "7" and price "30" yields {"1", "7", "30"}, while a
         * custom entry of 50 yields {"2", "-1", "50.0"}, because customMoney is a float.
         */
        public String[] getSelectedItemMoney() {//data[0] 1为固定金额，2为自定义金额 ;data[1] 为选中条目的id ; data[2] 选中的金额
            if (selectedItem < 0) {
                return null;
            } else {
                if (selectedItem == getCount() - 1) {
                    String[] data = new String[3];
                    data[0] = TYPE_CUSTOM + "";
                    data[1] = "-1";
                    data[2] = customMoney + "";
                    return data;
                } else {
                    String[] data = new String[3];
                    MoneyListData.ListData.ListBean item = datas.get(selectedItem);
                    data[0] = TYPE_NORMAL + "";
                    data[1] = item.getId();
                    data[2] = item.getPrice();
                    return data;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the custom cell, so its type depends only on the count.
            return position == getCount() - 1 ? TYPE_CUSTOM : TYPE_NORMAL;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the custom cell, which has no backing item.
            return position < datas.size() ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the layout for the cell's type or reuses the recycled view's tagged holder. It
         * then binds a price tile or sets up the custom field's listeners, and finally installs a
         * click handler that changes the selection.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Object holder;
            if (getItemViewType(position) == TYPE_NORMAL) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_recharge_discount, parent, false);
                    holder = new DiscountHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = convertView.getTag();
                }
            } else {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_recharge_discount_custom, parent, false);
                    holder = new CustomHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = convertView.getTag();
                }
            }

            // The instanceof check keeps a recycled view whose tag holds the other holder type out
            // of the tile branch.
            if (getItemViewType(position) == TYPE_NORMAL && holder instanceof DiscountHolder) {
                DiscountHolder discountHolder = (DiscountHolder) holder;
                MoneyListData.ListData.ListBean data = datas.get(position);

                // The discount badge appears only when a discount is present, with "折" appended to
                // its value.
                boolean emptyDiscount = TextUtils.isEmpty(data.getDiscount());

                discountHolder.mRootLabel.setLabelVisual(!emptyDiscount);
                if (!emptyDiscount) {
                    discountHolder.mRootLabel.setLabelText(data.getDiscount() + "折");
                }

                discountHolder.mNumRMB.setText(getResources().getString(R.string.sign_rmb) + data.getPrice());
                discountHolder.mNumVestCoin.setText(data.getIntegral());

                // The selected state drives the tile's highlighted look after each
                // notifyDataSetChanged.
                discountHolder.mRootSelectable.setSelected(selectedItem == position);

            } else {
                final CustomHolder customHolder = (CustomHolder) holder;

                // When another cell is selected, the custom field drops focus so typing no longer
                // goes into it.
                if (selectedItem != getCount() - 1) {
                    customHolder.mCustom.clearFocus();
                }
                customHolder.mTextRoot.setSelected(selectedItem == position);

                // On gaining focus, unless this is the re-focus that follows the auto-scroll, it
                // marks the custom cell selected and polls every 50 ms until the input method is
                // active. It then waits 150 ms, scrolls to the bottom and re-requests focus,
                // setting isScrollDown so that request's focus event is skipped once.
                customHolder.mCustom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (isScrollDown) {
                                isScrollDown = false;
                            } else {
                                // 等输入法弹出后再滚动到底部
                                Runnable action = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WindowUtils.isInputMethodActive(MyRechargeActivity.this)) {
                                            mScrollView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mScrollView.fullScroll(View.FOCUS_DOWN);
                                                    customHolder.mCustom.requestFocus();
                                                    isScrollDown = true;
                                                }
                                            }, 150);
                                        } else {
                                            // Reposts the same runnable, so polling continues
                                            // until the keyboard is reported active.
                                            mScrollView.postDelayed(this, 50);
                                        }
                                    }
                                };
                                mScrollView.postDelayed(action, 50);

                                // Focusing the field selects the custom cell even without a click
                                // on the cell itself.
                                selectedItem = position;
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                customHolder.mCustom.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Rebuilds customMoney and the bonus preview from the field. Example with
                    // ratio 10: input "50" gives 500 coins, and a tier 100–1000 with percentage
                    // 0.1 gives 50, so showActivityAwards(500, 50) runs. Tiers that don't match
                    // hide the line before the next tier is tried, and the loop stops at the first
                    // match, so the line stays hidden when none fits.
                    public void afterTextChanged(Editable s) {
                        String num = customHolder.mCustom.getText().toString();
                        customHolder.mSignRMB.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(num)) {
                            customMoney = -1f;
                        } else {
                            customHolder.mSignRMB.setVisibility(View.VISIBLE);
                            customMoney = Float.parseFloat(num);
                            // Without a ratio or tiers the preview line keeps whatever it last
                            // showed.
                            if (mVestCoinExchangeRatio <= 0 || mActivities == null) {
                                return;
                            }
                            float numFloat = Float.parseFloat(num);
                            float transToVestCoin = numFloat * mVestCoinExchangeRatio;
                            for (MoneyListData.ListData.ActivityBean activity : mActivities) {
                                float minNum = Float.parseFloat(activity.getMin_integral_num());
                                float maxNum = Float.parseFloat(activity.getMax_integral_num());
                                if (transToVestCoin >= minNum && transToVestCoin <= maxNum) {
                                    double activityAwords = transToVestCoin * activity.getPercentage();
                                    // The casts truncate, so 499.9 coins are shown as 499.
                                    showActivityAwards((int) transToVestCoin, (int) activityAwords);
                                    break;
                                } else {
                                    showActivityAwards(0, 0);
                                }
                            }
                        }
                    }
                });
            }
            // Clicking an unselected price tile hides the keyboard and resets isScrollDown before
            // selecting it; clicking the already selected cell changes nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItem != position) {
                        if (position != getCount() - 1) {
                            WindowUtils.hideInputForce(MyRechargeActivity.this);
                            isScrollDown = false;
                        }
                        selectedItem = position;
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * A total of zero or less hides the bonus text and the line above it. Otherwise both are
     * shown, with the total and the award inserted into the string resource.
     */
    private void showActivityAwards(int totalNum, int awardNum) {
        if (totalNum <= 0) {
            mRechargeCustomActivitiesLineAbove.setVisibility(View.GONE);
            mRechargeCustomActivities.setVisibility(View.GONE);
        } else {
            mRechargeCustomActivitiesLineAbove.setVisibility(View.VISIBLE);
            mRechargeCustomActivities.setVisibility(View.VISIBLE);
            mRechargeCustomActivities.setText(getResources().getString(R.string.activities_award_vest_coin, totalNum, awardNum));
        }
    }

    /**
     * Caches one price tile's views: mRootLabel carries the discount badge and mRootSelectable
     * shows the selection highlight.
     */
    private class DiscountHolder {
        View mRootSelectable;
        LabelFrameLayout mRootLabel;
        TextView mNumRMB;
        TextView mNumVestCoin;

        DiscountHolder(View itemView) {
            mRootLabel = (LabelFrameLayout) itemView.findViewById(R.id.item_recharge_root);
            mRootSelectable = itemView.findViewById(R.id.item_recharge_root_selectable);
            mNumRMB = (TextView) itemView.findViewById(R.id.item_recharge_num_rmb);
            mNumVestCoin = (TextView) itemView.findViewById(R.id.item_recharge_num_vest_coin);
        }
    }

    /**
     * Caches the custom cell's input, its currency sign (shown only while text is present) and the
     * root whose selected state marks the cell as chosen.
     */
    private class CustomHolder {
        EditText mCustom;
        TextView mSignRMB;
        View mTextRoot;

        CustomHolder(View itemView) {
            mCustom = (EditText) itemView.findViewById(R.id.item_recharge_custom);
            mSignRMB = (TextView) itemView.findViewById(R.id.item_recharge_custom_sign);
            mTextRoot = itemView.findViewById(R.id.item_recharge_custom_text_root);
        }
    }
}
