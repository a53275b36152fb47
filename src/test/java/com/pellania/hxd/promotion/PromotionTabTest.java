/*
 * Drives the promotions tab of MainActivity, opened with index 1 and held by fragment "tab1". It
 * covers the marquee, the flash-sale countdown and the feature grid, then the paged bank list with
 * its type filter and search, and the my-banks editor. It also covers a failed types request and
 * leaving while replies are pending. openTab logs in, saves the token with SPBean, and waits until
 * the bank list holds more than one item. It stores controller, main and tab, which every test
 * uses. Two tests hold the StubServer class monitor while clicking and tearing down, then sleep so
 * late replies can arrive after destroy.
 */
package com.pellania.hxd.promotion;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.server.StubServer;
import com.pellania.hxd.utils.SPBean;
import com.pellania.hxd.view.UPMarqueeView;
import com.pellania.hxd.xp.YXPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotions tab (MainActivity index 1): feature grid, flash sales, bank lists, search, filter, my banks. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTabTest {

    /**
     * Kept so tests can drive the lifecycle: pause, resume, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View tab;

    @Before
    public void openTab() {
        TestSupport.login(TestSupport.USER);
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup();
        main = controller.get();
        // The fragment must exist before allBanks() is called, because that helper looks it up
        // without a null check.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null
                && allBanks().getAdapter() != null && allBanks().getAdapter().getItemCount() > 1);
        tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    /**
     * The bank list lives in the first child fragment of the tab fragment.
     */
    private View banksPage() {
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments().get(0).getView();
    }

    private RecyclerView allBanks() {
        return banksPage().findViewById(R.id.recyclerView);
    }

    /** Lets the next-page request the list sends after each load come back before the next action. */
    private static void settle() {
        sleep(300);
    }

    /**
     * The wait is a waitFor condition on the wall clock; it ends once the clock passes now + ms.
     */
    private static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Parses "HH : MM : SS" into seconds, e.g. "01 : 02 : 03" → 3600 + 120 + 3 = 3723.
     */
    private static long seconds(TextView countdown) {
        String[] hms = countdown.getText().toString().split(" : ");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    /**
     * A fixed 480×2000 layout makes child views exist at known positions, so findViewByPosition
     * and getChildAt return them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    @Test
    public void featureGridFlashSaleAndCountdown() {
        UPMarqueeView marquee = tab.findViewById(R.id.upmarqueeView);
        TestSupport.waitFor(() -> marquee.getChildCount() > 0);
        TextView first = marquee.getChildAt(0).findViewById(R.id.textView12);
        // The first marquee line is one of two texts, depending on which sale is shown. The flag
        // is kept because the sale screen must get the same "today" value.
        boolean today = "工行信用卡刷卡满500元送50元".contentEquals(first.getText());
        assertTrue(today || "中行境外消费最高返现10%".contentEquals(first.getText()));

        TextView countdown = tab.findViewById(R.id.textView11);
        TestSupport.waitFor(() -> countdown.getText().toString().matches("\\d\\d : \\d\\d : \\d\\d"));
        // The first two characters (the hours) carry a background span in colorTextBlack2.
        BackgroundColorSpan span = ((Spanned) countdown.getText()).getSpans(0, 2, BackgroundColorSpan.class)[0];
        assertEquals(main.getResources().getColor(R.color.colorTextBlack2), span.getBackgroundColor());

        tab.findViewById(R.id.relativeLayout).performClick();
        Intent sale = shadowOf(main).getNextStartedActivity();
        assertEquals(YSecondActivity.class.getName(), sale.getComponent().getClassName());
        // The default is the opposite of today, so a missing extra fails the check.
        assertEquals(today, sale.getBooleanExtra("today", !today));

        GridView grid = tab.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        assertEquals(YXPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The second feature opens a dialog with membertip1. Its positive button must restart
        // MainActivity on index 3.
        grid.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.membertip1), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent agent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), agent.getComponent().getClassName());
        assertEquals(3, agent.getIntExtra("index", 0));
    }

    @Test
    public void bankListPagesFiltersSearchesAndOpensDetail() {
        RecyclerView list = allBanks();
        // Scrolling to the last item loads the next page, to 9 items in all. Position 8 is the
        // footer "我是有底线的".
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 9);
        layout(list);
        View footer = list.getLayoutManager().findViewByPosition(8);
        assertEquals("我是有底线的", ((TextView) footer.findViewById(R.id.textView)).getText().toString());
        settle();
        ListView types = banksPage().findViewById(R.id.listView1);
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 5);
        // Choosing the second type narrows the list to 3 items.
        types.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();

        SearchView search = tab.findViewById(R.id.searchView);
        // Passing true submits the query, which starts the search; "海外" gives 2 results.
        search.setQuery("海外", true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("招行海外消费无货币转换费", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        // A RecyclerView has no item-click call, so a tap is sent as a down and an up 50 ms apart,
        // at the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(YPromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first search result must open the detail page for newsid "108".
        assertEquals("108", detail.getStringExtra("newsid"));
    }

    @Test
    public void myBanksEditorSavesTheSelection() {
        // The imageView11 icon switches the tab bar to "我的银行" (position 1) and opens the editor
        // popup.
        tab.findViewById(R.id.imageView11).performClick();
        TabLayout tabs = tab.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        ((CheckBox) content.findViewById(R.id.checkbox)).performClick();
        // Idling runs the work the checkbox posted before saving.
        shadowOf(Looper.getMainLooper()).idle();
        content.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop.isShowing());
        // After saving, the tab titles show the counts: 5 of my banks and 17 in all.
        TestSupport.waitFor(() -> "我的银行 (5)".contentEquals(tabs.getTabAt(1).getText()));
        assertEquals("所有银行 (17)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void countdownKeepsOneTimerAcrossResumes() {
        TextView countdown = tab.findViewById(R.id.textView11);
        TestSupport.waitFor(() -> countdown.getText().toString().matches("\\d\\d : \\d\\d : \\d\\d"));
        // Pausing and resuming must not start a second timer. Over 3 s one timer drops about 3 s
        // and two would drop about 6, so at most 4 allows one second of slack.
        controller.pause().resume();
        sleep(1500);
        long before = seconds(countdown);
        sleep(3000);
        assertTrue(before - seconds(countdown) <= 4);
    }

    @Test
    public void searchResultsLoadTheirNextPage() {
        ListView types = banksPage().findViewById(R.id.listView1);
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 5);
        types.performItemClick(null, 1, 1);
        RecyclerView list = allBanks();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("行", true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 7);
        // A 300-pixel-high viewport lets scrollBy reach the end of the results, which must load
        // their next page: from at least 7 items to 9.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 10000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void searchAfterTheTypesFailed() {
        String keytype = YUrl.KEYTYPE;
        // With the types request sent to a page that gives no types, the type list ends up empty
        // after resume; the static URL is restored in finally.
        YUrl.KEYTYPE = YUrl.DOMAIN + "api/web/help/id/none";
        try {
            controller.pause().resume();
            ListView types = banksPage().findViewById(R.id.listView1);
            TestSupport.waitFor(() -> types.getAdapter().getCount() == 0);
        } finally {
            YUrl.KEYTYPE = keytype;
        }
        ((SearchView) tab.findViewById(R.id.searchView)).setQuery("海外", true);
        TestSupport.waitFor(() -> allBanks().getAdapter().getItemCount() == 2);
    }

    @Test
    public void leavingBeforeTheRepliesArrive() {
        ListView types = banksPage().findViewById(R.id.listView1);
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 5);
        // The filter click and the full teardown both run while the StubServer class monitor is
        // held; the sleep then lets replies arrive after destroy, and the test passes if nothing
        // throws.
        synchronized (StubServer.class) {
            types.performItemClick(null, 1, 1);
            controller.pause().resume().pause().stop().destroy();
        }
        sleep(1000);
    }

    @Test
    public void leavingWhileMyBanksSave() {
        tab.findViewById(R.id.imageView11).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Saving my banks and tearing down run while the monitor is held; the sleep gives the save
        // reply time to arrive after destroy.
        synchronized (StubServer.class) {
            content.findViewById(R.id.button).performClick();
            controller.pause().stop().destroy();
        }
        sleep(1000);
    }
}
