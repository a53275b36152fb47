/*
 * Opens the settings screen the way a user does: from the "mine" tab of MainActivity, by tapping
 * item 7 of its list. It then checks the version line and logging out. Setup saves the login token
 * through SPBean so that MainActivity starts logged in. The logout test expects both screens to
 * finish, the stored and in-memory tokens to be empty, and the server to reject the old token
 * afterwards.
 */
package com.pellania.hxd.account;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.utils.SPBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings screen from the "mine" tab: version shown, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    private HSetActivity set;

    @Before
    public void openSettingsFromMineTab() {
        TestSupport.login(TestSupport.USER);
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        // The extra "index" 4 opens the fifth tab, whose fragment is tagged "tab4".
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab4") != null);
        ListView links = (ListView) main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        // Position 7 with id 7. With a null view, performItemClick passes straight to the list's
        // item click listener.
        links.performItemClick(null, 7, 7);
        set = Robolectric.buildActivity(HSetActivity.class, LoginTest.started(main, HSetActivity.class)).setup().get();
    }

    @Test
    public void showsVersion() {
        assertEquals("当前版本：1.0", ((TextView) set.findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void logoutClosesScreensAndClearsToken() {
        String token = YUser.getInstance().getToken();
        set.findViewById(R.id.textView3).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("退出成功"));
        // LoginTest.started also checks that logging out started YLoginActivity.
        LoginTest.started(set, YLoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        assertEquals("", SPBean.get(set, "token"));
        assertEquals("", YUser.getInstance().getToken());

        // Restoring the old token shows the server no longer accepts it. Clearing it afterwards
        // leaves no token for later tests.
        YUser.getInstance().setToken(token);
        assertEquals("登录已失效，请重新登录", TestSupport.await(cb -> YUser.getInstance().getUser(cb)).msg);
        YUser.getInstance().setToken("");
    }
}
