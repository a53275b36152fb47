/*
 * Opens MainActivity on the membership tab via the index extra 3 and inspects the ViewPager's
 * level pages by looking up its child fragments by tag. Logging in and saving the token into
 * SPBean both happen before the activity is built. The Alipay upgrade is driven by installing a
 * package through the package-manager shadow and by PayTask's paid flag. The @After method resets
 * that flag so one test's paid run cannot carry into the next.
 */
package com.pellania.hxd.team;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.SPBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership levels tab (MainActivity "index" 3): the level pages, their arrows and the Alipay upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * Assigned inside openTab's wait condition and read by page(), so page() is only usable after
     * openTab has returned.
     */
    private Fragment tab;

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private ViewPager openTab(String user) {
        TestSupport.login(user);
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        // Waits until the tab fragment exists, both of the first two pages have views, and page
        // 0's textView is non-empty, which marks the level data as loaded.
        TestSupport.waitFor(() -> (tab = main.getSupportFragmentManager().findFragmentByTag("tab3")) != null
                && page(0) != null && page(1) != null && text(page(0), R.id.textView).length() > 0);
        return (ViewPager) tab.getView().findViewById(R.id.agentPager);
    }

    private View page(int position) {
        // "android:switcher:<pagerId>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments. A page not yet created yields null here.
        Fragment f = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.agentPager + ":" + position);
        return f == null ? null : f.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Registers a package under the Alipay package name. Before this call, the upgrade attempt
     * toasts the not-installed message instead of trying to pay.
     */
    private static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /**
     * Taps the pay button and confirms the newest dialog. This throws NullPointerException if the
     * tap opened no dialog.
     */
    private static void payAndConfirm(View page, int button) {
        page.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void levelPagesArrowsAndUnpaidUpgrade() {
        ViewPager pager = openTab(TestSupport.USER);
        View first = page(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("超级用户", text(first, R.id.textView2));
        assertEquals("邀请两个好友成功交易即升级超级用户", text(first, R.id.textView3));
        assertEquals("邀请两位好友注册", text(first, R.id.textView8));
        assertEquals(5, ((ListView) first.findViewById(R.id.listView)).getAdapter().getCount());

        first.findViewById(R.id.imageView2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("会员", text(page(1), R.id.textView2));
        page(1).findViewById(R.id.imageView1).performClick();
        assertEquals(0, pager.getCurrentItem());

        // First without Alipay, then with it but with the paid flag left false: the second attempt
        // must toast a payment failure and leave the pager on page 0.
        payAndConfirm(first, R.id.button1);
        TestSupport.waitFor(() -> "请检查支付宝是否安装！".equals(ShadowToast.getTextOfLatestToast()));

        installAlipay();
        payAndConfirm(first, R.id.button1);
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void buyBeforeTheLevelTextsArriveOpensTheDialog() {
        openTab(TestSupport.USER);
        // Page 2 only exists once the pager is on page 1, since ViewPager creates the neighbours
        // of the current page. Its button2 must still open the dialog even if its texts have not
        // loaded.
        page(0).findViewById(R.id.imageView2).performClick();
        page(2).findViewById(R.id.button2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void paidUpgradeMovesToTheNewLevel() {
        ViewPager pager = openTab("13800000002");
        View first = page(0);
        // For 13800000002, button1 on the first page is hidden, so the upgrade goes through
        // button2. With the paid flag true, success moves the pager to page 1.
        assertEquals(View.GONE, first.findViewById(R.id.button1).getVisibility());
        installAlipay();
        PayTask.setPaidForTest(true);
        payAndConfirm(first, R.id.button2);
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
