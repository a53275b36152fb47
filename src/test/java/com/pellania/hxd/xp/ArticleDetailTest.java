/*
 * Robolectric tests that open YXPdetailActivity for posts 201 and 202 as a logged-in user and
 * check what it shows and what its buttons do. Each screen is reached through open and read
 * through text. The favourite test removes its favourite at the end, so the next run starts from
 * "收藏" again. Sharing is checked through the popup and the line OnekeyShare logs under the tag
 * "ShareSDK". Comments are written with YXP and then found row by row.
 */
package com.pellania.hxd.xp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.YUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article detail: contents, favourite then remove, like, share, the comments list and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * setup() runs create, start and resume. textView3 holds the author once the article has
     * loaded, so waiting for it to be non-empty keeps later reads from seeing empty fields.
     */
    private static ActivityController<YXPdetailActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YXPdetailActivity.class).putExtra("postid", id);
        ActivityController<YXPdetailActivity> controller = Robolectric.buildActivity(YXPdetailActivity.class, intent).setup();
        TestSupport.waitFor(() -> text(controller.get(), R.id.textView3).length() > 0);
        return controller;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void showsArticleFavouritesThenRemovesAndLikes() {
        TestSupport.login(TestSupport.USER);
        YXPdetailActivity detail = open("202").get();
        assertEquals("新手必看：信用卡积分的五个误区", text(detail, R.id.textView1));
        assertEquals("积分小能手", text(detail, R.id.textView3));
        assertEquals("2024-05-22", text(detail, R.id.textView4));
        // Read before any click so the reopened screen can be compared with it. textView5 adds and
        // then removes a favourite (net zero), and textView6 succeeds once and is refused the
        // second time. Reopening must therefore show one more, for example 7 then 8.
        int loves = Integer.parseInt(text(detail, R.id.textView9));
        assertEquals("收藏", text(detail, R.id.textView5));

        detail.findViewById(R.id.textView5).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("收藏成功") && text(detail, R.id.textView5).equals("取消"));
        detail.findViewById(R.id.textView5).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("已取消收藏") && text(detail, R.id.textView5).equals("收藏"));

        detail.findViewById(R.id.textView6).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("收藏成功"));
        detail.findViewById(R.id.textView6).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("您已收藏过了"));

        YXPdetailActivity again = open("202").get();
        assertEquals(String.valueOf(loves + 1), text(again, R.id.textView9));
        assertEquals("取消", text(again, R.id.textView5));
        again.findViewById(R.id.textView5).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("已取消收藏") && text(again, R.id.textView5).equals("收藏"));
    }

    @Test
    public void sharesThroughTheShareWindow() {
        TestSupport.login(TestSupport.USER);
        YXPdetailActivity detail = open("201").get();
        detail.findViewById(R.id.textView11).performClick();
        // Robolectric's application shadow returns the popup that the textView11 click showed, so
        // its share icons can be clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.imageView2).performClick();
        // The first entry under the tag "ShareSDK" is the line OnekeyShare.show writes, listing
        // the platform, title and url it was given.
        String log = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(log, log.contains("share to Wechat title=工行积分怎么兑换最划算"));
        // The shared url joins YUrl.XP_SHARE, the current user's id and "/201"; with a user id of
        // 15 it ends in "15/201".
        assertTrue(log, log.contains("url=" + YUrl.XP_SHARE + YUser.getInstance().getInfo().getId() + "/201"));
    }

    @Test
    public void sharesWhenLoggedOut() {
        TestSupport.login(TestSupport.USER);
        TestSupport.await(cb -> YUser.getInstance().Logout(cb));
        YXPdetailActivity detail = open("201").get();
        detail.findViewById(R.id.textView11).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Builds each adapter row anew and returns the one whose textView3 holds the note, or null.
     * Callers can therefore wait both for a comment to appear and for it to vanish.
     */
    private static View row(ListView list, String note) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (note.equals(((TextView) row.findViewById(R.id.textView3)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static void write(String id, String note) {
        TestSupport.await(cb -> YXP.getInstance().commentXP(id, note, cb));
    }

    @Test
    public void commentsListedAndOnlyOwnDeleted() {
        TestSupport.login("13800000001");
        // System.nanoTime makes each note unique, so comments left on post 201 by earlier runs
        // never match. The other account writes first so the list holds a comment that is not the
        // user's.
        String theirs = "先看账单日 " + System.nanoTime();
        write("201", theirs);
        TestSupport.login(TestSupport.USER);
        String mine = "学到了 " + System.nanoTime();
        write("201", mine);

        ListView comments = (ListView) open("201").get().findViewById(R.id.listView3);
        TestSupport.waitFor(() -> row(comments, mine) != null && row(comments, theirs) != null);
        assertEquals(View.INVISIBLE, row(comments, theirs).findViewById(R.id.imageViewDel).getVisibility());
        View own = row(comments, mine);
        assertEquals(YUser.getInstance().getInfo().getNickname(), ((TextView) own.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.imageViewDel).getVisibility());
        own.findViewById(R.id.imageViewDel).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("删除成功") && row(comments, mine) == null);
        assertTrue(row(comments, theirs) != null);
    }
}
