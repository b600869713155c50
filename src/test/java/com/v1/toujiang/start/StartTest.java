/*
 * Tests the app's start: the splash screen, the first-run guide, and the main page with its four
 * tabs. It also covers the later-start ad countdown, the storage permission and its refusal, the
 * upgrade dialog, tab choice by intent extra, and the open-app task for a logged-in user. Screens
 * are built with Robolectric and followed with StartSteps, which waits for the next started intent
 * and answers permission requests. Expected texts are fetched from the same backend the app uses,
 * through get and post, whose answers data unwraps to body.data. Login state is cleared before and
 * after each test because LoginInfo is a shared singleton.
 */
package com.v1.toujiang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.AppContext;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.GuideActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.SplashNewActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.MainPageMineFragmentNew;
import com.v1.toujiang.util.PreferencesUtils;
import com.v1.toujiang.view.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The start: launcher, first-run guide, main page with its four tabs, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Seeded from the clock and kept below a million, so each run starts from a different counter
     * and each call takes the next number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Installs the stream-returning content handler before any splash reads its ad. A second
        // install in the same JVM is swallowed inside StartSteps.
        StartSteps.androidUrlContent();
        // Cleared here and again in tearDown, so no test starts or leaves behind a logged-in user.
        LoginInfo.getInstance().clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LoginInfo.getInstance().clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartGoesThroughGuideToMainPageWhoseTabsShowTheServersContent() throws Exception {
        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        // A first start goes to the guide without asking for storage permission; the later-start
        // tests below show that a later start asks.
        assertNull("a first start asks for nothing", shadowOf(splash).getLastRequestedPermission());
        GuideActivity guide = StartSteps.open(StartSteps.nextScreen(splash));
        assertTrue(splash.isFinishing());
        guide.findViewById(R.id.guide_skip).performClick();
        MainPageNewActivity main = StartSteps.open(StartSteps.nextScreen(guide));
        assertTrue(guide.isFinishing());
        // Passing the guide writes first_start as false, so a default of true would show the flag
        // was never stored.
        assertFalse(PreferencesUtils.getInstance(main).getBoolean("first_start", true));
        View content = main.findViewById(R.id.lay_maincontent);

        // Waits for a list with at least one row, so that the channel tabs have been filled before
        // they are compared.
        StartSteps.waitForList(content, 1);
        List<String> channels = new ArrayList<>();
        for (JsonElement c : get("/category/getList").getAsJsonArray()) {
            channels.add(c.getAsJsonObject().get("cname").getAsString());
        }
        // The channel tabs must list the server's category names in order. Here texts collects
        // every TextView under the tab strip.
        assertEquals(channels, texts(StartSteps.find(content, PagerSlidingTabStrip.class).get(0)));

        main.findViewById(R.id.lay_subscribe).performClick();
        JsonArray paid = get("/content/payList").getAsJsonObject().getAsJsonArray("contentList");
        // Only the first paid item's title is waited for, since later rows may not yet be laid
        // out.
        waitForText(content, paid.get(0).getAsJsonObject().get("title").getAsString());

        main.findViewById(R.id.lay_find).performClick();
        // Runs the pending main-looper work so the circle tab's views exist before its hot button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        content.findViewById(R.id.fragment_cercle_hot_ll).performClick();
        JsonObject hot = get("/community/getHotList").getAsJsonArray().get(0).getAsJsonObject();
        waitForText(content, hot.getAsJsonObject("content").get("text").getAsString());

        main.findViewById(R.id.lay_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody logged in, the Me tab shows its logged-out label in place of a name.
        assertEquals("未登录", ((TextView) content.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void laterStartShowsTheAdTheMainPageCachedThenMovesOn() throws Exception {
        // A main page run first is what caches the ad. The wait ends once the adjson preference
        // mentions ad_open.
        MainPageNewActivity earlier = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppContext.getPreference("adjson").contains("ad_open");
            }
        });
        earlier.finish();
        // Marking first_start false sends the next splash down the later-start path.
        PreferencesUtils.getInstance(earlier).putBoolean("first_start", false);

        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A later start asks for storage permission first, and the ad shows only once that is
        // granted.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        StartSteps.allowRequested(splash);
        final View ad = splash.findViewById(R.id.welcome_content);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ad.getVisibility() == View.VISIBLE;
            }
        });
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_loading)).getDrawable());
        TextView count = (TextView) splash.findViewById(R.id.welcome_number);
        // The countdown shows 4, then 3 after one second of looper time. Meanwhile no screen may
        // be started.
        assertEquals("4", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", count.getText().toString());
        assertNull(startedScreen(splash));

        // Skip cuts the countdown short and leads to the main page.
        splash.findViewById(R.id.ll_skip).performClick();
        assertEquals(MainPageNewActivity.class.getName(), StartSteps.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void laterStartWaitsForStoragePermissionAndStopsWhenItIsRefused() throws Exception {
        PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("first_start", false);
        // An empty adjson leaves no cached ad, so once permission is granted the splash opens the
        // main page at once, without idling the looper.
        AppContext.savePreference("adjson", "");

        SplashNewActivity granted = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        // Five seconds of looper time pass with the request unanswered, and no screen may open in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("nothing opens before the permission", startedScreen(granted));
        StartSteps.allowRequested(granted);
        assertEquals(MainPageNewActivity.class.getName(), startedScreen(granted).getComponent().getClassName());

        // Takes back the grant made for the first splash, so the second splash asks again and gets
        // a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashNewActivity refused = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请前往设置准许应用存储权限，否则无法使用", shadowOf(dialog).getMessage().toString());
        // The dialog's negative button finishes the splash without starting any screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
        assertNull(startedScreen(refused));
    }

    @Test
    public void upgradeDialogAppearsOnlyWhenTheServerHasANewerVersion() throws Exception {
        // With the app's own version nothing newer is offered, so no dialog may appear within half
        // a second after the list loads.
        final ActivityController<MainPageNewActivity> same = Robolectric.buildActivity(MainPageNewActivity.class).setup();
        StartSteps.waitForList(same.get().findViewById(R.id.lay_maincontent), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
        same.destroy();

        // PRODUCT_VERSION is a static field; at 0.9 the app reports itself older than the server's
        // version.
        Constant.PRODUCT_VERSION = "0.9";
        MainPageNewActivity older = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The expected dialog text comes from the same version query the app makes for 0.9.
        JsonObject version = get("/app/version?version=0.9").getAsJsonObject();
        assertEquals(version.get("title").getAsString(),
                ((TextView) upgrade.findViewById(R.id.version_intro_1)).getText().toString());
        // update_type 1 is the forced kind, which is why cancelling here must finish the page.
        assertEquals("1", version.get("update_type").getAsString());
        upgrade.findViewById(R.id.version_btn_cancel).performClick();
        assertFalse(upgrade.isShowing());
        assertTrue("cancelling a forced update leaves the app", older.isFinishing());
    }

    @Test
    public void tagExtraSelectsTheTab() throws Exception {
        ActivityController<MainPageNewActivity> main = Robolectric.buildActivity(MainPageNewActivity.class).setup();
        // A plain start selects the headline tab.
        assertEquals(MainPageNewActivity.HEADLINE_FRAGMENT, main.get().getmCurIndex());
        // newIntent hands the tag extra to the running page, as a relaunch would. The looper then
        // runs the switch.
        main.newIntent(new Intent().putExtra("tag", MainPageNewActivity.MY_FRAGEMENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPageNewActivity.MY_FRAGEMENT, main.get().getmCurIndex());
        Fragment me = main.get().getSupportFragmentManager().findFragmentByTag("MyFragement");
        assertTrue(me instanceof MainPageMineFragmentNew && me.isVisible());
        // The tab switch hides the headline fragment rather than removing it.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("MainPageHeadlineNewFragment").isHidden());
    }

    @Test
    public void loggedInStartCountsTheOpenAppTaskAndShowsTheUserOnTheMeTab() throws Exception {
        // The modulo keeps the counter within eight digits and %08d pads it. For example, counter
        // 123456 gives 13900123456.
        String phone = "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
        post("/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        // data already unwraps body.data, so the account's uid and token are read from the top of
        // this object.
        JsonObject account = post("/user/register", "username", phone, "pwd", "secret1", "code",
                TestSupport.backend().smsCode(phone)).getAsJsonObject();
        final String token = account.get("token").getAsString();
        LoginInfo login = LoginInfo.getInstance();
        login.setUserId(account.get("uid").getAsString());
        login.setToken(token);
        login.setLogin(true);
        login.setLoginState(LoginInfo.LOGIN);
        // Saved to preferences, so the main page built next starts with this user logged in.
        login.saveInstance(RuntimeEnvironment.getApplication());
        // The open-app task starts at status 0, and opening the main page must move it to 1.
        assertEquals("0", openAppTaskStatus(token));

        MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "1".equals(openAppTaskStatus(token));
            }
        });
        main.findViewById(R.id.lay_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView name = (TextView) main.findViewById(R.id.lay_maincontent).findViewById(R.id.tv_user_name);
        // The expected nickname is the one the server returns for this token.
        final String nickname = post("/user/getInfo", "token", token).getAsJsonObject().get("nickname").getAsString();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().toString().equals(nickname);
            }
        });
    }

    private static String openAppTaskStatus(String token) throws Exception {
        // Searches the task list fetched with type 1 for the task named 打开App and returns its
        // t_status as a string. A missing task fails the test.
        for (JsonElement t : post("/task/getList", "token", token, "type", "1").getAsJsonObject().getAsJsonArray("list")) {
            if ("打开App".equals(t.getAsJsonObject().get("name").getAsString())) {
                return t.getAsJsonObject().get("t_status").getAsString();
            }
        }
        throw new AssertionError("no open-app task");
    }

    /**
     * Drains the started intents and passes over those without a component. It returns the first
     * real screen, or null when none was started.
     */
    private static Intent startedScreen(SplashNewActivity splash) {
        Intent started;
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    private static void waitForText(final View root, final String text) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll runs 50 ms of looper time, so posted work is handled between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return texts(root).contains(text);
            }
        });
    }

    /**
     * Collects the text of every TextView under root, whether it is shown or not.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : StartSteps.find(root, TextView.class)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The data of a stand-in answer, read straight from the server for comparison. */
    private static JsonElement get(String path) throws Exception {
        return data(new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).build());
    }

    private static JsonElement post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data(new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build());
    }

    /**
     * Every answer is read as body.data and only data comes back. An answer whose top level or
     * body is not an object throws from getAsJsonObject.
     */
    private static JsonElement data(Request request) throws Exception {
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("body").get("data");
    }
}
