/*
 * Checks the messages screen's header, which shows the latest notice with a new badge
 * (imageView10). It then opens the notices list and one notice's web page, and finally reopens the
 * messages screen to see the badge gone. openMessages runs twice: the second time comes after the
 * notices list stored the count 3 under YUser.NOTICE in the "sp" preferences.
 */
package com.pellania.hxd.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.YWebActivity;
import com.pellania.hxd.account.YUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the latest notice with its new badge, the notices list, a notice's page. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The header is filled from a reply, so the wait on its title comes before the date is read.
     */
    private static YMessageActivity openMessages() {
        YMessageActivity messages = Robolectric.buildActivity(YMessageActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        TestSupport.waitFor(() -> text(root, R.id.textView1).equals("系统维护通知"));
        assertEquals("2024-06-08 09:00", text(root, R.id.textView2));
        return messages;
    }

    @Test
    public void latestNoticeThenNoticesListThenNoticePage() {
        TestSupport.login(TestSupport.USER);
        YMessageActivity messages = openMessages();
        // With no notices yet recorded as seen, the badge is visible.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.imageView10).getVisibility());

        messages.findViewById(R.id.relativeLayout).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(YNoticeActivity.class.getName(), next.getComponent().getClassName());
        YNoticeActivity notices = Robolectric.buildActivity(YNoticeActivity.class, next).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("提现到账时间调整", text(row, R.id.textView));
        assertEquals("提现将在1-3个工作日内到账", text(row, R.id.textView1));
        assertEquals("2024-05-30 10:30", text(row, R.id.textView2));
        // Opening the list stores the number of notices now seen, here 3.
        assertEquals(3, notices.getSharedPreferences("sp", Activity.MODE_PRIVATE).getInt(YUser.NOTICE, 0));

        // The page for the second notice is HELP + "302", so the notice id comes from the row's
        // data, not from the position or id passed here.
        list.performItemClick(row, 1, 0);
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(YWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(YUrl.HELP + "302", page.getStringExtra("url"));
        assertEquals("302", page.getStringExtra("id"));
        YWebActivity web = Robolectric.buildActivity(YWebActivity.class, page).setup().get();
        ShadowWebView webView = shadowOf((WebView) web.findViewById(R.id.webView));
        assertEquals(YUrl.HELP + "302", webView.getLastLoadedUrl());
        // The web page must be loaded with the user's token as a "token" HTTP header.
        assertEquals(YUser.getInstance().getToken(), webView.getLastAdditionalHttpHeaders().get("token"));

        YMessageActivity seen = openMessages();
        assertEquals(View.GONE, seen.findViewById(R.id.imageView10).getVisibility());
    }
}
