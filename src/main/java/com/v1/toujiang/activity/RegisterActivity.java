/*
 * Runs a phone-number sign-up screen: the user types a mobile number, requests an SMS code, enters
 * a password twice and submits. checkMobile, checkVerifyCode and checkPassWord each show a toast
 * and return false on bad input, so the register click can chain them. A successful code request
 * starts a background thread that posts countdown ticks to mHandler, which makes every
 * verify-button change on the main thread. mIsExecute is the shared flag both sides read to tell a
 * live countdown from a cancelled one. A successful registration copies the returned user data
 * into the LoginInfo singleton, saves it and closes the screen.
 */
package com.v1.toujiang.activity;

import android.app.ProgressDialog;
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
import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;
import com.v1.toujiang.pay.MD5;
import com.v1.toujiang.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Registration screen; view lookup and listener wiring happen in the initView and setListener
 * overrides, and clicks on the clear, verify and register views come to this class's onClick.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Created fresh on each register click that passes validation, and dismissed by the request
     * callbacks.
     */
    private ProgressDialog bindDialog;
    private TextView tv_main_title;
    private TextView tv_right;
    private LinearLayout ll_right;
    private LinearLayout ll_clear;
    private EditText mEtPhonem;
    private EditText mEtVerify;
    private EditText mEtPwd;
    private EditText mEtComfirmPwd;
    private TextView tv_register;
    private TextView btn_verify;
    private TextView tv_agreement;
    private final String TAG = "RegisterActivity";

    /**
     * Countdown worker; null when no countdown has been started or after closeTimer stopped a live
     * one.
     */
    private Thread mTimerThread;
    /**
     * True while a countdown runs; set by resendThread and cleared by closeTimer, and checked by
     * the worker loop, the handler and the phone-field watcher.
     */
    private boolean mIsExecute = false;
    /**
     * Countdown length in milliseconds, used to work out the seconds left that each tick carries.
     */
    private static final long INTERVAL_TIME = 60000;

    /**
     * Clears the flag first so the loop stops at its next check even if the thread is not alive;
     * interrupt wakes a sleeping worker early so it reaches that check at once.
     */
    private void closeTimer(){
        mIsExecute = false;
        if(mTimerThread != null && mTimerThread.isAlive()){
            mTimerThread.interrupt();
            mTimerThread = null;
        }
    }

    /**
     * Runs on the main thread: what 0 is a tick with the seconds left in arg1, 1 is the end of the
     * loop, and 2 is a cancel caused by editing the phone number.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A tick queued behind message 2 is stale; message 1 no longer resets the text.
                    if (mIsExecute) {
                        btn_verify.setText("重新发送(" + msg.arg1 + "秒)");
                    }
                    break;
                case 1:
                    if (mIsExecute) {
                        closeTimer();
                        setBtnVerifyState(true);
                    }
                    break;
                case 2:
                    closeTimer();
                    btn_verify.setText("获取验证码");
                    break;
            }
        }
    };

    /**
     * Disables the button, then starts a worker that ticks about every 50 ms until 60 seconds pass
     * or mIsExecute turns false.
     */
    private void resendThread(){
        mIsExecute = true;
        setBtnVerifyState(false);
        mTimerThread = new Thread(){
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // The loop measures wall-clock time from startTime rather than counting ticks, so
                // a slow handler or a late sleep does not stretch the 60 seconds.
                while (mIsExecute && System.currentTimeMillis() - startTime < 60000) {
                    Message msg = new Message();
                    msg.what = 0;
                    // Integer division truncates: after 1500 ms elapsed this gives (60000 - 1500)
                    // / 1000 = 58, and the first tick, near 0 ms, shows 60.
                    msg.arg1 = (int) ((INTERVAL_TIME - (System.currentTimeMillis() - startTime)) / 1000);
                    mHandler.sendMessage(msg);

                    try {
                        // An interrupt from closeTimer lands here; the exception is only printed
                        // and the loop condition then decides whether to go on.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Sent on every exit from the loop, timeout or cancel. The handler re-enables the
                // button only if the countdown was not already cancelled.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        };
        mTimerThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker and drops queued ticks so no message touches the views after the
        // activity is gone.
        closeTimer();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        tv_main_title = findView(R.id.tv_main_title);
        tv_right = findView(R.id.tv_right);
        ll_right = findView(R.id.ll_right);
        ll_clear = findView(R.id.ll_clear);
        mEtPhonem = findView(R.id.et_phone);
        mEtVerify = findView(R.id.et_verify);
        mEtPwd = findView(R.id.et_pwd);
        mEtComfirmPwd = findView(R.id.et_comfirmpwd);
        tv_register = findView(R.id.tv_register);
        btn_verify = findView(R.id.btn_verify);
        tv_agreement = findView(R.id.tv_agreement);

        // Hides the right-hand header action and reuses the shared title bar with the register
        // label.
        ll_right.setVisibility(View.GONE);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(R.string.regist_label);
        tv_right.setText(R.string.go_login);
        tv_agreement.setVisibility(View.VISIBLE);
        tv_register.setText(R.string.regist_label);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ll_clear.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findView(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_login = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent_login);
                finish();
            }
        });
        /*手机号输入框文本变化监听*/
        mEtPhonem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit during a countdown cancels it via message 2, so a code requested for
                // one number cannot be waited on under another.
                if(mIsExecute){
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

                String phoneNum = mEtPhonem.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    ll_clear.setVisibility(View.VISIBLE);
                } else {
                    ll_clear.setVisibility(View.GONE);
                }

                // The button state follows the number as typed: enabled only for a match of
                // checkPhoneNum, with no toast, unlike checkMobile.
                if(!TextUtils.isEmpty(phoneNum) && checkPhoneNum(phoneNum)){
                    setBtnVerifyState(true);
                }else{
                    setBtnVerifyState(false);
                }
            }
        });

        /*密码检测*/
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password is checked for format when its field loses focus, and the
                // confirmation is checked against it when its own field loses focus.
                if(!hasFocus){
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    checkPassWord(pwd,comfirmpwd,true);
                }
            }
        });

        /*确认密码检测*/
        mEtComfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    checkPassWord(pwd,comfirmpwd,false);
                }
            }
        });

        /*点击空白处隐藏键盘*/
        findView(R.id.ll_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background view hides the soft keyboard for that view's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RegisterActivity.this, AboutUserProtocolActivity.class);
                intent.putExtra("link", "http://static.example/app/service_agreement.html");
                intent.putExtra("title", "用户使用协议");
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                mEtPhonem.setText("");
                ll_clear.setVisibility(View.GONE);
                break;
            case R.id.btn_verify://获取验证码
                String phoneNum = mEtPhonem.getText().toString();
                // checkMobile shows its own toast on failure, so an invalid number makes no
                // request.
                if (checkMobile(phoneNum)) {
                    getVcode(phoneNum);
                }
                break;
            case R.id.tv_register://注册
                String mobile = mEtPhonem.getText().toString();
                if (checkMobile(mobile)) {
                    String mobilecode = mEtVerify.getText().toString();
                    if(checkVerifyCode(mobilecode)){
                        String pwd = mEtPwd.getText().toString();
                        String comfirmpwd = mEtComfirmPwd.getText().toString();
                        // The && stops at the first failing check, so only one toast appears:
                        // format first, then the match with the confirmation.
                        if(checkPassWord(pwd,comfirmpwd,true) && checkPassWord(pwd, comfirmpwd,false)){
                            // The dialog stays up until onError or onAfter dismisses it.
                            bindDialog = Utils.getProgressDialog(this, "正在注册……");
                            bindDialog.show();
                            userRegister(mobile, mobilecode, pwd);
                        }
                    }
                }
                break;
        }
    }

    private void getVcode(String phoneNum) {
        // The signature covers the timestamp in seconds and the number, joined as
        // t=<seconds>&username=<number>& and a fixed suffix, then hashed with MD5; the same
        // timestamp goes with the request as a string.
        long tm = System.currentTimeMillis() / 1000;
        String signStr = "t=" + tm + "&username=" + phoneNum + "&SIGN_SALT_PLACEHOLDER";
        String signature = MD5.getMessageDigest(signStr);

        V1TouJiangHttpApi.getInstance().
                getPhoneCode(signature,tm+"", phoneNum, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage());
                        handleException(e);
                    }

                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        LogInfo.log(TAG, response.getBody().toString());
                        // Any parsed response starts the countdown; an error reaches
                        // handleException instead and leaves the button as it was.
                        resendThread();
                    }
                });
    }

    //提交注册
    private void userRegister(String mobile, String mobilecode, String pwd) {
        V1TouJiangHttpApi.getInstance().userRegister(mobile, mobilecode, pwd, new GenericsCallback<UserInfoResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Dismissed here and again in onAfter; the null check covers the case where no
                // dialog was made.
                if (bindDialog != null){
                    bindDialog.dismiss();
                }
                LogInfo.log("devtag", e.getMessage());
                handleException(e);
                ToastAlone.showToast(RegisterActivity.this, R.string.register_fail, Toast.LENGTH_SHORT);
            }

            @Override
            public void onAfter(int id) {
                LogInfo.log("devtag", "onAfter");
                if (bindDialog != null) {
                    bindDialog.dismiss();
                }
            }

            @Override
            public void onResponse(UserInfoResponse response, int i) {
                UserInfoEntity.UserInfoBean userInfo = response.getBody().getData();
                // Success needs both header status 1 and a non-null data body; otherwise the
                // server's header message is shown and the screen stays open.
                if(response.getHeader().getStatus() == 1 && userInfo != null){
                    LoginInfo loginInfo = LoginInfo.getInstance();
                    loginInfo.setUserId(userInfo.getUserid());
                    loginInfo.setUserName(userInfo.getUsername());
                    loginInfo.setNickName(userInfo.getNickname());
                    loginInfo.setUserImg(userInfo.getAvatar());
                    loginInfo.setDetail(userInfo.getSignature());
                    loginInfo.setSex(userInfo.getGender());
                    loginInfo.setState(userInfo.getStatus());
                    loginInfo.setIsauth(userInfo.getIsauth());
                    loginInfo.setSignature(userInfo.getSignature());
                    loginInfo.setAuth_keyword(userInfo.getAuth_keyword());
                    loginInfo.setNew_fans_num(userInfo.getFans_num());
                    loginInfo.setNew_follow_num(userInfo.getFollow_num());
                    loginInfo.setVideos(userInfo.getVideo_num());
                    // Marks the user as logged in with state 0 before saveInstance persists the
                    // whole singleton.
                    loginInfo.setLogin(true);
                    loginInfo.setLoginState(0);
                    loginInfo.setSetUserName(true);

                    loginInfo.setToken(userInfo.getToken());
                    loginInfo.setBirthday(userInfo.getBirthday());
                    loginInfo.setAuth_name(userInfo.getAuth_name());
                    loginInfo.setAuth_keyword(userInfo.getAuth_keyword());
                    loginInfo.saveInstance(RegisterActivity.this);
                    ToastAlone.showToast(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
                    finish();
                }else{
                    ToastAlone.showToast(RegisterActivity.this, response.getHeader().getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 更改获取验证码按钮状态
     */
    private void setBtnVerifyState(boolean isState) {
        // Enabling also resets the label, which clears a countdown text such as "重新发送(58秒)";
        // disabling keeps the current text and only greys it.
        if (isState) {
            btn_verify.setText("获取验证码");
            btn_verify.setEnabled(true);
            btn_verify.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(getResources().getColor(R.color.color_aab0b7));
        }
    }

    /**
     * 验证验证码
     */
    private boolean checkVerifyCode(String code){
        boolean b = false;
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            b =true;
        }
        return b;
    }

    /**
     * 验证手机号
     */
    private boolean checkMobile(String phoneNum) {
        boolean b = false;
        if (!TextUtils.isEmpty(phoneNum)) {
            if (!checkPhoneNum(phoneNum)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                b = true;
            }
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    /**
     * 通过正则表达式验证手机号是否有效
     *
     * @return 有效电话号true，无效false
     */
    private boolean checkPhoneNum(String phoneNum) {
        // The first alternative accepts 1 followed by any two digits, so with the trailing \d{8}
        // any 11-digit string starting with 1 matches: 13800000000 passes, while 1380000000 (10
        // digits) does not.
        Pattern p = Pattern.compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * b selects the check: true checks pwd alone, false checks comfirmpwd against pwd and then its
     * own format. Returns true unless a toast was shown.
     */
    private boolean checkPassWord(String pwd, String comfirmpwd, boolean b){
        boolean c = true;
        if(b){//密码检测
            if(!TextUtils.isEmpty(pwd)){
                Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher m2 = p2.matcher(pwd);
                boolean b2 = m2.matches();
                // Allows 6 to 20 ASCII letters or digits: "abc12" fails on length 5, and "abc12!"
                // fails the pattern.
                if(pwd.length() < 6 || pwd.length() > 20 || !b2){//长度不在6-20位之间，或者有特殊字符
                    Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
                    c = false;
                }
            }else{
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                c = false;
            }
        }else{
            if (!TextUtils.isEmpty(comfirmpwd)){//确认密码不为空
                // The equality test runs before the format test, so a mismatched pair reports
                // "密码不一致" even when the confirmation is also badly formed.
                if(!pwd.equals(comfirmpwd)){//两次密码不一致
                    Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    c = false;
                }else{//检测确认密码格式是否正确
                    // When the two match this repeats the password's format check, so the same
                    // rule applies whichever field loses focus last.
                    Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                    Matcher m2 = p2.matcher(comfirmpwd);
                    boolean b2 = m2.matches();
                    if(comfirmpwd.length() < 6 || comfirmpwd.length() > 20 || !b2){//长度不在6-20位之间，或者有特殊字符
                        Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
                        c = false;
                    }
                }
            }else{//确认密码为空
                Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                c = false;
            }
        }
        return c;
    }

}
