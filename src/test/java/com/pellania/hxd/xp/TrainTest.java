/*
 * Robolectric test of YTrainActivity for a logged-in user. It waits for four articles, checks the
 * fourth one's title and author, and checks that tapping it starts YXPdetailActivity with post id
 * 204. Unlike the article list, this list's adapter is read directly, with no header adapter
 * unwrapped.
 */
package com.pellania.hxd.xp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.home.YTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Card-friend encyclopedia (卡友百科): the knowledge articles, a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    @Test
    public void listsArticlesAndOpensOne() {
        TestSupport.login("13800000003");
        YTrainActivity train = Robolectric.buildActivity(YTrainActivity.class).setup().get();
        ListView list = (ListView) train.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("卡友百科：什么是账单日和还款日", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        assertEquals("卡神老王", ((TextView) row.findViewById(R.id.textView)).getText().toString());

        // Position 3 is the fourth row; the item listener turns it into the "postid" extra.
        list.performItemClick(row, 3, 0);
        Intent detail = shadowOf(train).getNextStartedActivity();
        assertEquals(YXPdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("204", detail.getStringExtra("postid"));
    }
}
