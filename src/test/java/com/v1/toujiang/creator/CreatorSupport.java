/*
 * Shared setup and UI steps for the creator tests. newAccount registers a phone through the
 * backend API and fills the LoginInfo singleton, so app screens act as that user; post sends
 * form-encoded requests on its own OkHttp client and parses the JSON reply. addVideo and
 * pickPicture write real files to the cache directory and expose them through MediaProvider or as
 * an activity result. meTab, tap and the waitFor helpers poll through TestSupport.waitUntil,
 * because app requests finish asynchronously. The shared NEXT counter keeps phone numbers and file
 * names distinct within a run.
 */
package com.v1.toujiang.creator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Creator tests' setup and steps: a fresh logged-in account, the device's videos and pictures, the me tab. */
final class CreatorSupport {

    /**
     * Seeded from nanoTime mod 100000, so separate runs start from different values and are less
     * likely to reuse a phone number the backend already registered; each use increments it.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private CreatorSupport() {
    }

    /** Registers a fresh phone on the stand-in and logs the app in with it; returns its token. */
    static String newAccount() throws Exception {
        BackendServer server = TestSupport.backend();
        // Drops the previous test's login before the new account is stored.
        LoginInfo.setInstance(null);
        // "136" plus the counter zero-padded to 8 digits: counter 42 gives "13600000042"; the mod
        // keeps it within 8 digits.
        String phone = "136" + String.format("%08d", NEXT.incrementAndGet() % 100000000);
        post("/user/sendMsg", "username", phone, "t", "1", "sign", "x");
        // Registration needs the code sent by sendMsg; the server object hands it back directly
        // for this phone.
        JsonObject data = post("/user/register", "username", phone, "pwd", "secret1", "code", server.smsCode(phone))
                .getAsJsonObject("body").getAsJsonObject("data");
        LoginInfo info = LoginInfo.getInstance();
        info.setUserId(data.get("uid").getAsString());
        info.setToken(data.get("token").getAsString());
        // Starts with isauth "0"; the verification test waits for the server to change it.
        info.setIsauth("0");
        info.setLogin(true);
        info.setLoginState(LoginInfo.LOGIN);
        return info.getToken();
    }

    static JsonObject post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Reads arguments as key/value pairs; a trailing key without a value is skipped, because i
        // + 1 must stay below the length (3 arguments give 1 pair).
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.SERVER_IP_USER_BUILD + path).post(form.build()).build();
        // Runs synchronously on a new client, separate from the app's, so the test thread blocks
        // until the reply arrives.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** A video file of the given size, listed in the device's MediaStore as MediaStoreVideoList reads it. */
    static File addVideo(int bytes) throws Exception {
        // Registers MediaProvider under the "media" authority so the MediaStore video URI reaches
        // it; the URI's last segment, "media", names the table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + NEXT.incrementAndGet() + ".mp4");
        byte[] data = new byte[bytes];
        // Seeding Random with the size makes the content the same for a given size; tests compare
        // it byte for byte.
        new Random(bytes).nextBytes(data);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.Video.VideoColumns.DATE_ADDED, 1700000000L);
        v.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        v.put(MediaStore.Video.VideoColumns.DURATION, 65000);
        // Only the data, date, title and duration columns are set; mime_type stays null.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** Answers the gallery the activity just opened with a small picture. */
    static void pickPicture(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The activity must have started an ACTION_PICK, or the test fails before replying.
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + NEXT.incrementAndGet() + ".png");
        // A 64×36 bitmap filled with one colour and saved as PNG gives the app a real, decodable
        // image.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Stores the channel and author-label lists the way the home tab caches them (the pickers read them). */
    static void cacheLists() throws Exception {
        // Pairs of cache key and API path, read two at a time.
        String[] keysAndPaths = {"main_page_channel_list_key", "/category/getList", "main_page_auth_label_list_key", "/auth/getAuthLabelList"};
        for (int i = 0; i < keysAndPaths.length; i += 2) {
            LocalCacheBean bean = new LocalCacheBean();
            bean.setcKey(keysAndPaths[i]);
            // Posts with no form fields and stores the whole JSON reply as text under the key.
            bean.setCContent(post(keysAndPaths[i + 1]).toString());
            LocalCacheBean.saveData(bean);
        }
    }

    /** Starts the app's main page (its home tab caches the lists) and shows the me tab. */
    static MainPageNewActivity meTab() throws Exception {
        final MainPageNewActivity main = Robolectric.buildActivity(MainPageNewActivity.class).setup().get();
        // The home tab fills both caches on its own, and the pickers used later read them.
        waitFor(() -> !LocalCacheBean.findDataByKey("main_page_channel_list_key").isEmpty()
                && !LocalCacheBean.findDataByKey("main_page_auth_label_list_key").isEmpty());
        // lay_personal switches to the me tab; its views exist only once that tab is inflated,
        // hence the wait.
        assertTrue(main.findViewById(R.id.lay_personal).performClick());
        waitFor(() -> main.findViewById(R.id.mine_upload_fl) != null);
        // Clears starts recorded during startup, so tap returns only the activity its own click
        // started.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps the view and returns the screen the app starts from it (waiting for one that comes after a request). */
    static Intent tap(final Activity a, int id) throws Exception {
        assertTrue(a.findViewById(id).performClick());
        // Peeks first so waiting does not consume the Intent; some taps start a screen only after
        // a request comes back.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Confirms the bottom sheet the last tap opened (its "tv_sure" keeps the preselected entry). */
    static void confirmPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // performClick returns true only when a click listener is set, so a sheet without a
        // handler fails here.
        assertTrue(dialog.findViewById(R.id.tv_sure).performClick());
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.waitUntil(cond);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static String text(Activity a, int id) {
        // Searches the activity's whole window, so the lookup is not limited to the content view.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Fails with a cast or null error when the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device's MediaStore for the tests: one SQLite table per last path segment (media, thumbnails). */
    public static class MediaProvider extends ContentProvider {
        /**
         * In-memory database holding this provider's tables; it lives only as long as the provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database.
            db = SQLiteDatabase.create(null);
            // The media columns cover what addVideo inserts plus mime_type; thumbnails stores
            // video thumbnails keyed by video_id.
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, title TEXT, mime_type TEXT, duration INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, video_id INTEGER, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table is the URI's last path segment; grouping and having are not supported.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates nothing and reports 0 rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Reports no MIME type for any URI.
            return null;
        }
    }
}
