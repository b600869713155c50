/*
 * Tests the cash withdrawal mode of MyRechargeActivity, entered from a wallet that shows 50.00. A
 * valid 20.00 request must show the submitted toast, close the screen and leave 3000 cash units on
 * the account. The record then appears in the list screen, and its detail shows the entered
 * account. The second test runs through the form checks, each answered by an immediate toast, then
 * a malformed phone number refused by the server. After that refusal the screen stays open and the
 * balance stays at 5000. The helpers open the screen from the wallet and overwrite all four fields
 * on every call.
 */
package com.v1.toujiang.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.MyRechargeActivity;
import com.v1.toujiang.activity.MyWalletActivity;
import com.v1.toujiang.activity.RechargeDetailActivity;
import com.v1.toujiang.activity.RechargeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Job 12: withdrawing cash (MyRechargeActivity in deposit mode, /wallet/sendWithdraw signed). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawWithinTheBalanceFromTheWallet() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        // 5000 cash units display as 50.00; withdrawing 20.00 must leave 3000.
        MoneyTestSupport.grant(user, 5000, 0);
        MyRechargeActivity deposit = depositScreen();
        fill(deposit, "20", "pay@example.com", "13900000000");
        deposit.findViewById(R.id.pay_type).performClick();
        MoneyTestSupport.waitToast("提现申请已提交");
        // Success closes the screen, unlike every failure case in the other test.
        assertTrue(deposit.isFinishing());
        assertEquals(3000, user.cash);
        RechargeListActivity records = Robolectric.buildActivity(RechargeListActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerView);
        MoneyTestSupport.waitRows(list, "提现|deposit amount 20.00|");
        // The first row is the withdrawal just made; its detail screen is built from the intent
        // the list recorded.
        list.getChildAt(0).performClick();
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("pay@example.com", ((TextView) detail.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void amountAndFieldChecksThenTheServerRefusal() throws Exception {
        Store.User user = MoneyTestSupport.newAccount();
        MoneyTestSupport.grant(user, 5000, 0);
        MyRechargeActivity deposit = depositScreen();
        // Each case is amount, account, phone, expected toast. The order covers an empty amount,
        // 60 above the 50.00 balance, 5 below the 10.00 minimum and an empty account. Each toast
        // is read at once, without waiting, so all of these checks must run before any request is
        // sent.
        String[][] cases = {
                {"", "a", "13900000000", "请输入提现金额"},
                {"60", "a", "13900000000", "最多可提现 50.00 元"},
                {"5", "a", "13900000000", "最低提现金额为 10.00 元"},
                {"20", "", "13900000000", "请输入支付宝账号"},
        };
        for (String[] c : cases) {
            fill(deposit, c[0], c[1], c[2]);
            deposit.findViewById(R.id.pay_type).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the phone is wrong here, and its toast is awaited rather than read at once, so this
        // refusal comes back asynchronously; the balance must stay 5000.
        fill(deposit, "20", "a", "123");
        deposit.findViewById(R.id.pay_type).performClick();
        MoneyTestSupport.waitToast("手机号格式错误");
        assertFalse(deposit.isFinishing());
        assertEquals(5000, user.cash);
    }

    /**
     * Opens the wallet expecting 50.00, taps withdraw and builds the form from the recorded
     * intent; in this mode the header repeats the cash balance.
     */
    private static MyRechargeActivity depositScreen() throws Exception {
        MyWalletActivity wallet = MoneyTestSupport.wallet("50.00");
        wallet.findViewById(R.id.tixian).performClick();
        MyRechargeActivity deposit = Robolectric.buildActivity(MyRechargeActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertEquals("50.00", ((TextView) deposit.findViewById(R.id.recharge_head_num)).getText().toString());
        return deposit;
    }

    /**
     * Sets every field on each call so that values from the previous case never carry over; the
     * name is always filled.
     */
    private static void fill(MyRechargeActivity deposit, String amount, String account, String phone) {
        ((TextView) deposit.findViewById(R.id.dialog_recharge_custom_num)).setText(amount);
        ((TextView) deposit.findViewById(R.id.ali_account)).setText(account);
        ((TextView) deposit.findViewById(R.id.ali_name)).setText("张三");
        ((TextView) deposit.findViewById(R.id.ali_phonenum)).setText(phone);
    }
}
