/*
 * Walks the older account screens under Robolectric against the test backend. The tests cover
 * registering a fresh phone with its SMS code and logging it back in, the login screen's local
 * password check and the server's refusal, and the three-step password reset. The backend's
 * smsCode returns the code it issued for a phone, so tests can type the real code. LegacySupport
 * types, taps, logs out and creates accounts through NetEngine between steps. Steps wait on a
 * finishing activity, a toast or a dialog, and the next screen is built from the intent the
 * previous one launched.
 */
package com.v1.toujiang.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.SettingForget1Activity;
import com.v1.toujiang.activity.SettingForget2Activity;
import com.v1.toujiang.activity.SettingForget3Activity;
import com.v1.toujiang.activity.SettingLoginActivity;
import com.v1.toujiang.activity.UserRegisterActivity;
import com.v1.toujiang.domain.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The legacy login cluster: register, log in, reset the password through its three steps. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    @Test
    public void registerThenLogIn() throws Exception {
        BackendServer server = LegacySupport.reset();
        String phone = LegacySupport.freshPhone();
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        LegacySupport.type(reg, R.id.et_phone, phone);
        LegacySupport.click(reg, R.id.btn_verify);
        // Tapping verify asks the backend to issue a code, which is polled for until it exists.
        TestSupport.waitUntil(() -> server.smsCode(phone) != null);
        LegacySupport.type(reg, R.id.et_verify, server.smsCode(phone));
        LegacySupport.type(reg, R.id.et_pwd, "abc123");
        LegacySupport.type(reg, R.id.et_comfirmpwd, "abc123");
        LegacySupport.click(reg, R.id.btn_register);
        // Registration finishes the screen, starts the home screen and leaves the user logged in.
        TestSupport.waitUntil(reg::isFinishing);
        Intent main = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainPageNewActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(LoginInfo.getInstance().isLogin());

        // Clears the login, so the second half shows the new password works on its own.
        LegacySupport.logout();
        SettingLoginActivity login = Robolectric.buildActivity(SettingLoginActivity.class).setup().get();
        LegacySupport.type(login, R.id.editText_username, phone);
        LegacySupport.type(login, R.id.editText_password, "abc123");
        LegacySupport.click(login, R.id.button_login);
        TestSupport.waitUntil(login::isFinishing);
        // A successful login returns RESULT_OK and stores the phone as the user name along with a
        // non-empty token.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, LoginInfo.getInstance().getUserName());
        assertFalse(LoginInfo.getInstance().getToken().isEmpty());
    }

    @Test
    public void loginChecksInputAndRefusesWrongPassword() throws Exception {
        LegacySupport.reset();
        String phone = LegacySupport.login();
        LegacySupport.logout();
        SettingLoginActivity login = Robolectric.buildActivity(SettingLoginActivity.class).setup().get();
        LegacySupport.type(login, R.id.editText_username, phone);
        // A three-character password fails the local format check, and the toast is asserted right
        // after the tap without waiting.
        LegacySupport.type(login, R.id.editText_password, "abc");
        LegacySupport.click(login, R.id.button_login);
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
        LegacySupport.type(login, R.id.editText_password, "wrong99");
        LegacySupport.click(login, R.id.button_login);
        // A wrong password that passes the format check is refused by the server; the password
        // field is cleared and the screen stays open with no one logged in.
        TestSupport.waitUntil(() -> LegacySupport.text(login, R.id.editText_password).isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(LoginInfo.getInstance().isLogin());
    }

    @Test
    public void resetPasswordInThreeSteps() throws Exception {
        BackendServer server = LegacySupport.reset();
        String phone = LegacySupport.login();
        SettingForget1Activity step1 = Robolectric.buildActivity(SettingForget1Activity.class).setup().get();
        LegacySupport.type(step1, R.id.editText_phone, phone);
        LegacySupport.click(step1, R.id.forget_btn_sure);
        TestSupport.waitUntil(step1::isFinishing);
        // Step 2 is built from the intent step 1 launched when it finished.
        SettingForget2Activity step2 = Robolectric.buildActivity(SettingForget2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        // A wrong code keeps step 2 open and shows an error toast.
        LegacySupport.type(step2, R.id.editText_phone, "000000");
        LegacySupport.click(step2, R.id.forget_btn_sure);
        TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        // The code the backend issued for this phone lets step 2 finish.
        LegacySupport.type(step2, R.id.editText_phone, server.smsCode(phone));
        LegacySupport.click(step2, R.id.forget_btn_sure);
        TestSupport.waitUntil(step2::isFinishing);
        SettingForget3Activity step3 = Robolectric.buildActivity(SettingForget3Activity.class,
                shadowOf(step2).getNextStartedActivity()).setup().get();
        LegacySupport.type(step3, R.id.editText_password, "newpw77");
        LegacySupport.type(step3, R.id.editText_pwd_sure, "newpw78");
        LegacySupport.click(step3, R.id.forget_btn_sure);
        // A mismatched confirmation is refused with a toast checked right after the tap.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        LegacySupport.type(step3, R.id.editText_pwd_sure, "newpw77");
        LegacySupport.click(step3, R.id.forget_btn_sure);
        // A shown dialog marks a successful reset.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LegacySupport.logout();
        // Logging in directly with the new password returns code 1, showing the server changed it.
        assertEquals("1", LegacySupport.logIn(phone, "newpw77").getCode());
    }
}
