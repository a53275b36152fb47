/*
 * Opens the comment screen from an article (YXPdetailActivity) and checks that it is started with
 * type TYPE.XP. An empty comment is refused with a toast and the screen stays open. A written one
 * finishes the screen and, after the article pauses and resumes, appears in the article's
 * comments.
 */
package com.pellania.hxd.promotion;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YProCommentActivity;
import com.pellania.hxd.xp.YXPdetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment screen as an article opens it (TYPE.XP): an empty comment is refused, a written one is listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Each row is built from the adapter with a throwaway FrameLayout parent. Its textView3 is
     * compared with contentEquals, which also works when the text is not a String.
     */
    private static boolean lists(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView note = adapter.getView(i, null, new FrameLayout(list.getContext())).findViewById(R.id.textView3);
            if (text.contentEquals(note.getText())) return true;
        }
        return false;
    }

    @Test
    public void articleCommentRefusedWhenEmptyThenListed() {
        TestSupport.login(TestSupport.USER);
        ActivityController<YXPdetailActivity> article = Robolectric.buildActivity(YXPdetailActivity.class,
                new Intent().putExtra("postid", "203")).setup();
        article.get().findViewById(R.id.textView12).performClick();
        Intent write = shadowOf(article.get()).getNextStartedActivity();
        assertEquals(YProCommentActivity.TYPE.XP, write.getSerializableExtra("type"));
        YProCommentActivity comment = Robolectric.buildActivity(YProCommentActivity.class, write).setup().get();

        comment.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> "请添加评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());

        // nanoTime makes the text unique, so a comment from an earlier run cannot satisfy the
        // check.
        String text = "里程攻略很实用 " + System.nanoTime();
        ((EditText) comment.findViewById(R.id.editText)).setText(text);
        comment.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());

        // The new comment is expected only after the article pauses and resumes, where its
        // comments are reloaded.
        article.pause().resume();
        ListView comments = article.get().findViewById(R.id.listView3);
        TestSupport.waitFor(() -> lists(comments, text));
    }
}
