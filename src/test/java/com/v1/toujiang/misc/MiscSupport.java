/*
 * Test helpers for the misc tests: they register a fresh account and log the app in with it, send
 * form posts straight to the backend, and read the backend Store's private fields by reflection
 * under the Store's lock. They also open and follow activities, poll conditions through
 * TestSupport.waitUntil, and wait for the app's own OkHttp calls to drain. RecordingWebView is a
 * WebView shadow that keeps every loaded URL.
 */
package com.v1.toujiang.misc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.common.http.basecore.manager.OkHttpClientManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.domain.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Setup for the misc tests: fresh accounts, direct calls to the stand-in, and what the stand-in keeps. */
final class MiscSupport {

    /**
     * Counter behind the phone numbers; with a clock seed of 4321, the first number is
     * 15800004322.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private MiscSupport() {
    }

    /** Registers a fresh phone on the stand-in and logs the app in with it; returns the token. */
    static String newAccount() throws Exception {
        LoginInfo.setInstance(null);
        String phone = "158" + String.format("%08d", NEXT.incrementAndGet() % 100000000);
        // sendMsg must run before register so the backend holds a code for smsCode(phone) to
        // return.
        post(null, "/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        JsonObject data = post(null, "/user/register", "username", phone, "pwd", "secret1", "code",
                TestSupport.backend().smsCode(phone)).getAsJsonObject("body").getAsJsonObject("data");
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(data.get("uid").getAsString());
        info.setUserName(phone);
        info.setToken(data.get("token").getAsString());
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        return data.get("token").getAsString();
    }

    static JsonObject post(String token, String path, String... keysAndValues) throws Exception {
        TestSupport.backend();
        FormBody.Builder form = new FormBody.Builder();
        if (token != null) {
            form.add("token", token);
        }
        // Arguments are read as key, value pairs, and a trailing key without a value is dropped;
        // the token, when given, is sent first.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build();
        // A new OkHttpClient is used, not the app's, so these calls never show up in settle's
        // count; the whole response body is parsed as one JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    static int favoriteCount(String token) throws Exception {
        // Counts at most the first 50 favorites of type 1.
        return post(token, "/favorite/getList", "type_id", "1", "last_id", "0", "limit", "50")
                .getAsJsonObject("body").getAsJsonArray("data").size();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> feedback() throws Exception {
        // Copied into a new list so the caller holds a snapshot of the entries.
        return new ArrayList<>((List<Map<String, String>>) storeField("feedback"));
    }

    @SuppressWarnings("unchecked")
    static int shares(String aid) throws Exception {
        return ((Map<String, Store.Content>) storeField("contents")).get(aid).shares;
    }

    /**
     * Reads a private Store field by reflection while holding the Store's monitor, the same lock
     * that MoneyTestSupport.grant takes.
     */
    private static Object storeField(String name) throws Exception {
        Store store = TestSupport.backend().getStore();
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        synchronized (store) {
            return f.get(store);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() moves the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app started from a, checked to be of the given class, and started. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + next, next != null && type.getName().equals(next.getComponent().getClassName()));
        return open(type, next);
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails the test.
        assertTrue(a.findViewById(id).performClick());
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.waitUntil(cond);
    }

    /** Waits until no request of the app is under way and their answers have been handled. */
    static void settle() throws Exception {
        // The app's requests run on the shared client's dispatcher. After they finish, idling the
        // main looper delivers their answers, which may start new requests, so the loop repeats
        // until none is running.
        final Dispatcher calls = OkHttpClientManager.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() != 0);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match, unlike MoneyTestSupport.waitToast, which only checks the start.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Keeps every URL a WebView was asked to load (javascript: included), not only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }
}
