/*
 * Works the home tab of MainActivity for a logged-in user: the bank picker popup, the
 * points-to-money calculator, the detail link and the banner. Bank info comes from the server, so
 * each bank switch waits for the hint text to change before the other fields are read. The second
 * test destroys the activity right after picking a bank and waits two seconds. It then checks that
 * the picked bank's name is still shown once the late answer has had time to arrive.
 */
package com.pellania.hxd.integral;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.YWebActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.SPBean;
import com.pellania.hxd.view.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: pick a bank, compute points to money at the server's rate, the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pickBankComputeMoneyAndBanner() {
        TestSupport.login(TestSupport.USER);
        // Saved so that MainActivity starts with a stored token.
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab0") != null);
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        // The first bank's hint shows that its info has loaded; the default bank is 中国工商银行.
        TestSupport.waitFor(() -> text(home, R.id.textView2).equals("编辑短信“JF”发送到95588查询积分"));
        assertEquals("中国工商银行", text(home, R.id.textview));

        home.findViewById(R.id.textview).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        // Position 2 of the five banks is 招商银行; its hint and note follow, and below, its detail id
        // "3".
        grid.getAdapter().getView(2, null, grid).performClick();
        TestSupport.waitFor(() -> text(home, R.id.textView2).equals("登录掌上生活APP查看积分"));
        assertEquals("招商银行", text(home, R.id.textview));
        assertEquals("招行积分兑换后请在2小时内报单", text(home, R.id.editText3));

        ((EditText) home.findViewById(R.id.editText1)).setText("12345");
        home.findViewById(R.id.button1).performClick();
        // 12345 points at 70 yuan per 10000 points gives 86.415, and the expected text fixes the
        // shown value at 86.41.
        TestSupport.waitFor(() -> text(home, R.id.editText2).equals("约86.41元"));
        assertEquals("按70元/万分计算，实际金额以审核结果为准", text(home, R.id.editText4));

        home.findViewById(R.id.button).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegralDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail link carries the picked bank's id as a String extra.
        assertEquals("3", detail.getStringExtra("id"));

        BannerView banner = (BannerView) home.findViewById(R.id.YBannerView);
        TestSupport.waitFor(() -> banner.getAdapter() != null);
        // Two banner pages, with one radio button per page as the indicator.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((RadioGroup) home.findViewById(R.id.radiogroup)).getChildCount());
        // instantiateItem adds the page to the banner and destroyItem removes it, so the child
        // count drops by one. The removed page still handles clicks.
        View page = (View) banner.getAdapter().instantiateItem(banner, 0);
        int pages = banner.getChildCount();
        banner.getAdapter().destroyItem(banner, 0, page);
        assertEquals(pages - 1, banner.getChildCount());
        page.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(YWebActivity.class.getName(), web.getComponent().getClassName());
        // Clicking the page opens YWebActivity with the help URL followed by the page's id, here
        // 401.
        assertEquals(YUrl.HELP + "401", web.getStringExtra("url"));
    }

    @Test
    public void leavingRightAfterPickingABank() {
        TestSupport.login(TestSupport.USER);
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("tab0") != null);
        View home = main.get().getSupportFragmentManager().findFragmentByTag("tab0").getView();
        TestSupport.waitFor(() -> text(home, R.id.textview).equals("中国工商银行"));
        home.findViewById(R.id.textview).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridView);
        grid.getAdapter().getView(2, null, grid).performClick();
        main.pause().stop().destroy(); // the picked bank's info is answered after the tab left
        // A deadline 2000 ms ahead; the wait polls until it passes, which gives the late answer
        // time to arrive.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        // The name set by the click is still shown, and reading the view must still work after the
        // tab is gone.
        assertEquals("招商银行", text(home, R.id.textview));
    }
}
