/*
 * Runs a password reset by phone number. The user enters a phone number and requests a code, which
 * starts a 60-second countdown on the code button. The user then submits the code; if the server
 * returns data, the new password is checked and sent with the key from that reply, and the screen
 * closes on success. A background timer thread reports to mHandler on the main thread, and the two
 * share the mIsExecute flag. Each request also sends an MD5 digest of
 * Constant.getUserCheckKey(phone).
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.iss.view.common.ToastAlone;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.RegisterResponse;
import com.v1.toujiang.httpresponse.databean.MessageEntity;
import com.v1.toujiang.pay.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ForgetPwdActivity extends BaseActivity {
    private final String TAG = ForgetPwdActivity.class.getSimpleName();

    private EditText mEtPhonem;
    private EditText mEtPwd;
    private EditText mEtComfirmPwd;
    private EditText mEtVerify;
    private TextView tv_register;
    private TextView btn_verify;
    private TextView tv_main_title;
    private TextView tv_right;
    private LinearLayout ll_right;
    private LinearLayout ll_clear;

    /**
     * True while a countdown runs. The timer thread reads it to keep looping, and the UI clears it
     * to stop the countdown or to mark an expiry message as no longer wanted.
     */
    private boolean mIsExecute = false;
    /**
     * Countdown length in milliseconds (60 000), so the button first shows 60 seconds or just
     * under.
     */
    private static final long INTERVAL_TIME = 60 * 1000;
    private Thread mTimerThread;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * view updates run on the UI thread. Message codes: 0 is a countdown tick with seconds in
     * arg1, 1 means the countdown expired, and 2 means the phone number was edited during a
     * countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A tick queued behind message 2 is stale; no message 1 follows to reset the text.
                    if (mIsExecute) {
                        btn_verify.setText("重新发送(" + msg.arg1 + "秒)");
                    }
                    break;
                case 1:
                    closeTimer();
                    setBtnVerifyState(true);
                    break;
                case 2:
                    closeTimer();
                    btn_verify.setText("获取验证码");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The flag is cleared before the interrupt so the loop condition fails once the interrupted
     * sleep returns. A thread that has already ended is left referenced and is replaced by the
     * next resendThread call.
     */
    private void closeTimer() {
        mIsExecute = false;
        if (mTimerThread != null && mTimerThread.isAlive()) {
            mTimerThread.interrupt();
            mTimerThread = null;
        }
    }

    /**
     * Disables the code button and starts a thread that posts a tick about every 50 ms, roughly
     * 1200 messages over the full minute, then posts message 1 if it was not stopped.
     */
    private void resendThread() {
        mIsExecute = true;
        setBtnVerifyState(false);
        mTimerThread = new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                while (mIsExecute && (System.currentTimeMillis() - startTime < INTERVAL_TIME)) {
                    Message msg = new Message();
                    msg.what = 0;
                    // Remaining seconds, with the fraction cut off by integer division: 450 ms
                    // into the minute gives (60000 - 450) / 1000 = 59.
                    msg.arg1 = (int) ((INTERVAL_TIME - System.currentTimeMillis() + startTime) / 1000);
                    mHandler.sendMessage(msg);
                    try {
                        // An interrupt from closeTimer ends this sleep early; the loop then exits
                        // because mIsExecute is already false.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Sent only when the time ran out. A cleared flag means the countdown was closed.
                if (mIsExecute) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        mTimerThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the registration layout; initView hides the agreement text and retitles the screen
        // and the submit button.
        setContentView(R.layout.activity_register);
        setStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        closeTimer();
        // Drops queued ticks so that none run against the views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_right = (TextView) findView(R.id.tv_right);
        ll_right = (LinearLayout) findView(R.id.ll_right);
        ll_clear = (LinearLayout) findView(R.id.ll_clear);

        mEtPhonem = (EditText) findView(R.id.et_phone);
        mEtVerify = (EditText) findView(R.id.et_verify);
        mEtPwd = (EditText) findView(R.id.et_pwd);
        mEtComfirmPwd = (EditText) findView(R.id.et_comfirmpwd);
        tv_register = (TextView) findView(R.id.tv_register);
        btn_verify = (TextView) findView(R.id.btn_verify);

        TextView tv_agreement = (TextView) findView(R.id.tv_agreement);
        tv_agreement.setVisibility(View.GONE);

        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(R.string.find_pwd);
        tv_register.setText(R.string.channel_complete_text);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // setOnClickListener(this) sends these three clicks to onClick below.
        ll_clear.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtPhonem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on the main thread, so the button state set below is applied first.
                // Message 2 is handled afterwards: it stops the timer and puts back the "获取验证码"
                // label, which disabling alone would leave showing the countdown.
                if (mIsExecute) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
                String phoneNum = mEtPhonem.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {// 不为空
                    ll_clear.setVisibility(View.VISIBLE);
                } else {
                    ll_clear.setVisibility(View.GONE);
                }
                // Enables the code button only for a number that checkPhoneNum accepts. Any other
                // text disables it, including during a countdown.
                if (!TextUtils.isEmpty(phoneNum)
                        && checkPhoneNum(phoneNum)) {
                    setBtnVerifyState(true);
                } else {
                    setBtnVerifyState(false);
                }
            }
        });


        // When the password field loses focus, it is checked for format only. The confirm field
        // below checks for a match first and then the format. Either check can show a toast.
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    checkPassWord(pwd, comfirmpwd, true);
                }
            }
        });
        mEtComfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    checkPassWord(pwd, comfirmpwd, false);
                }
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
            case R.id.btn_verify:
                String phoneNum = mEtPhonem.getText().toString();
                // checkMobile shows its own toast on failure, so nothing is sent for an empty or
                // malformed number.
                if (checkMobile(phoneNum)) {
                    getVcode(phoneNum);
                }
                break;
            // In this screen the register view is the "complete" button; it checks the phone and
            // code, and the passwords are checked only after the server has verified the code.
            case R.id.tv_register:
                String mobile = mEtPhonem.getText().toString();
                if (checkMobile(mobile)) {
                    String mobilecode = mEtVerify.getText().toString();
                    if (checkVerifyCode(mobilecode)) {
                        verifyPhoneCode(mobile, mobilecode);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Sends the phone, the code and the hashed key. On a reply with data, both password checks
     * run, and only if both pass is the key from the reply sent on with the new password. A reply
     * without data is only logged.
     */
    private void verifyPhoneCode(final String username, String mobilecode) {

        String key = Constant.getUserCheckKey(username);

        key = MD5.getMessageDigest(key);

        V1VideoHttpApi.getInstance().verifyForgetPwdPhonecode(username, mobilecode, key, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                if (response.getBody().getData() != null) {
                    MessageEntity.MessageInfo messageInfo = response.getBody().getData();
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    // Both checks always run, so an empty password can produce two toasts: "请输入密码"
                    // and then a mismatch or empty-confirm toast.
                    boolean pwdState = checkPassWord(pwd, comfirmpwd, true);
                    boolean comfirmPwdState = checkPassWord(pwd, comfirmpwd, false);
                    if (!pwdState || !comfirmPwdState) {
                        return;
                    }
                    modifyForgetPassword(username, pwd, messageInfo.getKey());
                }
                LogInfo.log(TAG, response.getBody().toString());
            }
        });

    }

    /**
     * The countdown starts only in onResponse, and the reply body is only logged. After an error
     * the button stays enabled, so the user can ask again at once.
     */
    private void getVcode(String username) {
        String key = Constant.getUserCheckKey(username);
        key = MD5.getMessageDigest(key);
        V1VideoHttpApi.getInstance().getForgetPwdPhonecode(username, key, new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onResponse(MessageResponse response, int id) {
                LogInfo.log(TAG, response.getBody().toString());
                resendThread();
            }
        });
    }

    /**
     * Last step: sends the new password as typed, along with cdkey from verifyPhoneCode and the
     * hashed key. Success shows the server header message and closes the screen. Errors show the
     * exception message.
     */
    private void modifyForgetPassword(String username, String pwd, String cdkey) {
        String key = Constant.getUserCheckKey(username);
        key = MD5.getMessageDigest(key);
        V1VideoHttpApi.getInstance().modifyForgetPwd(
                username, pwd, cdkey, key,
                new GenericsCallback<RegisterResponse>(
                        new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log("devlog", e.getMessage());
                        handleException(e);
                        ToastAlone.showToast(ForgetPwdActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAfter(int id) {
                        LogInfo.log("devlog", "onAfter");
                    }

                    @Override
                    public void onResponse(RegisterResponse response, int id) {
                        ToastAlone.showToast(ForgetPwdActivity.this,
                                response.getHeader().getMessage(),
                                Toast.LENGTH_SHORT);
                        finish();
                        LogInfo.log("devlog", "123");
                    }
                });
    }


    /**
     * Disabling keeps the current text so the countdown label stays visible. Enabling always
     * resets the label.
     */
    private void setBtnVerifyState(boolean isState) {
        if (isState) {// 可点击
            btn_verify.setText("获取验证码");
            btn_verify.setEnabled(true);
            btn_verify.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(getResources().getColor(R.color.color_aab0b7));
        }
    }

    /**
     * Checks only that the code is not empty; its format and length are left to the server.
     */
    private boolean checkVerifyCode(String code) {
        boolean result = false;
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Shows a different toast for an empty number and for a malformed one, and returns true only
     * for a match.
     */
    private boolean checkMobile(String phoneNum) {
        boolean result = false;
        if (!TextUtils.isEmpty(phoneNum)) {
            if (!checkPhoneNum(phoneNum)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private boolean checkPhoneNum(String phoneNum) {
        // The first alternative already accepts 1 followed by any two digits, so with the eight
        // more digits required, any 11-digit string starting with 1 matches. "13812345678" passes;
        // "1381234567" (ten digits) and "23812345678" fail.
        Pattern p = Pattern
                .compile("^((1[0-9][0-9])|(1[0-9][^4,\\D])|(1[0-9][0,5-9]))\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * state picks the field: true checks pwd, false checks comfirmpwd against pwd. A valid
     * password is 6 to 20 ASCII letters or digits: "Abc123" passes, "abc12" is too short, and
     * "abc123!" fails the pattern.
     */
    private boolean checkPassWord(String pwd, String comfirmpwd, boolean state) {
        boolean result = true;
        if (state) {
            if (!TextUtils.isEmpty(pwd)) {
                Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher m = p.matcher(pwd);
                boolean isMatch = m.matches();
                if (pwd.length() < 6 || pwd.length() > 20 || !isMatch) {
                    Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
                    result = false;
                }
            } else {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                result = false;
            }
        } else {// 确认密码
            if (!TextUtils.isEmpty(comfirmpwd)) {
                // Equality is tested before format, so a mismatch shows only "密码不一致". When the two
                // strings match, the format check repeats the rule of the password branch.
                if (!pwd.equals(comfirmpwd)) {
                    Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    result = false;
                } else {
                    Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
                    Matcher m = p.matcher(comfirmpwd);
                    boolean isMatch = m.matches();
                    if (comfirmpwd.length() < 6 || comfirmpwd.length() > 20
                            || !isMatch) {
                        Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                }
            } else {
                Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                result = false;
            }
        }
        return result;
    }

}
