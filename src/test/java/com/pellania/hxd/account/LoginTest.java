/*
 * Fills in the login screens through Robolectric, clicks their buttons and waits with TestSupport
 * for the server's answers. It then checks toasts, the next started activity and the saved token.
 * Two tests point a static YUrl field at a path the server does not serve, and restore it in
 * finally so that later tests see the real address.
 */
package com.pellania.hxd.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pellania.hxd.MainActivity;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.server.StubServer;
import com.pellania.hxd.utils.SPBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with the password and with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {


    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // array instead of calling it again after the wait.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Logged in means MainActivity was started, this screen is finishing, and the in-memory token
     * is non-empty and equal to the one saved under "token".
     */
    static void assertLoggedIn(Activity activity) {
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertFalse(YUser.getInstance().getToken().isEmpty());
        assertEquals(YUser.getInstance().getToken(), SPBean.get(activity, "token"));
    }

    @Test
    public void passwordLoginSavesTokenAndOpensMain() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        type(login, R.id.editText, TestSupport.USER);
        type(login, R.id.editText2, TestSupport.PASSWORD);
        login.findViewById(R.id.button4).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void wrongPasswordRefusedWithServerMessage() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        type(login, R.id.editText, TestSupport.USER);
        type(login, R.id.editText2, "654321");
        login.findViewById(R.id.button4).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // "" is what SPBean.get gives when no token has been saved.
        assertEquals("", SPBean.get(login, "token"));
    }

    @Test
    public void smsCodeLogin() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        login.findViewById(R.id.button5).performClick();
        // The returned intent is used to build the SMS screen here, because Robolectric does not
        // launch the started activity itself.
        Intent intent = started(login, HCodeLoginActivity.class);
        HCodeLoginActivity screen = Robolectric.buildActivity(HCodeLoginActivity.class, intent).setup().get();

        // Both buttons are tried before a phone number or code is entered, and each must answer
        // with its own prompt toast.
        screen.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("请输入手机号"));
        screen.findViewById(R.id.button3).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("请获取验证码"));

        String phone = "13800000001";
        type(screen, R.id.editText1, phone);
        screen.findViewById(R.id.button2).performClick();
        // Sending to a typed phone number must be confirmed by a toast before a wrong code is
        // tried.
        TestSupport.waitFor(() -> TestSupport.toast("验证码已发送"));
        type(screen, R.id.editText2, "x");
        screen.findViewById(R.id.button3).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("验证码错误"));

        // StubServer.smsCode gives the code it holds for this phone, so the correct code is
        // entered last.
        type(screen, R.id.editText2, StubServer.smsCode(phone));
        screen.findViewById(R.id.button3).performClick();
        assertLoggedIn(screen);
        screen.timer.cancel();
    }

    @Test
    public void loginFailureIsShown() {
        String url = YUrl.LOGIN;
        // Points login at a path the server does not serve; the expected toast is the HTTP reason
        // phrase for a missing resource.
        YUrl.LOGIN = YUrl.DOMAIN + "api/index/no_such_path";
        try {
            YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
            type(login, R.id.editText, TestSupport.USER);
            type(login, R.id.editText2, TestSupport.PASSWORD);
            login.findViewById(R.id.button4).performClick();
            TestSupport.waitFor(() -> TestSupport.toast("Not Found"));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // YUrl.LOGIN is static, so without this restore it would keep the bad path for later
            // tests.
            YUrl.LOGIN = url;
        }
    }

    @Test
    public void unreadErrorPageAnswersFailure() {
        TestSupport.login(TestSupport.USER);
        String url = YUrl.UNREAD;
        YUrl.UNREAD = YUrl.DOMAIN + "api/web/no_such_page";
        try {
            // The failed page must come back as a bean with success "0" instead of an exception or
            // no callback, which would time out in await.
            assertEquals("0", TestSupport.await(cb -> YUser.getInstance().unread(cb)).success);
        } finally {
            YUrl.UNREAD = url;
        }
    }

    @Test
    public void qqAndWeChatWithoutTheAppsDoNotCrash() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        // Makes a start that no installed activity can handle throw ActivityNotFoundException, as
        // on a device without those apps.
        shadowOf(login.getApplication()).checkActivities(true);
        YUser.getInstance().jionQQ(login, "10000");
        YUser.getInstance().addWX(login, "公众号", null, "hxd_kefu01");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes when no activity was started and no exception reached the test.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
