/*
 * Drives the flash-sale screen under Robolectric as the logged-in test user and checks the adapter
 * in three states: the default day, the day after the toggle, and an activity started with a
 * today=false extra. The lists fill asynchronously, so each group-count check goes through
 * TestSupport.waitFor before any group or child is read.
 */
package com.pellania.hxd.promotion;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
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

/** Flash sales: today's by default, tomorrow's after the second radio button or when opened with today=false; a sale opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SecondKillTest {

    /**
     * Builds the first child row of a group with a throwaway FrameLayout as parent and reads its
     * textView3. The text therefore comes from the adapter's own binding, not from rows the list
     * happens to have laid out.
     */
    private static String child(ExpandableListAdapter adapter, int group) {
        return ((TextView) adapter.getChildView(group, 0, true, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.textView3)).getText().toString();
    }

    @Test
    public void todayThenTomorrowAndOpenSale() {
        TestSupport.login(TestSupport.USER);
        YSecondActivity a = Robolectric.buildActivity(YSecondActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.expandListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The same adapter reference is waited on again after the toggle at 44, so the test
        // expects that instance to be refilled rather than replaced.
        TestSupport.waitFor(() -> adapter.getGroupCount() == 3);
        assertEquals("15:00", adapter.getGroup(1));
        assertEquals("建行龙卡周末消费积分三倍", child(adapter, 1));
        // Group 2 must already be expanded without any click.
        assertTrue(list.isGroupExpanded(2));

        a.findViewById(R.id.radiobutton1).performClick();
        TestSupport.waitFor(() -> adapter.getGroupCount() == 2);
        assertEquals("10:00", adapter.getGroup(0));
        assertEquals("中行境外消费最高返现10%", child(adapter, 0));
        // Flat position 1 is the first child of group 0 only while that group is expanded. The
        // intent started by the click must carry that sale's id in the newsid extra.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(YPromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("newsid"));

        // A fresh activity given today=false must start with the second radio button checked and
        // load the two groups without any click.
        YSecondActivity tomorrow = Robolectric.buildActivity(YSecondActivity.class, new Intent().putExtra("today", false)).setup().get();
        assertTrue(((RadioButton) tomorrow.findViewById(R.id.radiobutton1)).isChecked());
        ExpandableListAdapter second = ((ExpandableListView) tomorrow.findViewById(R.id.expandListView)).getExpandableListAdapter();
        TestSupport.waitFor(() -> second.getGroupCount() == 2);
    }
}
