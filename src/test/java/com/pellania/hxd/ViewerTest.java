/*
 * Builds YWebActivity and ImagePagerActivity from intents and inspects their views through
 * Robolectric shadows. The web test logs in first so that a token exists. It then checks that the
 * first load carries token, timestamp and sign headers, and that links load in the same WebView.
 */
package com.pellania.hxd;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.pellania.hxd.account.YUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page viewer (signed headers on the first load, links kept in-app) and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Test
    public void webViewerLoadsPageWithSignedHeaders() {
        TestSupport.login(TestSupport.USER);
        String url = YUrl.HELP + "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWebActivity.class).putExtra("url", url);
        YWebActivity activity = Robolectric.buildActivity(YWebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        String token = YUser.getInstance().getToken();
        assertEquals(token, headers.get("token"));
        // The sign is recomputed from the timestamp actually sent, as the md5 of token, timestamp
        // and YFormBody.KEY joined in that order.
        assertEquals(YFormBody.md5(token + headers.get("timestamp") + YFormBody.KEY), headers.get("sign"));

        String link = YUrl.HELP + "8";
        // Returning true means the client handled the link itself, and the last loaded URL shows
        // that it loaded the link in this WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, web.getLastLoadedUrl());
    }

    @Test
    public void imageViewerOpensAtIndex() {
        // Three relative paths, opened at index 2, which is the last page because pager positions
        // start at 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList("static/a.png", "static/b.png", "static/c.png")))
                .putExtra("image_index", 2);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
