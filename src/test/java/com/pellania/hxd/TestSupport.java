package com.pellania.hxd;

import android.os.Looper;

import com.pellania.hxd.account.YUser;
import com.pellania.hxd.server.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server (the app reaches it through hxd.domain, set by Surefire) and lets a
 * test wait for the app's requests: their answers come back through the paused main looper.
 */
public final class TestSupport {
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    static {
        // Runs once per JVM, when a test first uses this class. The port must match the one in
        // hxd.domain.
        StubServer.start(18321);
    }

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything posted to the main looper, including answers that network threads
            // handed back to it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The short sleep gives OkHttp threads time to deliver between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean toast(String text) {
        // Compares with the latest toast only; earlier toasts are not seen.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through YUser as the login screen does, then loads the home payload as MainActivity does. */
    public static void login(String user) {
        YResultBean login = await(cb -> YUser.getInstance().Login(user, PASSWORD, cb));
        YResultBean payload = await(cb -> YUser.getInstance().getUser(cb));
        // Both calls must succeed. The message reported is the login's.
        if (!"1".equals(login.success) || !"1".equals(payload.success)) {
            throw new AssertionError("login failed: " + login.msg);
        }
    }

    /** Makes the call with a callback that keeps its result, and waits for that result. */
    public static YResultBean await(Consumer<YResultCallback> call) {
        // A one-element array lets the anonymous callback store its result. A callback given null
        // would never end the wait and so times out.
        YResultBean[] got = new YResultBean[1];
        call.accept(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                got[0] = bean;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }
}
