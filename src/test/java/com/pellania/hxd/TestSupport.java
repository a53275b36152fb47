package com.pellania.hxd;

import android.os.Looper;

import com.pellania.hxd.account.YUser;
import com.pellania.hxd.server.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server (the app reaches it through hxd.domain, set by Surefire) and lets a
 * test wait for the app's requests: their answers come back through the paused main looper.
 */
public final class TestSupport {
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    static {
        StubServer.start(18321);
    }

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through YUser as the login screen does, then loads the home payload as MainActivity does. */
    public static void login(String user) {
        final YResultBean[] answers = new YResultBean[2];
        YUser.getInstance().Login(user, PASSWORD, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                answers[0] = bean;
            }
        });
        waitFor(() -> answers[0] != null);
        YUser.getInstance().getUser(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                answers[1] = bean;
            }
        });
        waitFor(() -> answers[1] != null);
        if (!"1".equals(answers[0].success) || !"1".equals(answers[1].success)) {
            throw new AssertionError("login failed: " + answers[0].msg);
        }
    }
}
