/*
 * Each test drives the real account screens from tap to result against the local BackendServer,
 * reading SMS codes from the server instead of a phone. setUp clears the login singleton before
 * each test, and endCountdowns stops the resend countdown threads after it. Because of this, no
 * test starts logged in or gets posts from another test's screen. A screen reaches the next one by
 * taking the intent it started through next or open, and results go back through
 * shadowOf(...).receiveResult, so the order of taps matters. Accounts are made through the HTTP
 * API directly wherever registration itself is not under test.
 */
package com.v1.toujiang.account;

import static com.v1.toujiang.account.AccountSupport.click;
import static com.v1.toujiang.account.AccountSupport.next;
import static com.v1.toujiang.account.AccountSupport.open;
import static com.v1.toujiang.account.AccountSupport.submitLogin;
import static com.v1.toujiang.account.AccountSupport.text;
import static com.v1.toujiang.account.AccountSupport.type;
import static com.v1.toujiang.account.AccountSupport.waitFinished;
import static com.v1.toujiang.account.AccountSupport.waitFor;
import static com.v1.toujiang.account.AccountSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.AboutUserProtocolActivity;
import com.v1.toujiang.activity.ForgetPwdStep1Activity;
import com.v1.toujiang.activity.ForgetPwdStep2Activity;
import com.v1.toujiang.activity.GuanZhuAndFansActivity;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MinePurchaseActivity;
import com.v1.toujiang.activity.ModifyPersonInfoActivity;
import com.v1.toujiang.activity.RegisterActivity;
import com.v1.toujiang.activity.SettingActivity;
import com.v1.toujiang.domain.EventLogout;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.SignResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** The account jobs (21-25, 34) through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set fresh in setUp; the tests read the SMS code it recorded for a phone through smsCode.
     */
    private BackendServer server;
    /**
     * JUnit builds a new instance for each test method, so every test gets its own unused number
     * from freshPhone.
     */
    private final String phone = AccountSupport.freshPhone();

    /**
     * Runs after every test, even a failed one, so a countdown thread left by a code screen cannot
     * post into the next test.
     */
    @After
    public void endCountdowns() throws Exception {
        AccountSupport.endCountdowns();
    }

    @Before
    public void setUp() throws Exception {
        server = AccountSupport.reset();
    }

    @Test
    public void registerFromLoginScreenLogsTheNewUserIn() throws Exception {
        // Login's right-hand title button opens registration, and the new user must come out
        // logged in without going back through login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_right);
        RegisterActivity reg = open(login, RegisterActivity.class);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_verify);
        // The verify button turns disabled once the code request has gone out and the countdown
        // has begun. By then the server has a code for this phone to type in.
        waitFor(() -> !reg.findViewById(R.id.btn_verify).isEnabled());
        type(reg, R.id.et_verify, server.smsCode(phone));
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_comfirmpwd, "abc123");
        // The agreement link starts the protocol screen. next consumes that intent, so the later
        // checks see only what the register tap starts.
        click(reg, R.id.tv_agreement);
        assertEquals(AboutUserProtocolActivity.class.getName(), next(reg).getComponent().getClassName());
        click(reg, R.id.tv_register);
        waitFinished(reg);
        // Clears the phone field after the screen finishes to end its resend countdown, which
        // would otherwise keep posting updates.
        AccountSupport.stopCountdown(reg, R.id.et_phone);
        assertTrue(LoginInfo.getInstance().isLogin());
        assertEquals(phone, LoginInfo.getInstance().getUserName());
        assertFalse(LoginInfo.getInstance().getToken().isEmpty());
    }

    /**
     * The me tab remembers which row sent the user to log in. After a successful login it opens
     * that row's screen: fans with followType 1, then the purchase record after a second login.
     */
    @Test
    public void loginFromMeTabReturnsToTheRowTheUserTapped() throws Exception {
        AccountSupport.createAccount(phone, "abc123");
        MainPageNewActivity main = AccountSupport.meTab().get();
        click(main, R.id.view_fans);
        LoginActivity login = open(main, LoginActivity.class);
        // A wrong password must show the refusal toast and leave login open for another try.
        submitLogin(login, phone, "wrong99");
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        submitLogin(login, phone, "abc123");
        waitFinished(login);
        assertEquals(LoginActivity.RESULT_LOGIN_CODE, shadowOf(login).getResultCode());
        // Hands login's result back to the main screen as the system would. That is what makes
        // main start the fans screen checked next.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        GuanZhuAndFansActivity fans = open(main, GuanZhuAndFansActivity.class);
        assertEquals(1, fans.getIntent().getIntExtra("followType", 0));

        // Logs out so that the purchase-record tap has to go through login again.
        LoginInfo.getInstance().clear(main);
        click(main, R.id.mine_buy_record_fl);
        LoginActivity again = open(main, LoginActivity.class);
        submitLogin(again, phone, "abc123");
        waitFinished(again);
        shadowOf(main).receiveResult(again.getIntent(), shadowOf(again).getResultCode(),
                shadowOf(again).getResultIntent());
        assertEquals(MinePurchaseActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        AccountSupport.createAccount(phone, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.textView_forget);
        ForgetPwdStep1Activity step1 = open(login, ForgetPwdStep1Activity.class);
        type(step1, R.id.et_phone, phone);
        click(step1, R.id.btn_verify);
        // Step one shows no change of screen on the verify tap, so the test waits until the server
        // has issued a code for this phone.
        waitFor(() -> server.smsCode(phone) != null);
        assertEquals(phone, text(step1, R.id.tv_phone_num));
        type(step1, R.id.et_verify, server.smsCode(phone));
        click(step1, R.id.tv_register);
        waitFinished(step1);
        AccountSupport.stopCountdown(step1, R.id.et_phone);
        ForgetPwdStep2Activity step2 = open(step1, ForgetPwdStep2Activity.class);
        type(step2, R.id.et_pwd, "new456");
        type(step2, R.id.et_comfirmpwd, "new456");
        click(step2, R.id.tv_register);
        waitFinished(step2);
        // Finishing step two starts login. The old password must now be refused and the new one
        // accepted.
        LoginActivity again = open(step2, LoginActivity.class);
        submitLogin(again, phone, "old123");
        waitForToast("手机号或密码错误");
        submitLogin(again, phone, "new456");
        waitFinished(again);
        assertTrue(LoginInfo.getInstance().isLogin());
    }

    /**
     * Shows the me tab before and after login. Its name, points, fans and certification fields
     * come from the user info fetched when the tab resumes.
     */
    @Test
    public void meTabShowsTheUserFromGetInfo() throws Exception {
        AccountSupport.createAccount(phone, "abc123");
        ActivityController<MainPageNewActivity> mainCtl = AccountSupport.meTab();
        MainPageNewActivity main = mainCtl.get();
        assertEquals("未登录", text(main, R.id.tv_user_name));
        click(main, R.id.iv_user_icon);
        // Pausing main while login runs means the resume below is what makes the tab reload the
        // user.
        mainCtl.pause();
        AccountSupport.logIn(next(main), phone, "abc123");
        // A sign request is made so the user has points. The tab must then show the same integral
        // LoginInfo holds, and it must not be "0".
        AccountSupport.call(SignResponse.class, cb -> V1TouJiangHttpApi.getInstance().requestSign(cb));
        mainCtl.resume();
        // A new account's nickname is the fixed prefix plus the last four digits of the 11-digit
        // phone: for "13701234568", substring(7) gives "4568".
        waitFor(() -> ("投友" + phone.substring(7)).equals(text(main, R.id.tv_user_name)));
        assertEquals(LoginInfo.getInstance().getIntegral(), text(main, R.id.mine_mission_tj_num_tip));
        assertNotEquals("0", text(main, R.id.mine_mission_tj_num_tip));
        assertEquals("0", text(main, R.id.fans_num));
        assertEquals("未认证", text(main, R.id.mine_auth_tip));
    }

    /**
     * The me tab is opened and destroyed at once, before its user-info request can answer. The
     * answer must still reach the "loginInfo" preferences with the nickname set on the server just
     * before.
     */
    @Test
    public void meTabLeftBeforeGetInfoAnswersStillSavesTheUser() throws Exception {
        AccountSupport.createAccount(phone, "abc123");
        AccountSupport.logIn(new Intent(), phone, "abc123");
        // The nickname is changed on the server only, so it can reach the phone only through the
        // tab's later info request.
        AccountSupport.call(UserInfoResponse.class, cb -> V1TouJiangHttpApi.getInstance().modifyUser(
                LoginInfo.getInstance().getToken(), null, "老张", null, null, null, cb));
        ActivityController<MainPageNewActivity> mainCtl = Robolectric.buildActivity(MainPageNewActivity.class).setup();
        assertTrue(mainCtl.get().findViewById(R.id.lay_personal).performClick());
        mainCtl.get().getSupportFragmentManager().executePendingTransactions();
        mainCtl.pause().stop().destroy();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        waitFor(() -> "老张".equals(saved.getString("nickName", null)));
    }

    /**
     * Edits every profile field and the avatar, then checks LoginInfo and the me tab after saving.
     */
    @Test
    public void editProfileSavesAllFieldsAndAvatar() throws Exception {
        AccountSupport.createAccount(phone, "abc123");
        AccountSupport.logIn(new Intent(), phone, "abc123");
        ActivityController<MainPageNewActivity> mainCtl = AccountSupport.meTab();
        MainPageNewActivity main = mainCtl.get();
        click(main, R.id.iv_user_icon);
        mainCtl.pause();
        ModifyPersonInfoActivity edit = open(main, ModifyPersonInfoActivity.class);
        type(edit, R.id.et_nickname, "老张");
        click(edit, R.id.ll_sex_girl);
        type(edit, R.id.et_sign, "长期价值投资");
        click(edit, R.id.rl_slect_age);
        // DatePicker months count from zero, so month 4 shows as 05: 1990, 4, 8 becomes
        // "1990-05-08".
        AccountSupport.pickDate(edit, 1990, 4, 8);
        assertEquals("1990-05-08", text(edit, R.id.tv_slect));
        click(edit, R.id.rl_icon);
        // The avatar dialog's local-picture row starts a gallery pick; its result is faked below
        // with a file the test wrote itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_localpic).performClick();
        Intent pick = next(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = AccountSupport.writeJpeg(new File(edit.getFilesDir(), "a.jpg"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = next(edit);
        // The crop screen writes to the file named in its EXTRA_OUTPUT extra, so the test puts a
        // JPEG there before reporting success.
        AccountSupport.writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(edit, R.id.ll_right);
        waitFinished(edit);
        assertTrue(ShadowToast.showedToast("保存成功"));
        // The girl option is stored as sex "2".
        assertEquals("2", LoginInfo.getInstance().getSex());
        assertEquals("1990-05-08", LoginInfo.getInstance().getBirthday());
        // The uploaded avatar must be served from the server's own avatar path.
        assertTrue(LoginInfo.getInstance().getUserImg().startsWith(server.getBaseUrl() + "/files/avatar/"));
        mainCtl.resume();
        waitFor(() -> "老张".equals(text(main, R.id.tv_user_name)));
        assertEquals("长期价值投资", text(main, R.id.tv_user_desc));
    }

    @Test
    public void settingsClearCacheThenLogOut() throws Exception {
        AccountSupport.createAccount(phone, "abc123");
        AccountSupport.logIn(new Intent(), phone, "abc123");
        ActivityController<MainPageNewActivity> mainCtl = AccountSupport.meTab();
        MainPageNewActivity main = mainCtl.get();
        File cached = new File(main.getCacheDir(), "img.bin");
        // 2048 bytes in the cache directory make the shown cache size something other than "0KB"
        // before clearing.
        Files.write(cached.toPath(), new byte[2048]);
        click(main, R.id.mine_settings_fl);
        mainCtl.pause();
        SettingActivity settings = open(main, SettingActivity.class);
        assertNotEquals("0KB", text(settings, R.id.tv_cache));
        click(settings, R.id.clear_cache);
        // ll_report is the confirm row of the clear-cache dialog; it shows the toast and resets
        // the size at once, without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(settings, R.id.tv_cache));
        assertFalse(cached.exists());
        // The listener is registered only around the logout tap, so its count holds just the
        // EventLogout posts from this confirm: exactly one.
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        click(settings, R.id.tv_login_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.count);
        assertFalse(LoginInfo.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        Intent home = next(settings);
        assertEquals(MainPageNewActivity.class.getName(), home.getComponent().getClassName());
        // Settings starts the main screen when it finishes; that intent is delivered to the
        // existing main screen before it resumes, and the me tab must then show the logged-out
        // name.
        mainCtl.newIntent(home).resume();
        click(main, R.id.lay_personal);
        assertEquals("未登录", text(main, R.id.tv_user_name));
    }

    /**
     * Counts the EventLogout events posted while it is registered with EventBus.
     */
    public static class LogoutListener {
        int count;

        @Subscribe
        public void onLogout(EventLogout event) {
            count++;
        }
    }
}
