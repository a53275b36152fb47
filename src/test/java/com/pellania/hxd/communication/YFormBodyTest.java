/*
 * Checks the signed fields YFormBody puts in a request: the token taken from YUser, a timestamp in
 * seconds, and the sign. fields copies a FormBody into a map so fields can be looked up by name;
 * if a name repeats, the last value wins.
 */
package com.pellania.hxd.communication;

import com.pellania.hxd.YFormBody;
import com.pellania.hxd.account.YUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Every request carries token, timestamp and sign = md5(token + timestamp + key), then its own fields. */
@RunWith(RobolectricTestRunner.class)
public class YFormBodyTest {

    private static Map<String, String> fields(FormBody body) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < body.size(); i++) {
            map.put(body.name(i), body.value(i));
        }
        return map;
    }

    @Test
    public void signFollowsTokenAndTimestamp() {
        // The standard MD5 test vector for "abc", showing that md5 returns lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YFormBody.md5("abc"));

        YUser.getInstance().setToken("token-a");
        // The time in seconds, taken just before the body is built; the check below allows one
        // second of drift across a tick.
        long now = System.currentTimeMillis() / 1000;
        Map<String, String> a = fields(new YFormBody().setHeaders2(Collections.singletonMap("page", "1")));
        assertEquals("token-a", a.get("token"));
        assertEquals("1", a.get("page"));
        assertTrue(Math.abs(Long.parseLong(a.get("timestamp")) - now) <= 1);
        assertEquals(YFormBody.md5("token-a" + a.get("timestamp") + YFormBody.KEY), a.get("sign"));
        assertEquals(32, a.get("sign").length());

        YUser.getInstance().setToken("token-b");
        Map<String, String> b = fields(new YFormBody().setHeaders(null));
        assertEquals(YFormBody.md5("token-b" + b.get("timestamp") + YFormBody.KEY), b.get("sign"));
        // The same timestamp with the old token gives a different sign, so the current token feeds
        // the sign.
        assertNotEquals(YFormBody.md5("token-a" + b.get("timestamp") + YFormBody.KEY), b.get("sign"));
        // Reset so that later tests start without a token.
        YUser.getInstance().setToken("");
    }
}
