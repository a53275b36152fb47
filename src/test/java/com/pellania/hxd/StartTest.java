/*
 * Runs MainActivity through Robolectric in the two launch cases and checks where it goes. Without
 * a token it starts YLoginActivity and finishes. With a saved token it shows the fragment tagged
 * tab0 and the logged-in user's data.
 */
package com.pellania.hxd;

import android.content.Intent;
import android.widget.TextView;

import com.pellania.hxd.account.YLoginActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.integral.IntegralFragment;
import com.pellania.hxd.utils.SPBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the login screen without a saved token, the home tab with the user's data with one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutTokenOpensLogin() {
        // An empty token is also what SPBean.get returns for an absent key.
        SPBean.save(RuntimeEnvironment.getApplication(), "token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withSavedTokenShowsHomeWithUserData() {
        TestSupport.login(TestSupport.USER);
        SPBean.save(RuntimeEnvironment.getApplication(), "token", YUser.getInstance().getToken());
        // Clears the in-memory token, so the only token left is the saved one.
        YUser.getInstance().setToken(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tab fragment appears only after queued main-looper work has run, so the test polls
        // with TestSupport.waitFor.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab0") != null);
        IntegralFragment home = (IntegralFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(home.isVisible());
        // A username equal to USER shows that the user's info was loaded.
        assertEquals(TestSupport.USER, YUser.getInstance().getInfo().getUsername());
    }
}
