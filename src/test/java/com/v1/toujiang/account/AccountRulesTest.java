/*
 * Checks the refusals of the account screens. Local input checks answer at once with a toast;
 * server refusals arrive later and are awaited with waitForToast. submit fills a set of fields by
 * position and taps one button, and its return value is the latest toast text, which the
 * synchronous cases assert on directly. After each refusal the tests confirm that the screen stays
 * open, that nobody is logged in, or that no next screen was started.
 */
package com.v1.toujiang.account;

import static com.v1.toujiang.account.AccountSupport.click;
import static com.v1.toujiang.account.AccountSupport.next;
import static com.v1.toujiang.account.AccountSupport.type;
import static com.v1.toujiang.account.AccountSupport.waitFor;
import static com.v1.toujiang.account.AccountSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.ForgetPwdStep1Activity;
import com.v1.toujiang.activity.ForgetPwdStep2Activity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.ModifyPersonInfoActivity;
import com.v1.toujiang.activity.RegisterActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.UserInfoResponse;
import com.v1.toujiang.httpresponse.databean.UserInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The input checks, server refusals and side paths the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Field ids in the order submit types its values, so each values list must follow this order.
     */
    private static final int[] REGISTER = {R.id.et_phone, R.id.et_verify, R.id.et_pwd, R.id.et_comfirmpwd};
    private static final int[] LOGIN = {R.id.editText_username, R.id.editText_password};

    private BackendServer server;

    @After
    public void endCountdowns() throws Exception {
        AccountSupport.endCountdowns();
    }

    @Before
    public void setUp() throws Exception {
        server = AccountSupport.reset();
    }

    /**
     * Each submit sets every field again, so a case fails only on the field it changes. The last
     * case passes the local checks and waits for the server's refusal of an already registered
     * number.
     */
    @Test
    public void registerChecksEachFieldAndShowsTheServerRefusal() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("请输入手机号", submit(reg, R.id.tv_register, REGISTER, "", "", "", ""));
        assertEquals("请输入正确的手机号", submit(reg, R.id.tv_register, REGISTER, "12345", "", "", ""));
        // An invalid number also leaves the verify button disabled.
        assertFalse(reg.findViewById(R.id.btn_verify).isEnabled());
        String phone = AccountSupport.freshPhone();
        assertEquals("请输入验证码", submit(reg, R.id.tv_register, REGISTER, phone, "", "", ""));
        assertEquals("密码格式错误", submit(reg, R.id.tv_register, REGISTER, phone, "123456", "abc12", "abc12"));
        assertEquals("密码不一致", submit(reg, R.id.tv_register, REGISTER, phone, "123456", "abc123", "abc124"));
        assertEquals("请输入确认密码", submit(reg, R.id.tv_register, REGISTER, phone, "123456", "abc123", ""));
        AccountSupport.createAccount(phone, "abc123");
        submit(reg, R.id.tv_register, REGISTER, phone, "123456", "abc123", "abc123");
        waitForToast("该手机号已注册，请直接登录");
        assertFalse(reg.isFinishing());
        assertFalse(LoginInfo.getInstance().isLogin());
    }

    @Test
    public void loginChecksItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A single space counts as empty input here: the login screen answers with the prompt for
        // a user name, and with the prompt for a password in the next case.
        assertEquals("请输入手机号/用户名/邮箱", submit(login, R.id.tv_login, LOGIN, " ", "abc123"));
        assertEquals("请输入密码", submit(login, R.id.tv_login, LOGIN, "13700000000", " "));
        assertEquals("用户名格式错误", submit(login, R.id.tv_login, LOGIN, "abc", "abc123"));
        assertEquals("密码格式错误", submit(login, R.id.tv_login, LOGIN, "13700000000", "abc"));
    }

    @Test
    public void thirdPartyButtonsEndAsCancelledSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the WeChat app installed the screen only shows a toast; the QQ and Weibo buttons
        // must leave no dialog showing.
        click(login, R.id.login_btn_weixin);
        assertEquals("亲，您尚未安装微信客户端，请下载安装~", ShadowToast.getTextOfLatestToast());
        for (int button : new int[] {R.id.login_btn_qq, R.id.login_btn_sina}) {
            click(login, button);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(login.isFinishing());
        assertFalse(LoginInfo.getInstance().isLogin());
    }

    @Test
    public void thirdPartyUserBindsAPhone() throws Exception {
        // An openid made from System.nanoTime is new to the server, so the third-party login
        // reports flag "register" and hands back a token for the new user.
        UserInfoEntity.UserInfoBean third = AccountSupport.call(UserInfoResponse.class, cb -> V1TouJiangHttpApi.getInstance()
                .thirdLogin("qq", "7200", "qq-token", "openid-" + System.nanoTime(), "Q友", "", "", cb)).getBody().getData();
        assertEquals("register", third.getFlag());
        String token = third.getToken();
        LoginInfo.getInstance().setToken(token);
        // With flag "register", step one binds the phone to the logged-in third-party user instead
        // of starting a reset. The server must then report the phone as that user's username.
        ForgetPwdStep1Activity bind = Robolectric.buildActivity(ForgetPwdStep1Activity.class,
                new Intent().putExtra("flag", "register")).setup().get();
        final String phone = AccountSupport.freshPhone();
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.btn_verify);
        waitFor(() -> server.smsCode(phone) != null);
        type(bind, R.id.et_verify, server.smsCode(phone));
        click(bind, R.id.tv_register);
        AccountSupport.waitFinished(bind);
        AccountSupport.stopCountdown(bind, R.id.et_phone);
        assertEquals(phone, AccountSupport.call(UserInfoResponse.class,
                cb -> V1TouJiangHttpApi.getInstance().getUserInfo(token, cb)).getBody().getData().getUsername());
    }

    @Test
    public void forgotPasswordRefusesUnknownPhoneAndWrongCode() throws Exception {
        ForgetPwdStep1Activity step1 = Robolectric.buildActivity(ForgetPwdStep1Activity.class).setup().get();
        type(step1, R.id.et_phone, AccountSupport.freshPhone());
        click(step1, R.id.btn_verify);
        waitForToast("该手机号尚未注册");
        final String phone = AccountSupport.freshPhone();
        AccountSupport.createAccount(phone, "abc123");
        type(step1, R.id.et_phone, phone);
        click(step1, R.id.btn_verify);
        waitFor(() -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        // Changes only the first digit of the real code so it is always wrong: "123456" becomes
        // "223456", and any code not starting with 1 gets a leading 1.
        type(step1, R.id.et_verify, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(step1, R.id.tv_register);
        waitForToast("验证码错误");
        // After the refusal no next screen may have been started.
        assertNull(next(step1));
        AccountSupport.stopCountdown(step1, R.id.et_phone);
    }

    @Test
    public void newPasswordNeedsMatchingFieldsAndAVerifiedCode() throws Exception {
        String phone = AccountSupport.freshPhone();
        AccountSupport.createAccount(phone, "abc123");
        // Step two is opened directly with a username, without the code ever being verified in
        // step one. The server refuses the new password even though both fields match.
        ForgetPwdStep2Activity step2 = Robolectric.buildActivity(ForgetPwdStep2Activity.class,
                new Intent().putExtra("username", phone)).setup().get();
        int[] fields = {R.id.et_pwd, R.id.et_comfirmpwd};
        assertEquals("密码不一致", submit(step2, R.id.tv_register, fields, "new456", "new457"));
        assertEquals("密码格式错误", submit(step2, R.id.tv_register, fields, "new45", "new45"));
        submit(step2, R.id.tv_register, fields, "new456", "new456");
        waitForToast("请先验证手机验证码");
        assertNull(next(step2));
    }

    @Test
    public void editProfileNeedsANicknameAndReportsAFailedSave() throws Exception {
        String phone = AccountSupport.freshPhone();
        AccountSupport.createAccount(phone, "abc123");
        AccountSupport.logIn(new Intent(), phone, "abc123");
        ModifyPersonInfoActivity edit = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();
        assertEquals("请输入昵称", submit(edit, R.id.ll_right, new int[] {R.id.et_nickname}, " "));
        // Replacing the token makes the server refuse the save, which the screen must report while
        // staying open.
        LoginInfo.getInstance().setToken("expired");
        submit(edit, R.id.ll_right, new int[] {R.id.et_nickname}, "老王");
        waitForToast("修改失败");
        assertFalse(edit.isFinishing());
    }

    /**
     * Types values[i] into ids[i] for each id, so values needs at least ids.length entries, then
     * taps the button. The returned text is from the latest toast shown, which may be an older one
     * when this tap shows none.
     */
    private static String submit(Activity a, int button, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        click(a, button);
        return ShadowToast.getTextOfLatestToast();
    }
}
