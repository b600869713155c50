/*
 * Holds the static steps both account test classes use to act like a user or to reach the server
 * directly. The view helpers find views by id, and click idles the main looper so posted work runs
 * before the test checks a result. Every wait helper goes through TestSupport.waitUntil and so
 * shares its 10 s limit. call and createAccount go through the app's own V1TouJiangHttpApi, so
 * requests and parsing match what the screens do. reset and endCountdowns keep tests apart by
 * clearing static login state and stopping threads that code screens leave behind.
 */
package com.v1.toujiang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.SettingActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.UserInfoResponse;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import okhttp3.Call;

/** Steps the account tests share: fresh accounts on the stand-in, typing, tapping, logging in through LoginActivity. */
final class AccountSupport {

    /**
     * Seeded from the clock so numbers from one run differ from those of an earlier run against
     * the same server.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 10000000));

    private AccountSupport() {
    }

    /** Starts the stand-in and drops the login and the cache flag an earlier test left in the JVM. */
    static BackendServer reset() throws Exception {
        LoginInfo.setInstance(null);
        SettingActivity.isClearMemory = false;
        return TestSupport.backend();
    }

    /**
     * Gives 137 followed by eight digits: a counter value of 1234568 becomes "13701234568".
     */
    static String freshPhone() {
        return String.format("137%08d", SEQ.incrementAndGet() % 100000000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick must return true, meaning a listener took the tap. Idling afterwards runs
     * whatever the tap posted to the main thread.
     */
    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the oldest start this activity made that no one has read yet, or null, and removes it;
     * two calls never return the same intent.
     */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds the screen the last tap on from started, checking it is the expected one. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Consumes that intent, so a later next on the same activity sees only starts made after
        // this call.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** MainPageNewActivity with the me tab selected. */
    static ActivityController<MainPageNewActivity> meTab() {
        ActivityController<MainPageNewActivity> main = Robolectric.buildActivity(MainPageNewActivity.class).setup();
        // Clears the starts the tab tap made, so the first next in a test returns only what the
        // test's own taps started.
        click(main.get(), R.id.lay_personal);
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    static void submitLogin(Activity login, String phone, String password) {
        type(login, R.id.editText_username, phone);
        type(login, R.id.editText_password, password);
        click(login, R.id.tv_login);
    }

    /**
     * Idles the main looper between checks and fails after 10 s.
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.waitUntil(cond);
    }

    static void waitForToast(String text) throws Exception {
        // Passes if any toast so far had this text, not only the latest, so an earlier identical
        // toast in the same test also counts.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void waitFinished(Activity a) throws Exception {
        waitFor(a::isFinishing);
    }

    /** Ends the 60 s resend countdown a code screen runs on a thread of its own: editing the number cancels it. */
    static void stopCountdown(Activity a, int phoneId) throws Exception {
        // Emptying the field reaches the screen's text listener. The first idle runs it, the sleep
        // lets the countdown thread see the change, and the second idle runs what that thread
        // posted.
        type(a, phoneId, "");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the countdown threads code screens leave running, so that none posts into the next test. */
    static void endCountdowns() throws Exception {
        // Finds the threads whose classes are declared in the app's activity package and reads
        // each one's enclosing screen through this$0. It turns off that screen's mIsExecute loop
        // flag and waits up to 1 s for the thread to end.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.v1.toujiang.activity.")) {
                java.lang.reflect.Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Object screen = outer.get(t);
                java.lang.reflect.Field flag = screen.getClass().getDeclaredField("mIsExecute");
                flag.setAccessible(true);
                flag.setBoolean(screen, false);
                t.join(1000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes an account as RegisterActivity does (SMS code, then register) without logging in here. */
    static void createAccount(String phone, String password) throws Exception {
        // The server keeps the code it issued, so it can be read back and passed straight to
        // registration.
        call(MessageResponse.class, cb -> V1TouJiangHttpApi.getInstance().getPhoneCode("s", "1", phone, cb));
        String code = TestSupport.backend().smsCode(phone);
        call(UserInfoResponse.class, cb -> V1TouJiangHttpApi.getInstance().userRegister(phone, code, password, cb));
    }

    /**
     * The caller passes the intent login starts with, such as the one a screen started, so that
     * login finishes with its result for that screen.
     */
    static void logIn(Intent intent, String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        submitLogin(login, phone, password);
        waitFinished(login);
        assertTrue(LoginInfo.getInstance().isLogin());
    }

    /**
     * Lets a lambda hand the callback to exactly one V1TouJiangHttpApi method.
     */
    interface Request<T> {
        void send(GenericsCallback<T> callback);
    }

    /** Makes one request through V1TouJiangHttpApi and returns the parsed answer (a refusal is thrown). */
    static <T> T call(Class<T> type, Request<T> request) throws Exception {
        // The callback stores either the parsed answer or the error, and the test thread waits
        // until one arrives. An error is rethrown, so a refused request fails the calling test.
        AtomicReference<Object> result = new AtomicReference<>();
        request.send(new GenericsCallback<T>(new JsonGenericsSerializator()) {
            @Override
            protected Type getEntityType() {
                return type;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                result.set(e);
            }

            @Override
            public void onResponse(T response, int id) {
                result.set(response);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Exception) {
            throw (Exception) result.get();
        }
        return type.cast(result.get());
    }

    /** Sets the date in the open CustomDatePickerDialog and taps its OK button. */
    static void pickDate(FragmentActivity a, int year, int month, int day) {
        // The date dialog is the DialogFragment tagged "date". The first DatePicker under its
        // decor view is set, then each button whose text is the platform's OK string is tapped.
        View root = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("date")).getDialog()
                .getWindow().getDecorView();
        find(root, DatePicker.class).get(0).updateDate(year, month, day);
        for (Button b : find(root, Button.class)) {
            if (b.getText().toString().equals(a.getString(android.R.string.ok))) {
                b.performClick();
            }
        }
    }

    /**
     * Searches depth first, with the view itself before its children, and returns every match in
     * that order, or an empty list.
     */
    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    /** Writes a small JPEG, standing for what the gallery or the crop screen hands back. */
    static Uri writeJpeg(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64 by 64 bitmap saved as JPEG at quality 90 is enough for the pick, crop and
            // upload steps to get a real image file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }
}
