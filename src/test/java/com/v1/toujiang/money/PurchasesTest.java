/*
 * Drives the my-purchases screen under Robolectric. A fresh account is funded and buys two items
 * through the test backend. The purchase activity is then opened as if from the Me tab, and both
 * pager pages are checked: the first lists the bought content with its price, the second shows the
 * empty state. Clicking a content row must start the image-text detail screen.
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.MinePurchaseActivity;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Job 13: my purchases, two tabs (content bought in the app, lessons). */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Test
    public void boughtContentIsListedAndOpensAndTheLessonTabIsEmpty() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        // Funds the account with both cash and coins before buying, because the expected rows show
        // one purchase paid ¥6.00 in cash and the other 50 coins.
        MoneyTestSupport.grant(user, 1000, 100);
        MoneyTestSupport.buy("104", "107");
        MoneyTestSupport.buy("105", "108");
        MinePurchaseActivity purchases = Robolectric.buildActivity(MinePurchaseActivity.class,
                MoneyTestSupport.fromMeTab(R.id.mine_buy_record_fl)).setup().get();
        ViewPager pager = (ViewPager) purchases.findViewById(R.id.multi_tab_viewPager);
        View bought = pager.getChildAt(0);
        // The trailing '|' in each pattern ends the match at a cell boundary of the joined row
        // text, so a longer title would not satisfy it.
        MoneyTestSupport.waitRows(bought, "【图文】深度：全球供应链重构下的出口结构|");
        MoneyTestSupport.waitRows(bought, "【视频】基金定投进阶课：止盈怎么做|");
        MoneyTestSupport.waitRows(bought, "|¥6.00|");
        MoneyTestSupport.waitRows(bought, "|50投资币|");
        MoneyTestSupport.waitRows(pager.getChildAt(1), "暂无数据");
        RecyclerView list = (RecyclerView) bought.findViewById(R.id.recyclerView);
        // The click is not followed into a new screen; only the target class of the intent
        // recorded by the shadow is compared.
        list.getChildAt(1).performClick();
        assertEquals(ImageTextDetailActivity.class.getName(),
                shadowOf(purchases).getNextStartedActivity().getComponent().getClassName());
    }
}
