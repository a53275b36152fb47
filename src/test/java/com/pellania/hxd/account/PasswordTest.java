/*
 * Covers three ways to get a new password: forgot password from the login screen, setting a first
 * password for a WeChat-created account, and changing a password from settings. It also checks the
 * phone-number refusal. Accounts come from registered(), which calls YUser directly with the SMS
 * code that StubServer reports for the number. Each flow moves between screens by taking the
 * started intent from LoginTest.started and building the next activity from it. Each success is
 * then proved by logging in with the new password.
 */
package com.pellania.hxd.account;

import android.content.Intent;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static com.pellania.hxd.TestSupport.await;
import static com.pellania.hxd.TestSupport.toast;
import static com.pellania.hxd.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password, set a password (account without one) and change password; then the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void startServer() {
        TestSupport.waitFor(() -> true);
    }

    /** A fresh account registered (and logged in) the way the register screen does it. */
    private static String registered() {
        // newPhone draws a random 139 number, so repeated runs seldom hit an existing account.
        String phone = RegisterTest.newPhone();
        YUser user = YUser.getInstance();
        // getCode returns its result synchronously here. Its sms_token ties the check and the
        // Register call to this code request.
        String smsToken = user.getCode(phone, RuntimeEnvironment.getApplication(), YUrl.SEND_CODE).data.sms_token;
        // check must run before Register with the same token; StubServer.smsCode gives the code
        // issued for this phone.
        await(cb -> user.check(phone, StubServer.smsCode(phone), smsToken, "", cb));
        assertEquals("1", await(cb -> user.Register(phone, TestSupport.PASSWORD, "", smsToken, false, cb)).success);
        return phone;
    }

    private static void assertLogsIn(String username, String password) {
        // Logs in through YUser directly; a success of "1" shows the password was accepted.
        assertEquals("1", await(cb -> YUser.getInstance().Login(username, password, cb)).success);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String phone = registered();
        // Clearing the token signs the fresh account out, so the login screen is used as it would
        // be by a signed-out user.
        YUser.getInstance().setToken("");
        YLoginActivity login = open(YLoginActivity.class, null);
        login.findViewById(R.id.textView).performClick();
        // LoginTest.started returns the intent the login screen started for YGetPwdActivity, so
        // the screen gets the same extras the app passes.
        YGetPwdActivity getPwd = open(YGetPwdActivity.class, LoginTest.started(login, YGetPwdActivity.class));
        type(getPwd, R.id.editText1, phone);
        getPwd.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> toast("验证码已发送"));
        type(getPwd, R.id.editText2, StubServer.smsCode(phone));
        getPwd.findViewById(R.id.button1).performClick();

        YSetPwdActivity setPwd = open(YSetPwdActivity.class, LoginTest.started(getPwd, YSetPwdActivity.class));
        type(setPwd, R.id.editText1, "newpass1");
        // Mismatched entries must be refused first; the second field is then corrected.
        type(setPwd, R.id.editText2, "newpass2");
        setPwd.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("两次密码输入不一致"));
        type(setPwd, R.id.editText2, "newpass1");
        setPwd.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("密码设置成功"));
        // isFinishing shows the screen closed itself after the success.
        assertTrue(setPwd.isFinishing());
        assertLogsIn(phone, "newpass1");
    }

    @Test
    public void settingsSetsPasswordOfWeChatAccount() {
        String code = UUID.randomUUID().toString();
        // snsLogin with a random code creates a new WeChat account. The empty callback is ignored,
        // and the wait polls the stored info until its openid is "wx_" plus the code.
        YUser.getInstance().snsLogin(code, new YResultCallback() {
        });
        TestSupport.waitFor(() -> WeChatLoginTest.hasOpenid(code));
        String username = YUser.getInstance().getInfo().getUsername();

        HSetActivity set = open(HSetActivity.class, null);
        // In settings, textView2 leads to YSetPwdActivity for this WeChat account. For the
        // registered account below it leads to YChangePwdActivity.
        set.findViewById(R.id.textView2).performClick();
        YSetPwdActivity setPwd = open(YSetPwdActivity.class, LoginTest.started(set, YSetPwdActivity.class));
        type(setPwd, R.id.editText1, "wxpass");
        type(setPwd, R.id.editText2, "wxpass");
        setPwd.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("密码设置成功"));
        assertLogsIn(username, "wxpass");
    }

    @Test
    public void settingsChangesPassword() {
        String phone = registered();
        await(cb -> YUser.getInstance().getInfo(cb));
        HSetActivity set = open(HSetActivity.class, null);
        set.findViewById(R.id.textView2).performClick();
        YChangePwdActivity change = open(YChangePwdActivity.class, LoginTest.started(set, YChangePwdActivity.class));

        // The mismatch is reported before the old password is checked, so the wrong old password
        // only shows up once the two new entries agree.
        type(change, R.id.editText, "wrong");
        type(change, R.id.editText1, "changed");
        type(change, R.id.editText2, "changed2");
        change.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("两次密码输入不一致"));
        type(change, R.id.editText2, "changed");
        change.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("原密码错误"));
        type(change, R.id.editText, TestSupport.PASSWORD);
        change.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> toast("密码修改成功"));
        assertTrue(change.isFinishing());
        assertLogsIn(phone, "changed");
    }

    @Test
    public void forgotPasswordRefusesAWrongPhoneNumber() {
        YGetPwdActivity getPwd = open(YGetPwdActivity.class, null);
        // "12345" is not a valid phone number, so the code request must end in the wrong-number
        // toast.
        type(getPwd, R.id.editText1, "12345");
        getPwd.findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> toast("您输入的手机号不正确"));
    }
}
