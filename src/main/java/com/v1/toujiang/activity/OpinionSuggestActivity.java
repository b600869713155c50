/*
 * Collects user feedback made of a content field, a contact field and a carrier choice, then
 * submits it with suggestFeedback. The carrier is picked from a bottom dialog built by showDialog,
 * whose buttons all route to onClick. onClick writes the chosen label into et_operator and closes
 * the dialog. commitSuggest checks the three values in order and shows a progress dialog while the
 * request runs; on a response it shows the server's message and finishes the activity.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.view.CustomNewProgressDialog;
import com.v1.toujiang.widgets.MyDialog;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class OpinionSuggestActivity extends BaseActivity {
    private EditText et_content, et_contact;
    /**
     * Display-only carrier field; only onClick fills it from the dialog choices, so it stays empty
     * until the user picks one.
     */
    private TextView et_operator;
    /**
     * The carrier dialog most recently built by showDialog; onClick dismisses it after any of its
     * buttons is tapped.
     */
    private MyDialog dialogCommon;
    /**
     * Progress dialog for the feedback request, created anew for each submit and closed when the
     * request ends.
     */
    private CustomNewProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_suggest);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        TextView tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(getResources().getString(R.string.opinion_suggest));

        et_content = (EditText) findView(R.id.et_content);
        et_contact = (EditText) findView(R.id.et_contact);
        et_operator = (TextView) findView(R.id.et_operator);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSuggest();
            }
        });
        findView(R.id.rl_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each carrier button writes its string resource into et_operator; tv_quxiao matches no
        // case, so it only reaches the dismissal below.
        switch (v.getId()) {
            case R.id.mobile:
                et_operator.setText(R.string.mobile_select_mobile);
                break;
            case R.id.liantong:
                et_operator.setText(R.string.mobile_select_lt);
                break;
            case R.id.dianxin:
                et_operator.setText(R.string.mobile_select_dx);
                break;
            case R.id.other:
                et_operator.setText(R.string.mobile_select_other);
                break;
        }
        // Runs for every routed click, cancel included, so the dialog closes after any choice.
        if (dialogCommon != null) {
            dialogCommon.dismiss();
        }
    }

    //提交建议
    private void commitSuggest() {
        String content = et_content.getText().toString();
        String contact = et_contact.getText().toString();
        String operator = et_operator.getText().toString();
        // Checks run in the order content, contact, carrier, and only the first empty one is
        // reported, e.g. with content filled and contact empty the user sees write_contact even if
        // no carrier is chosen.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.write_content, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, R.string.write_contact, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(operator)) {
            Toast.makeText(this, R.string.select_operator, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new CustomNewProgressDialog(this, R.style.dialog_custom_new);
            progressDialog.show();
            V1TouJiangHttpApi.getInstance().suggestFeedback(content, contact, operator,
                    new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a failed request the progress dialog closes and the page stays
                            // open with the input kept; no message is shown.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            // onAfter closes the progress dialog again, so it goes away on every
                            // outcome.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(MessageResponse response, int id) {
                            // Any response, whatever its header says, shows the header message and
                            // closes the page.
                            Toast.makeText(OpinionSuggestActivity.this, response.getHeader().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        }
    }

    private void showDialog() {
        // A new dialog is built on each tap of rl_operator and stored in dialogCommon, which
        // onClick dismisses.
        dialogCommon = new MyDialog(this,
                R.style.dialog_headsetting);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.custom_suggest_dialog, null);

        // init Dialog UIView
        TextView mobile = (TextView) root.findViewById(R.id.mobile);
        TextView liantong = (TextView) root.findViewById(R.id.liantong);
        TextView dianxin = (TextView) root.findViewById(R.id.dianxin);
        TextView other = (TextView) root.findViewById(R.id.other);
        TextView tv_quxiao = (TextView) root.findViewById(R.id.tv_quxiao);

        // The oversized minimum width stretches the content across the dialog window, and BOTTOM
        // gravity places the sheet at the bottom of the screen.
        root.setMinimumWidth(10000);
        WindowManager.LayoutParams p = dialogCommon.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.x = 0;
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;
        dialogCommon.onWindowAttributesChanged(p);
        dialogCommon.setCanceledOnTouchOutside(true);
        dialogCommon.setContentView(root);
        mobile.setOnClickListener(this);
        liantong.setOnClickListener(this);
        dianxin.setOnClickListener(this);
        other.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        dialogCommon.show();
    }
}
