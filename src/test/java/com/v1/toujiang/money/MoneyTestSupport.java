/*
 * Helpers for the money tests. They register a fresh account on the backend, log the app in with
 * it, and hand back that account's Store user so tests can add money and read balances directly.
 * Forms are posted to the backend with a separate OkHttp client. UI helpers open the wallet and
 * the me tab, tap a row in the pay-type sheet, gather a list's texts, and poll for toasts and
 * texts through TestSupport.waitUntil.
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.MyWalletActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.VideoType;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Money tests' setup: a fresh logged-in account, money put straight into the stand-in's Store (test setup only), small waits. */
final class MoneyTestSupport {

    /**
     * Phone counter seeded from the clock; with a seed of 123456, the first phone is 13600123457.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private MoneyTestSupport() {
    }

    /** Registers a fresh phone on the stand-in, logs the app in with it and returns the account's Store user. */
    static Store.User newAccount() throws Exception {
        BackendServer server = TestSupport.backend();
        String phone = "136" + String.format("%08d", NEXT.incrementAndGet());
        // sendMsg comes first so the backend holds a code for smsCode(phone) to return to
        // register.
        post("/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        JsonObject data = post("/user/register", "username", phone, "pwd", "secret1", "code", server.smsCode(phone))
                .getAsJsonObject("body").getAsJsonObject("data");
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(data.get("uid").getAsString());
        info.setToken(data.get("token").getAsString());
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        // The returned Store user is the backend's own map entry, so reading its cash or coins
        // later sees payments made in the meantime.
        return user(data.get("uid").getAsString());
    }

    /** Test setup only: gives the account cash (fen) and coins directly in the Store. */
    static void grant(Store.User user, long cashFen, long coins) throws Exception {
        // Changes are made while holding the Store's monitor, the lock the reflective reads also
        // take.
        synchronized (TestSupport.backend().getStore()) {
            user.cash += cashFen;
            user.coins += coins;
        }
    }

    @SuppressWarnings("unchecked")
    private static Store.User user(String uid) throws Exception {
        Store store = TestSupport.backend().getStore();
        Field users = Store.class.getDeclaredField("users");
        users.setAccessible(true);
        synchronized (store) {
            // Looks the user up by uid in the Store's private users map; an unknown uid gives
            // null.
            return ((Map<String, Store.User>) users.get(store)).get(uid);
        }
    }

    /** Number of items in the logged-in user's purchase list (elType "4" = lessons). */
    static int purchases(String elType) throws Exception {
        // Uses the token of whoever is logged in now, asking for the first page (p 0) of one
        // el_type.
        return post("/pay/getPayList", "token", LoginInfo.getInstance().getToken(), "p", "0", "el_type", elType)
                .getAsJsonObject("body").getAsJsonObject("data").getAsJsonArray("list").size();
    }

    /** Buys content the way PayDetailActivity's wallet payments do (104 cash, 105 coins). */
    static void buy(String payType, String aid) throws Exception {
        String token = LoginInfo.getInstance().getToken();
        // The key is derived from the same pay type, aid, device model and token that are sent, so
        // deviceModel must stay "test" in both places.
        post("/pay/paymentArticle", "token", token, "pay_type", payType, "aid", aid, "deviceModel", "test",
                "key", Constant.getBuyDirectlyOrderKey(payType, aid, "test", token));
    }

    /** The Intent a row of the me tab (MainPageNewActivity, me selected) starts. */
    static Intent fromMeTab(int row) {
        MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        // Selecting the me tab and then idling the main looper lets the tab switch finish;
        // clearing started activities makes the returned Intent the row's, not one started during
        // setup.
        main.findViewById(R.id.lay_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the wallet and waits until it shows the cash balance. */
    static MyWalletActivity wallet(String cash) throws Exception {
        return wallet(new Intent(), cash);
    }

    static MyWalletActivity wallet(Intent intent, String cash) throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        // Waits for the shown cash so callers get a wallet that has loaded its balance.
        waitText((TextView) wallet.findViewById(R.id.pager_wallet_num), cash);
        return wallet;
    }

    /** The texts of the rows a RecyclerView has laid out, joined. */
    static String rows(View list) {
        StringBuilder sb = new StringBuilder();
        collect(list, sb);
        return sb.toString();
    }

    /**
     * Depth-first walk: each TextView adds its text and a '|', groups recurse, and other views add
     * nothing, so a row with texts A and B gives "A|B|".
     */
    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static void waitRows(final View list, final String part) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).contains(part);
            }
        });
    }

    static JsonObject post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JsonParser().parse(fetch(new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build()))
                .getAsJsonObject();
    }

    /**
     * A fresh client is used for each call, and the body is read whole as a string.
     */
    static String fetch(Request request) throws Exception {
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Taps the row with this label in the latest pay-type sheet (CustomDialog). */
    static void choose(int label) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        ListView list = (ListView) sheet.findViewById(R.id.lv_listview);
        String text = sheet.getContext().getString(label);
        // Rows are VideoType items matched on their name against the label's string.
        // performItemClick gets no view, with position and id both i, and the method throws if no
        // row matches.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(((VideoType) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the sheet");
    }

    static void waitToast(final String text) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                // Prefix match that stays false while no toast exists, so a toast with text after
                // the expected start still counts.
                return toast != null && toast.startsWith(text);
            }
        });
    }

    static void waitText(final TextView view, final String part) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Substring match, so "10.00" is found inside a longer balance label.
                return view.getText().toString().contains(part);
            }
        });
    }
}
