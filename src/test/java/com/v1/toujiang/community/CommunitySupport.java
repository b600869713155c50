/*
 * Shared steps for the circle tests: making accounts and posts by OkHttp form posts to the test
 * backend, putting the app's saved login on a new account, starting activities with Robolectric,
 * and finding circle pages, rows and dialogs in the view tree. The lookups page, row and inDialog
 * poll through TestSupport.waitUntil until their target appears, so callers can use them right
 * after a click that loads data asynchronously. Accounts come back as {uid, token, nickname}, and
 * post() sends the token as the form's token field. MediaProvider is an in-memory provider that
 * tests register under the media authority.
 */
package com.v1.toujiang.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.fragment.FriendClubNewFragment;
import com.v1.toujiang.videoplayer.QuanZiDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Circle tests' steps: fresh accounts on the stand-in, the app logged in as one, the circle tab and its rows. */
final class CommunitySupport {

    /**
     * Seeded from the clock so runs differ, then incremented per account; register() keeps the
     * last 8 digits. For example, a counter value of 4321 gives phone "13600004321".
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private CommunitySupport() {
    }

    /** Registers a fresh phone on the stand-in; returns {uid, token, nickname}. */
    static String[] register() throws Exception {
        TestSupport.backend();
        String phone = "136" + String.format("%08d", NEXT.incrementAndGet() % 100000000);
        // The code request must come first so the backend holds an SMS code for this phone, which
        // smsCode(phone) then reads for the register call.
        post(null, "/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        JsonObject data = post(null, "/user/register", "username", phone, "pwd", "secret1", "code",
                TestSupport.backend().smsCode(phone)).getAsJsonObject("body").getAsJsonObject("data");
        return new String[]{data.get("uid").getAsString(), data.get("token").getAsString(), data.get("nickname").getAsString()};
    }

    /** The app logged in as a fresh account; returns {uid, token, nickname}. */
    static String[] logInFresh() throws Exception {
        String[] account = register();
        // The singleton is reset before the fields are set, and the new state is saved to the
        // application, so screens started after this read the new account as logged in.
        LoginInfo.setInstance(null);
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(account[0]);
        info.setToken(account[1]);
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        info.saveInstance(RuntimeEnvironment.getApplication());
        return account;
    }

    static void logOut() throws Exception {
        TestSupport.backend();
        LoginInfo.setInstance(null);
        LoginInfo.getInstance().clear(RuntimeEnvironment.getApplication());
    }

    /** A form post to the stand-in with the given token (null: none); returns the whole answer. */
    static JsonObject post(String token, String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (token != null) {
            form.add("token", token);
        }
        // Keys and values alternate; a trailing key without a value is skipped by the i + 1 bound.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build();
        // The call runs synchronously on the test thread, and the whole JSON answer is returned;
        // callers dig into body.data themselves.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    static String newPost(String token, String text) throws Exception {
        // Makes a plain text post (type "1") and returns the id from the answer's body.data.
        return post(token, "/community/add", "type", "1", "text", text).getAsJsonObject("body")
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** The author's posts as the stand-in lists them, newest first. */
    static com.google.gson.JsonArray postsOf(String uid) throws Exception {
        return post(null, "/community/getPersonalTrendInfoList", "uid", uid).getAsJsonObject("body").getAsJsonArray("data");
    }

    static JsonObject postOf(String uid, String id) throws Exception {
        // Searches the author's list by id and returns null when no post matches.
        for (JsonElement e : postsOf(uid)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out before the caller touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The post's detail page, once loaded. */
    static QuanZiDetailActivity detail(String id) throws Exception {
        QuanZiDetailActivity detail = start(QuanZiDetailActivity.class, new Intent().putExtra("trendId", id));
        // The loading view hides once the post has loaded. For a missing post it stays shown with
        // a message, so this helper fits only posts that exist.
        waitFor(() -> detail.findViewById(R.id.video_loading_view).getVisibility() == View.GONE);
        return detail;
    }

    /** The main page switched to the circle tab by its bottom button. */
    static MainPageNewActivity circleTab() throws Exception {
        MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        // lay_find is the bottom button for the circle tab; click() has the CercleFragment added
        // before callers look it up.
        click(main.findViewById(R.id.lay_find));
        return main;
    }

    static View cercle(MainPageNewActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("CercleFragment").getView();
    }

    /** The list of the circle's follow (0) or hot (1) page. */
    static RecyclerView page(MainPageNewActivity main, int index) throws Exception {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        waitFor(() -> {
            // The pages are child fragments of CercleFragment, told apart by the ARG_INDEX
            // argument. Polling covers pages that are not created yet, and the last matching
            // fragment wins.
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("CercleFragment").getChildFragmentManager().getFragments()) {
                if (f instanceof FriendClubNewFragment && f.getArguments().getInt(FriendClubNewFragment.ARG_INDEX) == index) {
                    list.set((RecyclerView) f.getView().findViewById(R.id.recyclerView));
                }
            }
            return list.get() != null;
        });
        return list.get();
    }

    /** Waits until the list shows a row with this text; returns the row. */
    static View row(View list, String text) throws Exception {
        AtomicReference<View> found = new AtomicReference<>();
        waitFor(() -> {
            // Only the list's direct children are scanned, so only rows laid out on screen are
            // found. The loop keeps the last matching row rather than the first.
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                if (holds(((ViewGroup) list).getChildAt(i), text)) {
                    found.set(((ViewGroup) list).getChildAt(i));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Whether a shown TextView under view says text. */
    static boolean holds(View view, String text) {
        // Matches whole text exactly, and only on shown views, so hidden or partly matching
        // TextViews never count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth first: the search returns at the first matching descendant.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static <T extends View> T first(View root, Class<T> type) {
        // Depth first, returning the root itself when it already is of the type, or null when
        // nothing under it is.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) throws Exception {
        // performClick returns false when no click listener handled the view, so clicking a view
        // that does nothing fails the test here.
        assertTrue(view.performClick());
        // Passes an already true condition, so this returns at the first check of
        // TestSupport.waitUntil, after whatever that method does before checking.
        TestSupport.waitUntil(() -> true);
    }

    /** Waits until the latest dialog holds a view with this id; returns that view. */
    static View inDialog(int id) throws Exception {
        // Checks the latest dialog each time, so a view with the same id in an earlier dialog is
        // not returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.waitUntil(cond);
    }

    static void waitToast(String text) throws Exception {
        // Passes once a toast with exactly this text has been shown, even if later toasts followed
        // it.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static Intent next(Activity from) {
        // Removes and returns the next intent the activity started; null if none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The device's MediaStore ("media"): a table per kind and list (images_media, video_media, video_thumbnails). */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database, so rows exist only for this provider
            // instance.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images_media", "video_media", "video_thumbnails"}) {
                // All three tables share one column set; only _id is typed, and the rest take
                // whatever values the test inserts.
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data, _display_name, title, mime_type,"
                        + " _size, width, height, date_added, duration, video_id)");
            }
            return true;
        }

        private static String table(Uri uri) {
            // Maps the URI path to a table name: external/images/media gives "images_media",
            // external/video/media gives "video_media", and external/video/thumbnails gives
            // "video_thumbnails".
            return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Grouping and having are not used; selection, arguments and sort order go straight to
            // SQLite.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI is the request URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Always reports 0 rows deleted and changes nothing.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Always reports 0 rows updated and changes nothing.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Reports no MIME type for any URI.
            return null;
        }
    }
}
