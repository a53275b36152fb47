package com.pellania.hxd.xp;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Articles (大神经验): the list, search by keyword, follow an author, my follows and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }


    @Test
    public void listSearchFollowAndMyFollows() {
        TestSupport.login(TestSupport.USER);
        YXPActivity activity = Robolectric.buildActivity(YXPActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().findFragmentByTag(YXPFragment.class.getName()).getView();
        ListView listView = (ListView) page.findViewById(R.id.listView);
        TestSupport.waitFor(() -> rows(listView).getCount() == 4);

        SearchView search = (SearchView) page.findViewById(R.id.searchView);
        search.setQuery("航空", true);
        TestSupport.waitFor(() -> rows(listView).getCount() == 1);
        View row = rows(listView).getView(0, null, listView);
        assertEquals("航空里程兑换攻略", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        assertEquals("旅行刷卡族", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("关注", ((TextView) row.findViewById(R.id.textView2)).getText().toString());

        listView.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YXPdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", detail.getStringExtra("postid"));

        row.findViewById(R.id.textView2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("关注成功"));
        row.findViewById(R.id.textView2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("您已关注过了"));

        search.setQuery("", false);
        TestSupport.waitFor(() -> rows(listView).getCount() == 4);
        for (int i = 0; i < 4; i++) {
            View item = rows(listView).getView(i, null, listView);
            boolean followed = ((TextView) item.findViewById(R.id.textView)).getText().toString().equals("旅行刷卡族");
            assertEquals(followed ? "已关注" : "关注", ((TextView) item.findViewById(R.id.textView2)).getText().toString());
        }

        ((RadioButton) page.findViewById(R.id.radiobutton1)).setChecked(true);
        TestSupport.waitFor(() -> rows(listView).getCount() == 1);
        View follow = rows(listView).getView(0, null, listView);
        assertEquals("旅行刷卡族", ((TextView) follow.findViewById(R.id.textView)).getText().toString());
        assertEquals("取消关注", ((TextView) follow.findViewById(R.id.textView2)).getText().toString());
        follow.findViewById(R.id.textView2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("已取消关注") && rows(listView).getCount() == 0);
    }
}
