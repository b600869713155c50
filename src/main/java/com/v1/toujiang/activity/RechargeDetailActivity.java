/*
 * Shows one recharge or withdrawal record, chosen by the int extra "type", with the
 * RechargeItemBean passed as a serializable extra. onCreate reads both extras before the layout is
 * set, initView uses type to hide or label fields, and initData fills the texts from the bean.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.RechargeItemBean;

/**
 * 充值详情
 */

public class RechargeDetailActivity extends BaseActivity {
    
    private LinearLayout backView;
    private TextView mainTitle;
    
    private TextView tradeNoView;
    private TextView payTypeView;
    private TextView payTypeNameView;
    private TextView amountView;
    private TextView postTimeView;
    private TextView accountView;
    private TextView phoneNumView;
    private TextView stateView;
    
    private int type;//1、充值详情；2、提现详情
    private RechargeItemBean rechargeItemBean;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // The extras are read before the views exist because both initView and initData branch
            // on type; a missing extra falls back to 1.
            type = intent.getIntExtra("type", 1);
            rechargeItemBean = (RechargeItemBean) intent.getSerializableExtra("rechargeItemBean");
        }
        setContentView(R.layout.recharge_detail_layout);
    }
    
    @Override
    protected void initView() {
        super.initView();
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        
        tradeNoView = (TextView) findViewById(R.id.trade_no);
        payTypeView = (TextView) findViewById(R.id.type);
    
        payTypeNameView = (TextView) findViewById(R.id.pay_type_name);
        amountView = (TextView) findViewById(R.id.amount);
        postTimeView = (TextView) findViewById(R.id.posttime);
        accountView = (TextView) findViewById(R.id.account);
        phoneNumView = (TextView) findViewById(R.id.phonenum);
        stateView = (TextView) findViewById(R.id.state);
        
        // Type 1 hides the phone and account rows. For any value other than 1 or 2, no branch runs
        // and every row keeps the layout's default label.
        if (1 == type) {
            phoneNumView.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            payTypeNameView.setText(R.string.recharge_type_1);
        } else if (2 == type) {
            mainTitle.setText(R.string.deposit_detail_title);
            payTypeNameView.setText(R.string.recharge_type_2);
        }
    }
    
    
    @Override
    protected void initData() {
        super.initData();
        
        // The bean is used below without a null check, so callers must always supply the
        // "rechargeItemBean" extra.
        if (1 == type) {
            mainTitle.setText(R.string.recharge_detail_title);
            // The type row shows the pay method for a recharge and the account type for a
            // withdrawal.
            payTypeView.setText(rechargeItemBean.getPayTypeStr());
        } else if (2 == type) {
            mainTitle.setText(R.string.deposit_detail_title);
            payTypeView.setText(rechargeItemBean.getAccountTypeStr());
        }
        // The title is made visible whichever branch ran.
        mainTitle.setVisibility(View.VISIBLE);
        tradeNoView.setText(rechargeItemBean.getTradeNo());
        amountView.setText(getString(R.string.amount_sss, rechargeItemBean.getAmount()));
        postTimeView.setText(rechargeItemBean.getPostTime());
        // The phone and account texts are filled even for type 1, where initView has already
        // hidden those rows.
        phoneNumView.setText(rechargeItemBean.getPhoneNum());
        stateView.setText(rechargeItemBean.getStatus());
        accountView.setText(rechargeItemBean.getAccount());
        
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
