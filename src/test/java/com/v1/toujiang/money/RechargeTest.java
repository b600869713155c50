/*
 * Tests the coin-buying mode of MyRechargeActivity. The first test enters it from the wallet with
 * WeChat chosen as payment, picks an amount tile and submits. WeChat is not installed in the test
 * environment, so the screen stays open, the coin balance is unchanged and the backend holds
 * exactly one unpaid 30.00 order. The second test starts the screen without extras and checks the
 * amount validation toasts and the bonus line for a custom amount. The grid helper waits for the
 * amount tiles, which fill in asynchronously.
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.v1.toujiang.R;
import com.v1.toujiang.TestSupport;
import com.v1.toujiang.activity.MyRechargeActivity;
import com.v1.toujiang.activity.MyWalletActivity;
import com.v1.toujiang.domain.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

/** Job 11: buying coins (MyRechargeActivity in recharge mode): the amounts list, an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void buyCoinsFromTheWalletCreatesAnUnpaidOrder() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        // Zero cash and 7 coins, so the header asserted below can only be showing the coin
        // balance.
        MoneyTestSupport.grant(user, 0, 7);
        MyWalletActivity wallet = MoneyTestSupport.wallet("0.00");
        wallet.findViewById(R.id.chongzhi).performClick();
        // Picks the WeChat option after the recharge button was tapped; the intent the wallet then
        // records is used to build the recharge screen.
        MoneyTestSupport.choose(R.string.type_wechat_pay);
        MyRechargeActivity recharge = Robolectric.buildActivity(MyRechargeActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        GridView grid = grid(recharge);
        assertEquals("7", ((TextView) recharge.findViewById(R.id.recharge_head_num)).getText().toString());
        // The second tile must be the 30.00 amount, because that is the order amount checked
        // below.
        grid.getChildAt(1).performClick();
        recharge.findViewById(R.id.pay_type).performClick();
        MoneyTestSupport.waitToast("请先安装微信");
        assertFalse(recharge.isFinishing());
        // Coins stay at 7: the order is created but nothing is credited while it is unpaid.
        assertEquals(7, user.coins);
        // Reads the orders straight from the backend with the session token, so the check does not
        // depend on any list screen.
        JsonArray orders = MoneyTestSupport.post("/recharge/getRechargeList", "token", LoginInfo.getInstance().getToken())
                .getAsJsonObject("body").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("30.00", order.get("amount").getAsString());
        assertEquals("待支付", order.get("status").getAsString());
    }

    @Test
    public void amountChecksAndTheBonusLine() throws Exception {
        MoneyTestSupport.newAccount();
        MyRechargeActivity recharge = Robolectric.buildActivity(MyRechargeActivity.class).setup().get();
        GridView grid = grid(recharge);
        // Submitting with no tile selected must fail the first check.
        recharge.findViewById(R.id.pay_type).performClick();
        assertEquals("请先选择充值金额", ShadowToast.getTextOfLatestToast());
        // The last grid child is the custom-amount tile; with its field still empty, submitting
        // fails the greater-than-zero check.
        View custom = grid.getChildAt(grid.getChildCount() - 1);
        custom.performClick();
        recharge.findViewById(R.id.pay_type).performClick();
        assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.item_recharge_custom)).setText("50");
        // After 50 is typed the line must show 500 coins, i.e. ten per yuan, plus a 25-coin bonus.
        TextView bonus = (TextView) recharge.findViewById(R.id.recharge_custom_activities);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        assertEquals("可得500投资币，活动另送25投资币", bonus.getText().toString());
    }

    private static GridView grid(MyRechargeActivity recharge) throws Exception {
        final GridView grid = (GridView) recharge.findViewById(R.id.recharge_gridView);
        // The grid is ready only when all six tiles are laid out; fewer children means the amounts
        // have not loaded yet.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 6;
            }
        });
        return grid;
    }
}
