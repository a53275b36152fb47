/*
 * Logs in, loads the points sections list, opens one section, checks the section's tip, bank list
 * and calculator, then opens a bank's detail. No screen is really launched: each next activity is
 * built from the Intent the previous one recorded.
 */
package com.pellania.hxd.integral;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.home.YIntegrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Point sections → a section's banks and its calculator. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {

    @Test
    public void sectionBanksAndCalculator() {
        TestSupport.login(TestSupport.USER);
        YIntegrationActivity sections = Robolectric.buildActivity(YIntegrationActivity.class).setup().get();
        ListView list = (ListView) sections.findViewById(R.id.listView);
        // The list is filled from a server reply, so the test waits for all three rows before
        // reading them.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("中国移动积分", list.getAdapter().getItem(2));
        // Clicking the second row (position 1) should open the section with id "2", so the id
        // comes from the row's data and is not the position.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(sections).getNextStartedActivity();
        assertEquals(YIntegralExchageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));

        // Building the activity from the captured Intent hands it the "id" extra, as a real start
        // would.
        YIntegralExchageActivity section = Robolectric.buildActivity(YIntegralExchageActivity.class, open).setup().get();
        TextView tips = (TextView) section.findViewById(R.id.textView);
        TestSupport.waitFor(() -> tips.getText().toString().equals("里程可登录航空公司APP查询"));
        ListView banks = (ListView) section.findViewById(R.id.listView);
        assertEquals(2, banks.getAdapter().getCount());

        ((EditText) section.findViewById(R.id.editText1)).setText("20000");
        // Converting 20000 points must show "约90.00元", which is 0.0045 yuan per point (90 /
        // 20000).
        section.findViewById(R.id.button).performClick();
        EditText result = (EditText) section.findViewById(R.id.editText2);
        TestSupport.waitFor(() -> result.getText().toString().equals("约90.00元"));

        // The second bank row must open the detail screen with id "5".
        banks.performItemClick(null, 1, 1);
        Intent detail = shadowOf(section).getNextStartedActivity();
        assertEquals(IntegralDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
    }
}
