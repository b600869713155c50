/*
 * Checks the wallet flow. After a 10.00 cash grant and a ¥6.00 purchase, the wallet must show 4.00
 * cash and 30 coins. The statement list opened from its top-right button must list the purchase as
 * -6.00, and tapping that row opens a detail screen naming the content and cash as the payment
 * method. Each following screen is built from the intent the previous activity recorded in its
 * shadow. A second test opens the statement for an account with no entries and expects only the
 * empty view.
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.MyWalletActivity;
import com.v1.toujiang.activity.WalletItemDetailActivity;
import com.v1.toujiang.activity.WalletItemsActivity;
import com.v1.toujiang.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import backend.Store;

/** Job 10: wallet balance, statement pages and a statement item's detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balanceStatementAndItemDetailFromTheMeTab() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        // 1000 cash units display as 10.00, so after the 6.00 purchase below the wallet must read
        // 4.00; the 30 coins are untouched.
        MoneyTestSupport.grant(user, 1000, 30);
        MoneyTestSupport.buy("104", "107");
        MyWalletActivity wallet = MoneyTestSupport.wallet(MoneyTestSupport.fromMeTab(R.id.mine_wallet_fl), "4.00");
        assertEquals("30", ((TextView) wallet.findViewById(R.id.pager_wallet_num_vest_coin)).getText().toString());
        // The top-right button opens the statement; its intent is taken from the shadow and
        // launched by hand.
        wallet.findViewById(R.id.ll_right).performClick();
        WalletItemsActivity items = Robolectric.buildActivity(WalletItemsActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) items.findViewById(R.id.recyclerView);
        MoneyTestSupport.waitRows(list, "购买内容|");
        // The joined row text is also the failure message, so a mismatch shows what the list
        // actually held.
        assertTrue(MoneyTestSupport.rows(list), MoneyTestSupport.rows(list).contains("|-6.00|"));
        list.getChildAt(1).performClick();
        WalletItemDetailActivity detail = Robolectric.buildActivity(WalletItemDetailActivity.class,
                shadowOf(items).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Waits for the amount row, since the detail rows load asynchronously; the later
        // assertions read the same list without waiting.
        MoneyTestSupport.waitRows(rows, "金额|-6.00|");
        assertTrue(MoneyTestSupport.rows(rows).contains("付费内容|深度：全球供应链重构下的出口结构|支付方式|现金余额|"));
        assertEquals("购买内容", ((TextView) detail.findViewById(R.id.tv_main_title)).getText().toString());
    }

    @Test
    public void emptyStatementShowsTheEmptyState() throws Exception {
        MoneyTestSupport.newAccount();
        WalletItemsActivity items = Robolectric.buildActivity(WalletItemsActivity.class).setup().get();
        EmptyView empty = (EmptyView) items.findViewById(R.id.emptyview);
        // Waits on the empty view's text rather than its visibility, because the view is only
        // filled once the empty result arrives.
        MoneyTestSupport.waitRows(empty, "暂无数据");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((RecyclerView) items.findViewById(R.id.recyclerView)).getChildCount());
    }
}
