package com.v1.toujiang.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MainPageNewActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.EventHangQingUrl;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the circle tab's market-quotes button. */
@RunWith(RobolectricTestRunner.class)
public class MarketQuotesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void quotesButtonTellsNoAddressYetThenOpensTheQuotesPageOnceOneArrives() throws Exception {
        MainPageNewActivity main = PremiumSupport.circleTab();
        PremiumSupport.idle(1000);

        assertNull(PremiumSupport.startedBy(main, main.findViewById(R.id.hang_qing)));
        assertEquals(main.getString(R.string.do_not_search), ShadowToast.getTextOfLatestToast());

        String url = TestSupport.backend().getBaseUrl() + "/page/weekly";
        EventBus.getDefault().post(new EventHangQingUrl(url));
        Intent web = PremiumSupport.startedBy(main, main.findViewById(R.id.hang_qing));
        assertEquals(WebViewActivity3.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("adLink"));
        assertFalse(web.getBooleanExtra("showShare", true));
        assertFalse(Robolectric.buildActivity(WebViewActivity3.class, web).setup().get().isFinishing());
    }
}
