/*
 * Exercises the fund detail, withdrawal and withdrawal-info screens against the server, using
 * three test accounts. Lists load asynchronously, so tab changes and returns go through reload,
 * which waits for the adapter's change notification rather than for a fixed count. The withdrawal
 * test compares the balance as BigDecimal before and after withdrawing 12.34. It expects the new
 * entry at the top of both the full list and the spending tab. The info test saves a real name and
 * an alipay account, then checks that the withdrawal screen fills them in.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fund detail by status, withdrawal, withdrawal info. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {


    /**
     * Inflates a fresh row at the given position and returns the text of one TextView in it. The
     * position must be below the adapter's count.
     */
    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Runs the action (a tab click, a return to the screen) and waits until the list has reloaded. */
    private static void reload(ListView list, Runnable action) {
        // A one-element array lets the anonymous observer set a flag that the lambda reads, since
        // captured locals must be effectively final.
        boolean[] changed = new boolean[1];
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // The observer is registered before the action runs; registering afterwards could miss a
        // notification sent during the action and leave the wait to time out.
        list.getAdapter().registerDataSetObserver(observer);
        action.run();
        TestSupport.waitFor(() -> changed[0]);
        // Unregistering keeps this observer from setting a flag during a later reload.
        list.getAdapter().unregisterDataSetObserver(observer);
    }

    private static String balance() {
        // Refreshes the user info from the server, then reads money from the info that the call
        // without a callback returns.
        TestSupport.await(cb -> YUser.getInstance().getInfo(cb));
        return YUser.getInstance().getInfo().getMoney();
    }

    @Test
    public void fundDetailTabsByStatus() {
        TestSupport.login(TestSupport.USER);
        YFundDetailActivity fund = Robolectric.buildActivity(YFundDetailActivity.class).setup().get();
        ListView list = (ListView) fund.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() >= 2);
        // The count of the default tab is taken as the whole list; the last assertion relies on it
        // equalling income plus spending.
        int all = list.getAdapter().getCount();

        reload(list, () -> fund.findViewById(R.id.radiobutton1).performClick());
        int income = list.getAdapter().getCount();
        assertTrue(income >= 2);
        for (int i = 0; i < income; i++) {
            // No income row may start with a minus sign.
            assertFalse(cell(list, i, R.id.textView2).startsWith("-"));
        }
        TextView row = (TextView) list.getAdapter().getView(income - 1, null, list).findViewById(R.id.textView2);
        // The last income row is drawn in colorRed2.
        assertEquals(fund.getResources().getColor(R.color.colorRed2), row.getCurrentTextColor());

        reload(list, () -> fund.findViewById(R.id.radiobutton2).performClick());
        int spent = list.getAdapter().getCount();
        for (int i = 0; i < spent; i++) {
            assertTrue(cell(list, i, R.id.textView2).startsWith("-"));
        }
        // Every row of the default tab falls in exactly one of the two tabs, for example 5 rows
        // split as 3 income and 2 spent.
        assertEquals(all, income + spent);
    }

    @Test
    public void withdrawalLowersBalanceAndIsListed() {
        TestSupport.login("13800000003");
        // The balance is read from the info stored by login, before any screen opens.
        BigDecimal before = new BigDecimal(YUser.getInstance().getInfo().getMoney());
        ActivityController<YFundDetailActivity> controller = Robolectric.buildActivity(YFundDetailActivity.class).setup();
        YFundDetailActivity fund = controller.get();
        fund.findViewById(R.id.imageView).performClick();
        // The image button is expected to start YCashActivity, and the same intent is used to
        // build that screen.
        Intent next = shadowOf(fund).getNextStartedActivity();
        assertEquals(YCashActivity.class.getName(), next.getComponent().getClassName());

        YCashActivity cash = Robolectric.buildActivity(YCashActivity.class, next).setup().get();
        EditText name = (EditText) cash.findViewById(R.id.editText);
        String realname = YUser.getInstance().getInfo().getRealname();
        assertEquals(realname, name.getText().toString());
        // The name field is filled from the stored real name and cannot be edited.
        assertFalse(name.isEnabled());
        assertEquals("单笔提现最低10元，1-3个工作日到账", ((TextView) cash.findViewById(R.id.textView1)).getText().toString());
        EditText amount = (EditText) cash.findViewById(R.id.editText2);
        // Asks for one more than the balance (for example 50.00 becomes 51.00) to get the 余额不足
        // refusal, which must leave the screen open.
        amount.setText(before.add(BigDecimal.ONE).toPlainString());
        cash.findViewById(R.id.button7).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("余额不足"));
        assertFalse(cash.isFinishing());
        amount.setText("12.34");
        cash.findViewById(R.id.button7).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("提现申请已提交，请等待审核"));
        assertTrue(cash.isFinishing());

        // BigDecimal.equals also compares scale, so the server's new balance string must keep the
        // same scale, e.g. "50.00" minus "12.34" equals "37.66".
        assertEquals(before.subtract(new BigDecimal("12.34")), new BigDecimal(balance()));
        ListView list = (ListView) fund.findViewById(R.id.listView);
        // Pausing and resuming the fund screen is expected to reload its list, which brings in the
        // new withdrawal.
        reload(list, () -> controller.pause().resume());
        assertEquals("-12.34", cell(list, 0, R.id.textView2));
        reload(list, () -> fund.findViewById(R.id.radiobutton2).performClick());
        assertEquals("-12.34", cell(list, 0, R.id.textView2));
        // Spending rows end their label with the real name in full-width brackets.
        assertTrue(cell(list, 0, R.id.textView).endsWith("（" + realname + "）"));
    }

    @Test
    public void withdrawalInfoSavedAndShownOnWithdrawal() {
        TestSupport.login("13800000002");
        HTXInfoActivity info = Robolectric.buildActivity(HTXInfoActivity.class).setup().get();
        // The name varies between runs, for example 王417, so a successful save can be told apart
        // from a previous run's value.
        String realname = "王" + System.nanoTime() % 1000;
        ((EditText) info.findViewById(R.id.editText1)).setText(realname);
        ((EditText) info.findViewById(R.id.editText2)).setText("110101199203031234");
        info.findViewById(R.id.button1).performClick();
        // With only the name and ID number filled in, the save is refused and the missing alipay
        // field is named. The stored real name must stay unchanged.
        TestSupport.waitFor(() -> TestSupport.toast("请填写完整信息（缺少alipay）"));
        assertFalse(realname.equals(YUser.getInstance().getInfo().getRealname()));

        ((EditText) info.findViewById(R.id.editText3)).setText("wang@example.com");
        info.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("保存成功"));
        // The stored info changes asynchronously after the success toast, so the new name is
        // awaited separately.
        TestSupport.waitFor(() -> realname.equals(YUser.getInstance().getInfo().getRealname()));

        YCashActivity cash = Robolectric.buildActivity(YCashActivity.class).setup().get();
        assertEquals(realname, ((EditText) cash.findViewById(R.id.editText)).getText().toString());
        assertEquals("wang@example.com", ((EditText) cash.findViewById(R.id.editText1)).getText().toString());
        // linearLayout4 is expected hidden once withdrawal info has been saved.
        assertEquals(View.GONE, cash.findViewById(R.id.linearLayout4).getVisibility());
    }
}
