/*
 * Covers a promotion's page opened with "newsid": its content, collecting, writing and deleting a
 * comment, sharing, the service popups, the account-book record and a visitor's share. It also
 * covers an error reply to collect. open() waits until the title (textView5) has text, which means
 * the detail reply has been shown, and popup() waits for the latest popup window. Tests that swap
 * a static URL or the user's info restore it in finally, so later tests see the normal values.
 */
package com.pellania.hxd.promotion;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YProCommentActivity;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.cs.CSHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A promotion's page (opened with "newsid"): content, collect, comments, share, account book, service. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailTest {

    /**
     * Each test starts logged in.
     */
    @Before
    public void login() {
        TestSupport.login(TestSupport.USER);
    }

    private static ActivityController<YPromotionDetailActivity> open(String newsid) {
        ActivityController<YPromotionDetailActivity> c = Robolectric.buildActivity(YPromotionDetailActivity.class,
                new Intent().putExtra("newsid", newsid)).setup();
        TextView title = c.get().findViewById(R.id.textView5);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        return c;
    }

    /**
     * Index 1 of the compound drawables is the top one; the shadow reports the resource id it was
     * made from.
     */
    private static int topIcon(Button button) {
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static PopupWindow popup() {
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsPromotionAndTogglesCollect() {
        YPromotionDetailActivity a = open("101").get();
        assertEquals("中国工商银行", ((TextView) a.findViewById(R.id.textView)).getText().toString());
        assertEquals("刷卡有礼", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.listView2)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button2).getVisibility());

        a.findViewById(R.id.button3).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened page for the same promotion must show the collected icon, so the state
        // comes from the server, not from the first page's button.
        Button again = open("101").get().findViewById(R.id.button3);
        assertEquals(R.mipmap.img_huodongxiangqing_shoucang2, topIcon(again));
        again.performClick();
        TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.img_huodongxiangqing_shoucang, topIcon(again));
    }

    @Test
    public void commentWrittenFromDetailAppears() {
        ActivityController<YPromotionDetailActivity> c = open("102");
        YPromotionDetailActivity a = c.get();
        String time = ((TextView) a.findViewById(R.id.textView3)).getText().toString();
        // The count is cut out of textView3 by replacing the whole match with the digits after "阅"
        // and its spaces, e.g. "… 阅 12评" → "12". The text must end right after "评", or parseInt
        // fails.
        int before = Integer.parseInt(time.replaceAll(".*阅\\s+(\\d+)评", "$1"));
        ListView comments = a.findViewById(R.id.listView3);
        // The list must hold exactly as many comments as the header states.
        TestSupport.waitFor(() -> comments.getAdapter().getCount() == before);

        a.findViewById(R.id.textView12).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals("102", write.getStringExtra("id"));
        YProCommentActivity comment = Robolectric.buildActivity(YProCommentActivity.class, write).setup().get();
        String text = "办卡送礼不错 " + System.nanoTime();
        ((EditText) comment.findViewById(R.id.editText)).setText(text);
        comment.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());

        c.pause().resume();
        TestSupport.waitFor(() -> comments.getAdapter().getCount() == before + 1);
        // The new comment is the first row, so comments are listed newest first.
        View row = comments.getAdapter().getView(0, null, new FrameLayout(a));
        assertEquals(text, ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        View delete = row.findViewById(R.id.imageViewDel);
        // The delete icon shows on the user's own comment.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> comments.getAdapter().getCount() == before);
    }

    @Test
    public void sharesAndContactsService() {
        YPromotionDetailActivity a = open("101").get();
        a.findViewById(R.id.textView11).performClick();
        popup().getContentView().findViewById(R.id.imageView2).performClick();
        // A logged-in user's share link is PRO_SHARE + user id + "/" + newsid.
        String url = YUrl.PRO_SHARE + YUser.getInstance().getInfo().getId() + "/101";
        // The trailing space in the match makes sure nothing follows "/101" in the logged url.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("url=" + url + " ")));

        a.findViewById(R.id.textView13).performClick();
        View service = popup().getContentView();
        assertEquals("客服微信号：好享兑", ((TextView) service.findViewById(R.id.textView)).getText().toString());
        service.findViewById(R.id.button).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好享兑", clipboard.getText().toString());
        // The service button copies the account name and then starts an activity in package
        // com.tencent.mm.
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        HashMap<String, Object> qun = new HashMap<>();
        qun.put("wechat", "hxd_qun");
        // After a group entry is added through CSHelper, a new popup shows, and its button copies
        // the group's id instead.
        CSHelper.getInstance().addCSQun(a, qun);
        popup().getContentView().findViewById(R.id.button).performClick();
        assertEquals("hxd_qun", clipboard.getText().toString());
    }

    @Test
    public void recordsToAccountBook() {
        YPromotionDetailActivity a = open("101").get();
        a.findViewById(R.id.button2).performClick();
        View record = popup().getContentView();
        EditText bank = record.findViewById(R.id.editText);
        assertEquals("中国工商银行", bank.getText().toString());
        assertEquals("刷卡有礼", ((EditText) record.findViewById(R.id.editText2)).getText().toString());
        // Emptying the bank name makes the reply's error, which mentions "bank", show as a toast,
        // and the page stays open.
        bank.setText("");
        record.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bank"));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.button2).performClick();
        // A new popup is opened and submitted without edits; success finishes the page.
        popup().getContentView().findViewById(R.id.button).performClick();
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void visitorSharesWithoutUserId() {
        Object info = YUser.getInstance().getInfo();
        // Setting YUser's info to null through reflection makes the user a visitor; finally puts
        // it back so the other tests keep their user.
        ReflectionHelpers.setField(YUser.getInstance(), "info", null);
        try {
            YPromotionDetailActivity a = open("101").get();
            a.findViewById(R.id.textView11).performClick();
            popup().getContentView().findViewById(R.id.imageView2).performClick();
            // Without a user id the link is PRO_SHARE + "/101", with nothing between them.
            assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("url=" + YUrl.PRO_SHARE + "/101 ")));
        } finally {
            ReflectionHelpers.setField(YUser.getInstance(), "info", info);
        }
    }

    @Test
    public void collectAnsweredWithAnErrorPage() {
        YPromotionDetailActivity a = open("103").get();
        String collect = YUrl.PROMOTION_COLLECT;
        // The collect URL is pointed at a help page that does not give a collect reply, and the
        // page must answer with "请求失败".
        YUrl.PROMOTION_COLLECT = YUrl.DOMAIN + "api/web/help/id/none";
        try {
            a.findViewById(R.id.button3).performClick();
            TestSupport.waitFor(() -> TestSupport.toast("请求失败"));
        } finally {
            YUrl.PROMOTION_COLLECT = collect;
        }
    }
}
