/*
 * Completes password recovery for the phone number that ForgetPwdStep1Activity passes as the
 * "username" extra. The screen validates a new password and its confirmation with checkPassWord,
 * both when each field loses focus and again on submit. It then sends the password with an MD5 key
 * built from the device id, number and password. A successful reset shows the server's message,
 * opens LoginActivity and closes this screen.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.iss.view.common.ToastAlone;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.RegisterResponse;
import com.v1.toujiang.pay.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ForgetPwdStep2Activity extends BaseActivity {

    private final String TAG = "ForgetPwdActivity";
    private TextView tv_register;
    private EditText mEtPwd;
    private EditText mEtComfirmPwd;
    private TextView tv_right;
    private TextView btn_verify;
    private TextView tv_main_title;
    /**
     * Starts as "" and is replaced in initData by the intent extra, which is null if the extra was
     * not supplied.
     */
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_step2);
        setStatusBar(false);
    }

    @Override
    protected void initView() {
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        mEtPwd = (EditText) findView(R.id.et_pwd);
        mEtComfirmPwd = (EditText) findView(R.id.et_comfirmpwd);
        tv_register = (TextView) findView(R.id.tv_register);
        tv_main_title.setVisibility(View.VISIBLE);
        tv_main_title.setText(R.string.forget_pwd);
    }

    @Override
    protected void initData() {
        username = getIntent().getStringExtra("username");
    }

    @Override
    protected void setListener() {
        tv_register.setOnClickListener(this);
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus checks use the raw text while submit trims it, so "abc123 " shows a format
                // error on blur (a space is not alphanumeric) yet passes on submit as "abc123".
                if (!hasFocus) {
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    checkPassWord(pwd,comfirmpwd,true);
                }
            }
        });
        mEtComfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwd = mEtPwd.getText().toString();
                    String comfirmpwd = mEtComfirmPwd.getText().toString();
                    // The confirmation is compared with whatever the password field holds at that
                    // moment, so editing the password later is only caught on the next blur or on
                    // submit.
                    checkPassWord(pwd,comfirmpwd,false);
                }
            }
        });

        findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                String pwd = mEtPwd.getText().toString().trim();
                String comfirmpwd = mEtComfirmPwd.getText().toString().trim();
                // Nesting means only the first failing check shows a toast: the password format is
                // checked before the confirmation.
                if(checkPassWord(pwd, comfirmpwd, true)){
                    if(checkPassWord(pwd,comfirmpwd,false)){
                        modifyForgetPassword(username, pwd);
                    }
                }
                break;
        }
    }

    private void modifyForgetPassword(String username,String pwd){
        // The key is the MD5 of device id, number and password joined by underscores, e.g.
        // "<DEVICEID>_13812345678_abc123".
        String key = Constant.DEVICEID + "_" + username + "_" + pwd;
        key = MD5.getMessageDigest(key);
        V1TouJiangHttpApi.getInstance().modifyForgetPwd(username,pwd,key,new GenericsCallback<RegisterResponse>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log("haitian",e.getMessage());
                handleException(e);
                // Shows the exception message to the user in addition to the handling done by
                // handleException.
                ToastAlone.showToast(ForgetPwdStep2Activity.this,e.getMessage(),Toast.LENGTH_SHORT);
            }
            @Override
            public void onAfter(int id) {
                LogInfo.log("haitian","onAfter");
            }

            @Override
            public void onResponse(RegisterResponse response, int id) {
                // Displays the message from the response header, then goes to the login screen and
                // removes this one.
                ToastAlone.showToast(ForgetPwdStep2Activity.this,response.getHeader().getMessage(),Toast.LENGTH_SHORT);
                Intent intent  = new Intent(ForgetPwdStep2Activity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                LogInfo.log("haitian","123");
            }
        });
    }

    /**
     * With isSetPwd true it validates the password as 6 to 20 ASCII letters or digits ("abc12"
     * fails, "abc123" passes); with false it requires a non-empty confirmation equal to the
     * password and in the same format. Each failure shows its own toast and returns false.
     */
    private boolean checkPassWord(String pwd,String comfirmpwd, boolean isSetPwd){
        boolean flag = true;
        if(isSetPwd){
            if(!TextUtils.isEmpty(pwd)){
                Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher m2 = p2.matcher(pwd);
                boolean b2 = m2.matches();
                if (pwd.length() < 6 || pwd.length() > 20||!b2) {
                    Toast.makeText(ForgetPwdStep2Activity.this,"密码格式错误",Toast.LENGTH_SHORT).show();
                    flag = false;
                }
            }
            else{
                Toast.makeText(ForgetPwdStep2Activity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                flag = false;
            }
        }
        else{
            if(!TextUtils.isEmpty(comfirmpwd)){
                // A mismatch is reported before the format, so the format check here only runs on
                // a confirmation identical to the password.
                if(!pwd.equals(comfirmpwd)){
                    Toast.makeText(ForgetPwdStep2Activity.this,"密码不一致",Toast.LENGTH_SHORT).show();
                    flag = false;
                }else{
                    Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                    Matcher m2 = p2.matcher(comfirmpwd);
                    boolean b2 = m2.matches();
                    if (comfirmpwd.length() < 6 || comfirmpwd.length() > 20||!b2) {
                        Toast.makeText(ForgetPwdStep2Activity.this,"密码格式错误",Toast.LENGTH_SHORT).show();
                        flag = false;
                    }
                }
            }
            else{
                Toast.makeText(ForgetPwdStep2Activity.this,"请输入确认密码",Toast.LENGTH_SHORT).show();
                flag = false;
            }
        }
        return flag;
    }
}
