/*
 * Registers a new account from the login screen and checks that the app ends up logged in. A
 * second test checks that a server error on the register call reaches the user. submit walks the
 * screen in the order the server needs: request the code, enter it with the password, then
 * register. The failure test points YUrl.REGISTER at a path that does not exist and restores it in
 * finally, because the field is static and shared by every later test.
 */
package com.pellania.hxd.account;

import android.content.Intent;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static com.pellania.hxd.TestSupport.toast;
import static com.pellania.hxd.account.LoginTest.type;

/** Registering a new account from the login screen: code, check, register, logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static String newPhone() {
        // "%08d" pads the random number to eight digits, e.g. 4521 becomes "13900004521", giving
        // 11 digits in all.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        YLoginActivity login = Robolectric.buildActivity(YLoginActivity.class).setup().get();
        login.findViewById(R.id.button).performClick();
        Intent intent = LoginTest.started(login, YRegisterActivity.class);
        YRegisterActivity screen = Robolectric.buildActivity(YRegisterActivity.class, intent).setup().get();

        screen.findViewById(R.id.button1).performClick();
        // Asking for a code with no number entered must be refused.
        TestSupport.waitFor(() -> toast("请输入手机号"));

        String phone = newPhone();
        submit(screen, phone);
        LoginTest.assertLoggedIn(screen);

        TestSupport.login(phone);
    }

    @Test
    public void registerFailureIsShown() {
        String url = YUrl.REGISTER;
        YUrl.REGISTER = YUrl.DOMAIN + "api/index/no_such_path";
        TestSupport.waitFor(() -> true);
        try {
            YRegisterActivity screen = Robolectric.buildActivity(YRegisterActivity.class).setup().get();
            String phone = newPhone();
            submit(screen, phone);
            // The expected toast is the HTTP status text for the missing path.
            TestSupport.waitFor(() -> toast("Not Found"));
        } finally {
            YUrl.REGISTER = url;
        }
    }

    /** Fills in the number, asks for the code, enters it with the password and registers. */
    private static void submit(YRegisterActivity screen, String phone) {
        type(screen, R.id.editText1, phone);
        screen.findViewById(R.id.button1).performClick();
        // The code has to be requested before StubServer.smsCode can return it.
        TestSupport.waitFor(() -> toast("验证码已发送"));
        type(screen, R.id.editText2, StubServer.smsCode(phone));
        type(screen, R.id.editText3, TestSupport.PASSWORD);
        screen.findViewById(R.id.button2).performClick();
    }
}
