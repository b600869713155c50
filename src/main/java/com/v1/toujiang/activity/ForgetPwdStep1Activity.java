/*
 * Runs the first step of password recovery or, when started with the intent extra "flag" equal to
 * "register", a phone-binding screen. Typing a phone number runs it through checkPhoneNum to
 * enable or disable the code button. Pressing the button sends a signed request for an SMS code.
 * On success, resendThread starts a background thread that posts countdown ticks to mHandler, and
 * mHandler applies every countdown change to the button. The shared mIsExecute flag lets the text
 * watcher, closeTimer and onDestroy stop that thread. Submitting checks the number and the code,
 * then either binds the phone or opens ForgetPwdStep2Activity with the number.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.pay.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ForgetPwdStep1Activity extends BaseActivity {

    private final String TAG = "ForgetPwdActivity";
    private TextView tv_register;
    private TextView tv_phone_num;
    private EditText mEtPhonem;
    private EditText mEtVerify;
    private LinearLayout ll_right;
    private TextView tv_right;
    private View ll_tip;
    private LinearLayout ll_clear;
    private TextView btn_verify;
    private TextView tv_main_title;
    /**
     * Holds the "flag" intent extra; only the exact value "register" switches titles, buttons and
     * network calls to binding mode, while null, empty or any other value means password recovery.
     */
    private String flag;
    /**
     * Background countdown thread created by resendThread; closeTimer interrupts it and drops the
     * reference.
     */
    private Thread mTimerThread;
    /**
     * True while a countdown runs; the worker loop, the handler's tick case and afterTextChanged
     * all read it, and closeTimer clears it to stop the loop.
     */
    private boolean mIsExecute = false;
    private static final long INTERVAL_TIME = 60000;//获取验证码间隔时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_step1);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_right = (TextView) findView(R.id.tv_right);
        ll_right = (LinearLayout) findView(R.id.ll_right);
        ll_clear = (LinearLayout) findView(R.id.ll_clear);
        mEtPhonem = (EditText) findView(R.id.et_phone);
        mEtVerify = (EditText) findView(R.id.et_verify);
        tv_register = (TextView) findView(R.id.tv_register);
        btn_verify = (TextView) findView(R.id.btn_verify);
        ll_tip = findView(R.id.ll_tip);
        tv_phone_num = (TextView) findView(R.id.tv_phone_num);
        tv_main_title.setVisibility(View.VISIBLE);
        flag = getIntent().getStringExtra("flag");
        // In binding mode the right-hand "jump" button is shown, and pressing it just closes the
        // screen without binding.
        if(!TextUtils.isEmpty(flag) && flag.equals("register")) {
            ll_right.setVisibility(View.VISIBLE);
            tv_main_title.setText(R.string.band_phone);
            tv_right.setText(R.string.jump);
            tv_register.setText(R.string.person_close_account_yes);
        }
        else {
            tv_main_title.setText(R.string.forget_pwd);
            tv_register.setText(R.string.next);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        ll_clear.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEtPhonem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                //关闭计时器，重置发送按钮文字
                if(mIsExecute){
                    // Editing the number cancels a running countdown through the handler; because
                    // the message is handled later, the enabled state set below is applied first,
                    // and case 2 then only stops the timer and restores the label.
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
                String phoneNum = mEtPhonem.getText().toString();
                if(!TextUtils.isEmpty(phoneNum)){
                    ll_clear.setVisibility(View.VISIBLE);
                }else{
                    ll_clear.setVisibility(View.GONE);
                }
                // The button is enabled only for a number accepted by checkPhoneNum, e.g.
                // "13812345678" enables it while "1381234567" (ten digits) or an empty field
                // disables it.
                if(!TextUtils.isEmpty(phoneNum)) {
                    boolean flag = checkPhoneNum(phoneNum);
                    if(flag) {
                        setBtnVerifyState(true);
                    } else {
                        setBtnVerifyState(false);
                    }
                } else {
                    setBtnVerifyState(false);
                }
            }
        });

        findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                mEtPhonem.setText("");
                ll_clear.setVisibility(View.GONE);
                break;
            case R.id.btn_verify:
                String phoneNum = mEtPhonem.getText().toString();
                // checkMobile shows its own toast and returns false on an empty or malformed
                // number; the tip showing the number appears before the request has succeeded.
                if(checkMobile(phoneNum)){
                    tv_phone_num.setText(phoneNum);
                    ll_tip.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(flag) && flag.equals("register"))
                        getRegisterVcode(phoneNum);
                    else
                        getVcode(phoneNum);
                }
                break;
            case R.id.tv_register:
                // Reuses the phoneNum variable declared in the previous case, since all cases
                // share one switch scope.
                phoneNum = mEtPhonem.getText().toString();
                if(checkMobile(phoneNum)){
                    String mobilecode = mEtVerify.getText().toString();
                    // The code is only checked for being non-empty here; whether it is correct is
                    // decided by the server call below.
                    if(checkVerifyCode(mobilecode)){
                        if(!TextUtils.isEmpty(flag) && flag.equals("register"))
                            bindPhone(phoneNum,mobilecode);
                        else
                            verifyPhoneCode(phoneNum,mobilecode);
                    }
                }
                break;
            case R.id.ll_right:
                finish();
                break;
        }
    }

    /**
     * The false branch leaves the text unchanged so the running countdown label stays visible;
     * only the true branch resets the label.
     */
    private void setBtnVerifyState(boolean flag){
        if(flag) {
            btn_verify.setText("获取验证码");
            btn_verify.setEnabled(true);
            btn_verify.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(getResources().getColor(R.color.color_aab0b7));
        }
    }

    /**
     * Returns false and shows a toast when the code field is empty; any non-empty text passes.
     */
    private boolean checkVerifyCode(String mobilecode) {
        boolean flag = false;
        if(TextUtils.isEmpty(mobilecode)){
            Toast.makeText(ForgetPwdStep1Activity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }
        else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows a different toast for an empty number than for a malformed one, and returns true only
     * when checkPhoneNum accepts the number.
     */
    private boolean checkMobile(String phoneNum) {
        boolean flag = false;
        if(!TextUtils.isEmpty(phoneNum)) {
            boolean mflag = checkPhoneNum(phoneNum);
            if(!mflag){
                Toast.makeText(ForgetPwdStep1Activity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            }
            else {
                flag = true;
            }
        }else{
            Toast.makeText(ForgetPwdStep1Activity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * On success the number is passed as the "username" extra that ForgetPwdStep2Activity reads in
     * initData, and this screen finishes so Back does not return to it.
     */
    private void verifyPhoneCode(final String username, String mobilecode) {
        V1TouJiangHttpApi.getInstance().verifyForgetPwdPhonecode(username, mobilecode,
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage() );
                        handleException(e);
                    }

                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        Intent intent = new Intent(ForgetPwdStep1Activity.this, ForgetPwdStep2Activity.class);
                        intent.putExtra("username",username);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void getRegisterVcode(final String phoneNum) {
        // The timestamp is in seconds and the same tm value is sent as the t parameter, so the
        // signed string and the sent timestamp agree; e.g. tm 1700000000 and phone 13812345678
        // sign "t=1700000000&username=13812345678&" followed by the rest of the string.
        long tm = System.currentTimeMillis() / 1000;
        String str = "t=" + tm + "&username=" + phoneNum + "&YOUR_SIGN_KEY";
        String sign = MD5.getMessageDigest(str);
        V1TouJiangHttpApi.getInstance().getPhoneCode(sign,"" + tm,phoneNum,
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage() );
                        handleException(e);
                    }
                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        LogInfo.log(TAG, response.getBody().toString() );
                        // The countdown starts only after a successful response, so a failed
                        // request leaves the button enabled for another try.
                        resendThread();
                    }
                });
    }

    /**
     * Same signing and countdown flow as getRegisterVcode, but requests the code through the
     * password-recovery endpoint.
     */
    private void getVcode(final String phoneNum){
        long tm = System.currentTimeMillis() / 1000;
        String str = "t=" + tm + "&username=" + phoneNum + "&YOUR_SIGN_KEY";
        String sign = MD5.getMessageDigest(str);
        V1TouJiangHttpApi.getInstance().getForgetPwdPhonecode(sign,""+ tm, phoneNum,
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage() );
                        handleException(e);
                    }
                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        LogInfo.log(TAG, response.getBody().toString() );
                        resendThread();
                    }
                });
    }

    /**
     * Message codes: 0 is a countdown tick carrying the remaining seconds in arg1, 1 means the
     * full interval elapsed, 2 means the countdown was cancelled by editing the number.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mIsExecute) {// 已关闭的倒计时不再刷新文字
                        btn_verify.setText("重新发送(" + msg.arg1 + "秒)");
                    }
                    break;
                case 1:
                    // Re-enables the button and restores its label after a completed countdown.
                    closeTimer();
                    setBtnVerifyState(true);
                    break;
                case 2:
                    closeTimer();
                    btn_verify.setText("获取验证码");
                    break;
            }
        }
    };

    //关闭后台倒计时线程
    private void closeTimer(){
        // The flag is cleared first so the worker loop exits on its next check even when the
        // thread reference is already null.
        mIsExecute = false;
        if (mTimerThread != null && mTimerThread.isAlive()) {
            // Interrupting wakes the thread from its 50 ms sleep; the caught InterruptedException
            // lets the loop re-check mIsExecute and end.
            mTimerThread.interrupt();
            mTimerThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeTimer();
        // Drops tick messages already queued by the worker so none of them touch the views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //重新发送倒计时线程
    private void resendThread() {
        mIsExecute = true;
        // Disables the button for the whole countdown; the tick messages then replace its label.
        setBtnVerifyState(false);
        mTimerThread = new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Posts a tick about every 50 ms, roughly 1200 messages over the 60-second
                // interval, until the interval passes or mIsExecute is cleared.
                while (mIsExecute && ((System.currentTimeMillis() - startTime) < INTERVAL_TIME)) {
                    Message msg = new Message();
                    msg.what = 0; // 正在倒计时,刷新状态
                    // Remaining whole seconds by integer division; e.g. 1500 ms elapsed gives
                    // (60000 - 1500) / 1000 = 58.
                    msg.arg1 = (int) ((INTERVAL_TIME - System.currentTimeMillis() + startTime) / 1000);
                    mHandler.sendMessage(msg);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 设置按钮可用
                if (mIsExecute) {
                    // Sent only when the full interval elapsed; a cancelled countdown has
                    // mIsExecute false and skips it, so it cannot re-enable the button.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // 开启后台倒计时的线程
        mTimerThread.start();
    }

    /**
     * 校验手机号规则
     */
    private boolean checkPhoneNum(String mobiles) {
        // Taken together the alternatives accept any string of exactly eleven digits starting with
        // 1: "13812345678" matches, "23812345678" and "138123456789" do not.
        Pattern p = Pattern
                .compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String mobile,String code){
        // A successful bind simply closes the screen; errors are logged and passed to
        // handleException.
        V1TouJiangHttpApi.getInstance().bindPhone(mobile,code, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage() );
                handleException(e);
            }
            @Override
            public void onResponse(MessageResponse response, int id) {
                finish();
            }
        });
    }
}
