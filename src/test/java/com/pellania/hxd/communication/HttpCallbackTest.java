/*
 * Checks that HttpCallback turns a raw body into the type its subclass names, and that a body
 * which cannot be parsed is reported as a failure. The first test feeds bodies straight to the raw
 * onSuccess(String) and records results in two shared lists. The second posts through HttpHelper
 * to a real URL and to a missing path, and waits until both calls have answered.
 */
package com.pellania.hxd.communication;

import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YBannerBean;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpCallback parses the body into its subclass's type; what does not parse, or no answer, is a failure. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Filled by the callbacks. JUnit creates a new instance for each test, so each test starts
     * with empty lists.
     */
    private final List<Object> successes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private HttpCallback<YResultBean> resultCallback() {
        return new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean result) {
                successes.add(result);
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        };
    }

    @Test
    public void bodyThatDoesNotParseIsAFailureOnly() {
        // This is the String overload of onSuccess. An HTML body and an empty body both count as
        // failures and never reach the typed onSuccess.
        resultCallback().onSuccess("<html>error</html>");
        resultCallback().onSuccess("");
        assertTrue(successes.isEmpty());
        assertEquals(2, failures.size());

        resultCallback().onSuccess("{\"code\":\"1\",\"msg\":\"ok\",\"success\":\"1\"}");
        assertEquals(1, successes.size());
        assertEquals("ok", ((YResultBean) successes.get(0)).msg);
        // A body that parses adds one success and no further failure, so the failure count stays
        // at 2.
        assertEquals(2, failures.size());
    }

    @Test
    public void serverAnswerArrivesAsTheSubclassType() {
        HttpHelper.getInstance().post(YUrl.CHECK_UPDATE, new HashMap<>(), new HttpCallback<YBannerBean>() {
            @Override
            public void onSuccess(YBannerBean result) {
                successes.add(result);
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        HttpHelper.getInstance().post(YUrl.DOMAIN + "api/index/no_such_path", new HashMap<>(), resultCallback());
        // The answers can arrive in either order, so the wait is on the total. The check-update
        // answer is the only success, so it sits at index 0.
        TestSupport.waitFor(() -> successes.size() + failures.size() == 2);
        assertEquals(YBannerBean.class, successes.get(0).getClass());
        assertEquals("已是最新版本", ((YBannerBean) successes.get(0)).msg);
        assertEquals(1, failures.size());
    }
}
