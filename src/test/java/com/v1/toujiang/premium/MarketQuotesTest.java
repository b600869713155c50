/*
 * Checks that the quotes button on the main page's circle tab starts the web view screen on the
 * backend's /page/quotes address with sharing turned off. It also checks that this screen then
 * opens without finishing itself. PremiumSupport builds the tab and catches the started intent.
 */
package com.v1.toujiang.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.WebViewActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the circle tab's market-quotes button. */
@RunWith(RobolectricTestRunner.class)
public class MarketQuotesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void quotesButtonOpensTheQuotesAddressThatTheCircleTabFetched() throws Exception {
        MainPageNewActivity main = PremiumSupport.circleTab();
        Intent[] web = new Intent[1];
        // The click is repeated until an intent is caught, and the one-element array lets the
        // lambda hand that intent out.
        TestSupport.waitUntil(() -> (web[0] = PremiumSupport.startedBy(main, main.findViewById(R.id.hang_qing))) != null);

        assertEquals(WebViewActivity3.class.getName(), web[0].getComponent().getClassName());
        assertEquals(TestSupport.backend().getBaseUrl() + "/page/quotes", web[0].getStringExtra("adLink"));
        // Because the default is true, this passes only when the extra is present and set to
        // false.
        assertFalse(web[0].getBooleanExtra("showShare", true));
        assertFalse(Robolectric.buildActivity(WebViewActivity3.class, web[0]).setup().get().isFinishing());
    }
}
