package com.v1.toujiang.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.v1.toujiang.TestSupport;
import com.v1.toujiang.domain.BaseInfo;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.engine.NetEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** Steps the legacy tests share: a fresh account made and logged in through the app's NetEngine, typing, tapping. */
final class LegacySupport {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private LegacySupport() {
    }

    static BackendServer reset() throws Exception {
        logout();
        return TestSupport.backend();
    }

    static void logout() {
        LoginInfo.getInstance().clear(RuntimeEnvironment.getApplication());
        LoginInfo.setInstance(null);
    }

    static String freshPhone() {
        return String.format("136%08d", SEQ.incrementAndGet() % 100000000);
    }

    /** Registers a fresh phone with password abc123 through NetEngine's legacy calls and logs it in; returns the phone. */
    static String login() throws Exception {
        BackendServer server = TestSupport.backend();
        String phone = freshPhone();
        NetEngine engine = new NetEngine();
        assertEquals("1", engine.getVcode(phone, "1").getCode());
        BaseInfo reg = engine.userRegister(phone, server.smsCode(phone), "abc123");
        assertEquals(reg.getMsg(), "1", reg.getCode());
        assertEquals("1", logIn(phone, "abc123").getCode());
        return phone;
    }

    static LoginInfo logIn(String phone, String password) throws Exception {
        return new NetEngine().getLoginInfo(RuntimeEnvironment.getApplication(), phone, password);
    }

    /** Adds the fragment to a plain host activity and lets its first requests answer. */
    static FragmentActivity host(Fragment f) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return host;
    }

    /** Runs the delayed posts of a screen's first load and the server answers that come back meanwhile. */
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
