package com.v1.toujiang.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.v1.toujiang.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The steps of the start that the Launcher and StartTest share: permissions, waiting for the next screen, lists, screenshots. */
public final class StartSteps {

    private StartSteps() {
    }

    /**
     * Makes the JVM's URLConnection.getContent() answer an InputStream for every content type, as
     * Android's does (the JDK's turns image/* into AWT image producers); the splash reads its ad so.
     */
    public static void androidUrlContent() {
        try {
            URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
                public ContentHandler createContentHandler(String mimetype) {
                    return new ContentHandler() {
                        public Object getContent(URLConnection connection) throws IOException {
                            return connection.getInputStream();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // set once per JVM, by an earlier test class
        }
    }

    /** Answers the activity's last permission request by granting all it asked for, as a user tapping "allow". */
    public static void allowRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Lets the clock run (delayed posts, server answers) until the app starts another of its screens; returns its intent.
     * Intents without a component (the permission dialog's) are passed over.
     */
    public static Intent nextScreen(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Intent started;
                while ((started = shadowOf(from).getNextStartedActivity()) != null) {
                    if (started.getComponent() != null) {
                        next[0] = started;
                        return true;
                    }
                }
                return false;
            }
        });
        return next[0];
    }

    /** Creates, starts and resumes the screen the intent names, and answers the permissions it asks for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        allowRequested(activity);
        return activity;
    }

    /** Lets real time pass for ms milliseconds while the main looper runs, so that answers and images arrive. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** Waits until some RecyclerView shown under root holds at least min rows. */
    public static RecyclerView waitForList(final View root, final int min) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (RecyclerView list : find(root, RecyclerView.class)) {
                    if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() >= min) {
                        found[0] = list;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(find(group.getChildAt(i), type));
            }
        }
        return out;
    }

    /** Draws the activity's window into target/screenshots/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
