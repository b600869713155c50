package com.v1.toujiang.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.PayInfoListFragment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared by the premium, course, calendar, news-flash and quotes tests. */
final class PremiumSupport {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private PremiumSupport() {
    }

    static Store store() throws Exception {
        return TestSupport.backend().getStore();
    }

    /** A package-private member of the stand-in's Store, for test setup only. */
    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(store());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Registers a fresh account through the stand-in and logs the app in with it; returns its uid. */
    static String login() throws Exception {
        LoginInfo.setInstance(null);
        String phone = "136" + String.format("%08d", SEQ.incrementAndGet());
        post("/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        JsonObject data = post("/user/register", "username", phone, "pwd", "secret1", "code",
                TestSupport.backend().smsCode(phone)).getAsJsonObject("body").getAsJsonObject("data");
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(data.get("uid").getAsString());
        info.setToken(data.get("token").getAsString());
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        return data.get("uid").getAsString();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Lays the whole list out at once and returns the shown texts of the views with this id, row by row. */
    static List<String> texts(RecyclerView rv, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            View v = row.findViewById(id);
            boolean visible = v instanceof TextView;
            for (View p = v; visible && p != row; p = (View) p.getParent()) {
                visible = p.getVisibility() == View.VISIBLE;
            }
            if (visible) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Drags the list up, as a finger does, until its last row is in view and it comes to rest. */
    static void scrollToEnd(RecyclerView rv) {
        idle(100);
        for (int i = 0; i == 0 || i < 40 && rv.canScrollVertically(1); i++) {
            long t = SystemClock.uptimeMillis();
            int x = rv.getWidth() / 2;
            int y = rv.getHeight() - 10;
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 10; k++) {
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y - k * (y / 12), 0));
            }
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 10 * (y / 12), 0));
            idle(1500);
        }
    }

    /** Clicks the view and returns the Intent of the screen the app started from it. */
    static Intent startedBy(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The main page with its circle tab chosen, as the user leaves it for the calendar, news flash or quotes. */
    static MainPageNewActivity circleTab() throws Exception {
        MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        main.findViewById(R.id.lay_find).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.kuai_xun) != null);
        return main;
    }

    /** Shows one premium list page (PayInfoListFragment) in a plain host activity. */
    static RecyclerView host(int index) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayInfoListFragment f = PayInfoListFragment.newInstance(index);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** The title of the empty view in root, once that view is shown. */
    static String emptyTitle(View root) throws Exception {
        TextView title = (TextView) root.findViewById(R.id.view_empty_tip_title);
        TestSupport.waitUntil(() -> {
            for (View p = title; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        return title.getText().toString();
    }
}
