/*
 * Shared steps for the content tests. reset and logInFresh set login state through LoginInfo, call
 * and serverComments talk HTTP to the backend at Constant.SERVER_IP_USER_BUILD, and addArticle
 * writes straight into the backend's Store. The remaining helpers read view text, wait on
 * fragments, dialogs, toasts and visibility through TestSupport.waitUntil, and synthesize touch
 * gestures, with tap, pullUp and pullDown all going through drag.
 */
package com.v1.toujiang.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.videoplayer.ui.CommentEditNewFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Content tests' steps: the stand-in, a fresh logged-in account, gestures, and waiting for what the screens show. */
final class ContentSupport {

    /**
     * Counter behind the phone numbers; it starts from the clock so separate runs are unlikely to
     * reuse numbers already registered.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private ContentSupport() {
    }

    /** Starts the stand-in and logs the app out. */
    static void reset() throws Exception {
        TestSupport.backend();
        // Dropping the instance and clearing the saved copy are both needed so neither memory nor
        // storage keeps a login.
        LoginInfo.setInstance(null);
        LoginInfo.getInstance().clear(RuntimeEnvironment.getApplication());
    }

    /** Registers a fresh phone on the stand-in and logs the app in with it. */
    static void logInFresh() throws Exception {
        // Yields an 11-digit number: with NEXT at 42 the padded suffix is "00000042", giving
        // "13500000042".
        String phone = "135" + String.format("%08d", NEXT.incrementAndGet() % 100000000);
        call("/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        // Registration needs the code the backend issued for the sendMsg request just made, read
        // back through smsCode.
        JsonObject data = call("/user/register", "username", phone, "pwd", "secret1", "code",
                TestSupport.backend().smsCode(phone)).getAsJsonObject("body").getAsJsonObject("data");
        // A new LoginInfo instance is filled with the registered uid and token and saved, so the
        // app sees this account as logged in.
        LoginInfo.setInstance(null);
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(data.get("uid").getAsString());
        info.setToken(data.get("token").getAsString());
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        info.saveInstance(RuntimeEnvironment.getApplication());
    }

    /** A form post (or a GET without values) to the stand-in; returns the whole answer. */
    static JsonObject call(String path, String... keysAndValues) throws Exception {
        Request.Builder request = new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path);
        // No values means a GET; otherwise the values go in pairs as a form POST, and a trailing
        // key without a value is skipped by the i + 1 bound.
        if (keysAndValues.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                form.add(keysAndValues[i], keysAndValues[i + 1]);
            }
            request.post(form.build());
        }
        // The body is parsed as JSON and must be an object; callers read body.data from it.
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    static int serverComments(String aid) throws Exception {
        // Reads up to 100 comments of the article (el_type 1) and returns how many came back.
        return call("/comment/get?el_type=1&limit=100&el_id=" + aid).getAsJsonObject("body").getAsJsonArray("data").size();
    }

    /** Test setup only: puts a new visible article into a channel of the stand-in's Store. */
    @SuppressWarnings("unchecked")
    static Store.Content addArticle(String cid, String title) throws Exception {
        Store store = TestSupport.backend().getStore();
        // Store keeps contents and nextSeq private, so both are reached by reflection.
        Field contents = Store.class.getDeclaredField("contents");
        Method nextSeq = Store.class.getDeclaredMethod("nextSeq");
        contents.setAccessible(true);
        nextSeq.setAccessible(true);
        Store.Content c = new Store.Content();
        // Taking the sequence number and inserting the article happen under the store's monitor,
        // making them one step for any other code that locks on the store.
        synchronized (store) {
            c.seq = (Long) nextSeq.invoke(store);
            // The aid follows from the sequence, e.g. seq 57 gives aid "t57".
            c.aid = "t" + c.seq;
            c.cid = cid;
            c.uid = "1001";
            c.title = title;
            c.time = System.currentTimeMillis();
            ((Map<String, Store.Content>) contents.get(store)).put(c.aid, c);
        }
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View commentBox(FragmentActivity a) throws Exception {
        TestSupport.waitUntil(() -> {
            // Waits until the fragment under this tag is a CommentEditNewFragment whose view has
            // been created, since text can only be typed once that view exists.
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("");
            return f instanceof CommentEditNewFragment && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag("").getView();
    }

    /** Waits for the share sheet and taps one of its platforms. */
    static void share(int platformId) throws Exception {
        // The share sheet is a dialog that opens after the share tap, so this waits for the latest
        // dialog to be showing before tapping inside it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(platformId).performClick();
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static void waitForToast(int id) throws Exception {
        waitForToast(str(id));
    }

    static void waitForToast(String text) throws Exception {
        try {
            // Only the latest toast is compared, so a matching toast that another one replaced
            // does not pass; on timeout the failure names both the expected and the last shown
            // text.
            TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void waitVisible(View v) throws Exception {
        TestSupport.waitUntil(() -> v.getVisibility() == View.VISIBLE);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void tap(View v) {
        drag(v, 5, 5);
    }

    static void pullUp(View v) {
        // Swipes upward from 10 px above the bottom to 10 px from the top; pullDown is the
        // reverse.
        drag(v, v.getHeight() - 10, 10);
    }

    static void pullDown(View v) {
        drag(v, 10, v.getHeight() - 10);
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        // One DOWN, ten MOVE events 10 ms apart stepping linearly, then UP at 120 ms. For a height
        // of 200, pullUp goes 190, 172, 154, … 10. When both points are equal, as in tap, no MOVE
        // is sent.
        for (int i = 1; i <= 10 && fromY != toY; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5, toY, 0));
    }
}
