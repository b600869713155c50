/*
 * Robolectric tests of buying paid content through PayDetailActivity. Each test opens the pay page
 * with a freshly registered account whose cash or coins were granted straight in the Store, waits
 * for the shown balance, presses pay and follows what the app does next. Outcomes are checked on
 * the page (toasts, finishing, result code, started intents) and on the backend, through the Store
 * user's balances and the purchase list. Cash is granted in fen and shown in yuan, so 1000 fen
 * appears as "10.00".
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MyRechargeActivity;
import com.v1.toujiang.activity.PayDetailActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;
import com.v1.toujiang.videoplay.V1StandardVideo;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangLessonsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Store;
import okhttp3.Request;

/** Job 9: buying paid content (PayDetailActivity) with the wallet, WeChat/Alipay stand-ins and the course pay page. */
@RunWith(RobolectricTestRunner.class)
public class BuyContentTest {

    @Test
    public void buyArticleWithCashFromItsDetailPage() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        MoneyTestSupport.grant(user, 1000, 0);
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid("107");
        ImageTextDetailActivity detail = Robolectric.buildActivity(ImageTextDetailActivity.class,
                new Intent().putExtra(ImageTextDetailActivity.TEXT_INFO, model)).setup().get();
        final View payBlock = detail.findViewById(R.id.view_pay);
        // The pay block shows only after the article's details load, so the test waits for it
        // before tapping.
        waitVisibility(payBlock, View.VISIBLE);
        payBlock.performClick();
        // The pay page is built from the intent the detail page started, as the app would open it.
        final PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        MoneyTestSupport.waitText((TextView) pay.findViewById(R.id.account_available), "10.00");
        assertEquals("¥6.00", ((TextView) pay.findViewById(R.id.price_num)).getText().toString());
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.waitToast("购买成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The article costs 6.00 and 1000 fen were granted, so 1000 - 600 = 400 fen remain, and
        // the detail page then hides its pay block.
        assertEquals(400, user.cash);
        waitVisibility(payBlock, View.GONE);
    }

    @Test
    public void coursePayPageComesFromTheStandInAndStaysUnpaid() throws Exception {
        // 100 fen shows as 1.00, short of the course's 19.80, so WeChat is picked from the sheet
        // that pay_sure opens.
        MoneyTestSupport.grant(MoneyTestSupport.newAccount(), 100, 0);
        SwitchVideoModel model = new SwitchVideoModel();
        model.setAid("201");
        VideoPlayTouJiangLessonsActivity lessons = Robolectric.buildActivity(VideoPlayTouJiangLessonsActivity.class,
                new Intent().putExtra(VideoPlayTouJiangLessonsActivity.VIDEO_INFO, model)).setup().get();
        V1StandardVideo player = (V1StandardVideo) lessons.findViewById(R.id.video_player);
        MoneyTestSupport.waitText(player.getSaleMoneyText(), "19.80");
        player.getSaleMoneyView().performClick();
        final PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup().get();
        MoneyTestSupport.waitText((TextView) pay.findViewById(R.id.account_available), "1.00");
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.choose(R.string.type_wechat_pay);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // The WeChat choice finishes the pay page and opens a web page for an order on the
        // backend.
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity3.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("adLink");
        assertTrue(url, url.startsWith(TestSupport.backend().getBaseUrl() + "/pay/order?no="));
        String page = MoneyTestSupport.fetch(new Request.Builder().url(url).build());
        // Fetching that order page directly shows the price with its unpaid status, and no lesson
        // purchase (el_type 4) exists.
        assertTrue(page, page.contains("¥19.80") && page.contains("待支付"));
        assertEquals(0, MoneyTestSupport.purchases("4"));
    }

    @Test
    public void coinsBuyOnceAndASecondBuyShowsTheServerRefusal() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        MoneyTestSupport.grant(user, 0, 60);
        // 60 coins against an integral price of 50, so the first buy leaves 10.
        PayDetailActivity pay = payPage(bean("108", "2", null, "50"), "60");
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.waitToast("购买成功");
        assertEquals(10, user.coins);
        // Topping back up to 60 means the second refusal cannot be a shortfall; it comes from the
        // server, keeps the page open and takes no coins, leaving one purchase.
        MoneyTestSupport.grant(user, 0, 50);
        pay = payPage(bean("108", "2", null, "50"), "60");
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.waitToast("您已购买过该内容");
        assertFalse(pay.isFinishing());
        assertEquals(60, user.coins);
        assertEquals(1, MoneyTestSupport.purchases("1"));
    }

    @Test
    public void tooLittleCashOffersWeChatWhichEndsUnpaid() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        MoneyTestSupport.grant(user, 500, 0);
        // 500 fen shows as 5.00, below the 6.00 price, so pay shows a shortage toast and the
        // pay-type sheet.
        PayDetailActivity pay = payPage(bean("107", "1", "6.00", null), "5.00");
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.waitToast("余额不足");
        MoneyTestSupport.choose(R.string.type_wechat_pay);
        // WeChat here ends in a toast, with the page still open, the cash untouched and no
        // purchase.
        MoneyTestSupport.waitToast("请先安装微信");
        assertFalse(pay.isFinishing());
        assertEquals(500, user.cash);
        assertEquals(0, MoneyTestSupport.purchases("1"));
    }

    @Test
    public void tooFewCoinsLeadToCoinRechargeWithAlipay() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        MoneyTestSupport.grant(user, 0, 30);
        // 30 coins against an integral price of 80 leads, through Alipay, to the recharge screen
        // rather than to a payment.
        PayDetailActivity pay = payPage(bean("112", "2", null, "80"), "30");
        pay.findViewById(R.id.pay_sure).performClick();
        MoneyTestSupport.waitToast("余额不足");
        MoneyTestSupport.choose(R.string.type_alipay);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyRechargeActivity.class.getName(), next.getComponent().getClassName());
        // The recharge intent carries type 1 and the Alipay pay type.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(MyRechargeActivity.ALI_PAY, next.getIntExtra("payType", 0));
        assertEquals(0, MoneyTestSupport.purchases("1"));
    }

    /**
     * Builds the bean that PayDetailActivity reads from its payDetailBean extra; the tests pair
     * charge type "1" with a cash price and "2" with an integral price, leaving the other one
     * null.
     */
    private static ContentDetailBean bean(String aid, String chargeType, String price, String integral) {
        ContentDetailBean bean = new ContentDetailBean();
        bean.setAid(aid);
        bean.setTitle("paid " + aid);
        bean.setType_id("0");
        bean.setCharge_type(chargeType);
        bean.setPrice(price);
        bean.setIntegral(integral);
        return bean;
    }

    /**
     * Waiting for the balance text means the page has loaded the account before pay_sure is
     * pressed.
     */
    private static PayDetailActivity payPage(ContentDetailBean bean, String balance) throws Exception {
        PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class,
                new Intent().putExtra("payDetailBean", bean)).setup().get();
        MoneyTestSupport.waitText((TextView) pay.findViewById(R.id.account_available), balance);
        return pay;
    }

    private static void waitVisibility(final View view, final int visibility) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }
}
