/*
 * Walks one first start and one second start of the app in a single test. Each next screen is
 * built from the intent the previous one started, so every step depends on the one before it.
 * StartSteps moves between screens and waits for lists and timed work. shot writes each screen to
 * a file and fails the test if that file is empty. The backend has to be running before the first
 * splash is built, since the later screens load their content from it.
 */
package com.v1.toujiang;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.v1.toujiang.activity.GuideActivity;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.SplashNewActivity;
import com.v1.toujiang.start.StartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Runs the app in its host as a user would, against the backend stand-in: the launcher screen on a
 * first start, the guide swiped through to its last page, the main page with each of its four tabs,
 * then a second start that shows the open-screen ad cached by the first. Each screen is saved as a
 * PNG under target/screenshots/. Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void run() throws Exception {
        // Has to come before the splash is built so that its requests reach a server; in the same
        // JVM the one started earlier is reused.
        TestSupport.backend();
        StartSteps.androidUrlContent();

        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StartSteps.allowRequested(splash);
        shot(splash, "01-splash");

        GuideActivity guide = StartSteps.open(StartSteps.nextScreen(splash));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        shot(guide, "02-guide-1");
        // Page 0 was already saved as 02-guide-1, so the loop starts at 1. With an adapter count
        // of 5 it saves 02-guide-2 through 02-guide-5 by jumping pages without animation.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            shot(guide, "02-guide-" + (i + 1));
        }
        // Tapping iv_guide on the fragment that lastGuidePage returns is what makes the guide
        // start the main screen opened next.
        lastGuidePage(guide).findViewById(R.id.iv_guide).performClick();

        MainPageNewActivity main = StartSteps.open(StartSteps.nextScreen(guide));
        View content = main.findViewById(R.id.lay_maincontent);
        StartSteps.waitForList(content, 1);
        StartSteps.settle(1000);
        // This shot is taken while the points tip is still on the home tab; jifen_close then
        // dismisses it before the plain home shot.
        shot(main, "03-home-points-tip");
        main.findViewById(R.id.jifen_close).performClick();
        shot(main, "04-tab-home");
        // tabs and names are parallel arrays: the tab at i is tapped and saved under names[i], so
        // both must keep the same order and length.
        int[] tabs = {R.id.lay_subscribe, R.id.lay_find, R.id.lay_personal};
        String[] names = {"05-tab-premium", "06-tab-circle", "07-tab-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Only the personal tab skips waiting for a list in the shared content view; the other
            // two tabs wait for at least one item.
            if (tabs[i] != R.id.lay_personal) {
                StartSteps.waitForList(content, 1);
            }
            StartSteps.settle(1000);
            shot(main, names[i]);
            // On the find tab the hot section is opened as well and saved as an extra shot before
            // the loop moves on.
            if (tabs[i] == R.id.lay_find) {
                content.findViewById(R.id.fragment_cercle_hot_ll).performClick();
                StartSteps.settle(1500);
                shot(main, "06-tab-circle-hot");
            }
        }

        SplashNewActivity again = Robolectric.buildActivity(SplashNewActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StartSteps.allowRequested(again);
        final View ad = again.findViewById(R.id.welcome_content);
        // Idles the main looper until welcome_content is visible, failing after 10 s if it never
        // shows.
        TestSupport.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ad.getVisibility() == View.VISIBLE;
            }
        });
        shot(again, "08-splash-ad");
        MainPageNewActivity main2 = StartSteps.open(StartSteps.nextScreen(again));
        StartSteps.waitForList(main2.findViewById(R.id.lay_maincontent), 1);
        StartSteps.settle(1000);
        shot(main2, "09-home-second-start");
    }

    /**
     * Returns the view of the attached fragment whose "index" argument is 4, or null if none
     * matches. If several match, the last one in the fragment list wins.
     */
    private static View lastGuidePage(GuideActivity guide) {
        View last = null;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == 4) {
                last = f.getView();
            }
        }
        return last;
    }

    /**
     * Prints the path so the file can be found after a run; a zero-length file fails the test.
     */
    private static void shot(android.app.Activity activity, String name) throws Exception {
        File file = StartSteps.screenshot(activity, name);
        System.out.println("screenshot " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }
}
