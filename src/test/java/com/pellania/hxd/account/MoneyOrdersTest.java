/*
 * Drives the mall order screen for a logged-in user, opened on its third tab, and checks a
 * completed order and a rejected one. It then opens the customer service popup from the rejected
 * row. Orders load asynchronously, so each list check waits until the adapter holds exactly one
 * row with the expected title before reading any fields. The popup's button is expected to copy
 * the service ID to the clipboard and start an activity in the WeChat package.
 */
package com.pellania.hxd.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchange orders by status and contacting service about one. */
@RunWith(RobolectricTestRunner.class)
public class MoneyOrdersTest {

    /**
     * Returns the text of a TextView inside a row. The cast fails if the id names a view of
     * another type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersByStatusAndContactService() {
        TestSupport.login(TestSupport.USER);
        // The extra "index" 2 selects radiobutton2, which is asserted checked on the next lines.
        HMallActivity mall = Robolectric.buildActivity(HMallActivity.class, new Intent().putExtra("index", 2)).setup().get();
        RadioButton doneTab = mall.findViewById(R.id.radiobutton2);
        assertTrue(doneTab.isChecked());
        assertEquals("已完成", doneTab.getText().toString());
        ListView list = (ListView) mall.findViewById(R.id.listView);
        // The wait checks both the count and the title, so a list left over from an earlier load
        // cannot satisfy it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1
                && text(list.getAdapter().getView(0, null, list), R.id.textView1).equals("中国工商银行 星巴克中杯券"));
        // Passing a null convertView makes the adapter inflate a new row, so the row is built
        // fresh for reading.
        View done = list.getAdapter().getView(0, null, list);
        assertEquals("48.00\n兑换金", text(done, R.id.textView5));
        assertEquals("8000\n使用积分", text(done, R.id.textView4));
        // A completed row hides the rejection reason (GONE). textView6 is INVISIBLE, so it still
        // takes its layout space.
        assertEquals(View.GONE, done.findViewById(R.id.textView).getVisibility());
        assertEquals(View.INVISIBLE, done.findViewById(R.id.textView6).getVisibility());

        RadioButton rejectedTab = mall.findViewById(R.id.radiobutton3);
        assertEquals("已驳回", rejectedTab.getText().toString());
        rejectedTab.performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1
                && text(list.getAdapter().getView(0, null, list), R.id.textView1).equals("招商银行 哈根达斯单球券"));
        View rejected = list.getAdapter().getView(0, null, list);
        assertEquals("驳回原因： 兑换码已被使用", text(rejected, R.id.textView));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.textView).getVisibility());

        // textView2 on a rejected row opens the popup, and getLatestPopupWindow finds it through
        // the application shadow.
        rejected.findViewById(R.id.textView2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("客服微信号：hxd_kefu01", text(popup.getContentView(), R.id.textView));
        popup.getContentView().findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) mall.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hxd_kefu01", clipboard.getText().toString());
        // getNextStartedActivity takes the intent out of the shadow's queue. If nothing was
        // started it returns null and the next line fails.
        Intent wechat = shadowOf(mall).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }
}
