/*
 * Robolectric tests of the article list in YXPActivity's YXPFragment, found by a tag equal to the
 * fragment's class name. Each test logs in and waits for the four articles. It then drives the
 * page through its SearchView, row clicks, the follow button textView2 and radiobutton1, which
 * shows the user's follows. The follow test unfollows at the end, so its author starts unfollowed
 * on the next run. The other tests cover callbacks that must return, paging, recycled rows and
 * leaving mid-load.
 */
package com.pellania.hxd.xp;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Articles (大神经验): the list, search by keyword, follow an author, my follows and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    /**
     * The list's adapter is a HeaderViewListAdapter, so rows are read from the adapter it wraps,
     * and counts leave header and footer views out.
     */
    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static View open(ActivityController<YXPActivity> controller) {
        View page = controller.get().getSupportFragmentManager().findFragmentByTag(YXPFragment.class.getName()).getView();
        ListView listView = (ListView) page.findViewById(R.id.listView);
        TestSupport.waitFor(() -> rows(listView).getCount() == 4);
        return page;
    }

    /** Whether some thread is still inside a callback of the given class (e.g. held in a looper). */
    private static boolean inCallback(Class<?> owner) {
        // Matching owner's name plus "$" catches nested and anonymous classes of owner, so frames
        // of its listeners and callbacks count while owner's own methods do not.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(owner.getName() + "$")));
    }

    private static int row(ListView listView, String title) {
        for (int i = 0; i < rows(listView).getCount(); i++) {
            if (title.equals(((TextView) rows(listView).getView(i, null, listView).findViewById(R.id.textView4)).getText().toString())) {
                return i;
            }
        }
        return -1;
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

        // The item click starts YXPdetailActivity with the row's post id as "postid";
        // getNextStartedActivity hands back that intent without launching it.
        listView.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YXPdetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", detail.getStringExtra("postid"));

        row.findViewById(R.id.textView2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("关注成功"));
        row.findViewById(R.id.textView2).performClick();
        TestSupport.waitFor(() -> TestSupport.toast("您已关注过了"));

        // Clearing the query, even unsubmitted, brings back all four rows, where only the followed
        // author reads "已关注".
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
        // Unfollowing from the follows tab removes the row, so the list empties and the author is
        // unfollowed for the next run.
        TestSupport.waitFor(() -> TestSupport.toast("已取消关注") && rows(listView).getCount() == 0);
    }

    @Test
    public void unfollowAndFollowCallbacksReturn() {
        TestSupport.login(TestSupport.USER);
        View page = open(Robolectric.buildActivity(YXPActivity.class).setup());
        ListView listView = (ListView) page.findViewById(R.id.listView);
        rows(listView).getView(0, null, listView).findViewById(R.id.textView2).performClick();
        // Row 0's author may or may not be followed already, so any single toast is accepted. The
        // wait ends only once no thread is still inside a YGZAdapter callback, that is, once the
        // click's callback has returned.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1 && !inCallback(YGZAdapter.class));
        ((RadioButton) page.findViewById(R.id.radiobutton1)).setChecked(true);
        TestSupport.waitFor(() -> rows(listView).getCount() == 1);
        rows(listView).getView(0, null, listView).findViewById(R.id.textView2).performClick();
        // The same check for the unfollow, whose callback belongs to YXPFragment.
        TestSupport.waitFor(() -> TestSupport.toast("已取消关注") && !inCallback(YXPFragment.class));
    }

    @Test
    public void newSearchAfterPagingReplacesTheList() {
        TestSupport.login(TestSupport.USER);
        View page = open(Robolectric.buildActivity(YXPActivity.class).setup());
        ListView listView = (ListView) page.findViewById(R.id.listView);
        // Scrolls to the very bottom, since 100000 exceeds the content height. The search after it
        // must still leave exactly one row, not the result added to rows loaded before.
        page.findViewById(R.id.scrollView).scrollTo(0, 100000);
        ((SearchView) page.findViewById(R.id.searchView)).setQuery("航空", true);
        TestSupport.waitFor(() -> rows(listView).getCount() == 1);
    }

    @Test
    public void recycledRowDropsOldThumbnails() {
        TestSupport.login(TestSupport.USER);
        View page = open(Robolectric.buildActivity(YXPActivity.class).setup());
        ListView listView = (ListView) page.findViewById(R.id.listView);
        // Takes the row view actually attached to the list for one article and waits until its
        // thumbnail in imageView2 has loaded.
        View two = listView.getChildAt(row(listView, "工行积分怎么兑换最划算"));
        TestSupport.waitFor(() -> ((ImageView) two.findViewById(R.id.imageView2)).getDrawable() != null);
        // Rebinds that same view to another article, as a ListView does when it recycles a row.
        // The check right after runs before any new image could arrive, so a drawable left there
        // would be the old thumbnail.
        rows(listView).getView(row(listView, "新手必看：信用卡积分的五个误区"), two, listView);
        assertNull(((ImageView) two.findViewById(R.id.imageView2)).getDrawable());
    }

    @Test
    public void leavingBeforeTheListArrivesDoesNotCrash() {
        TestSupport.login(TestSupport.USER);
        ActivityController<YXPActivity> controller = Robolectric.buildActivity(YXPActivity.class).setup();
        ((SearchView) open(controller).findViewById(R.id.searchView)).setQuery("航空", true);
        controller.pause().stop().destroy();
        // Waits about a second so the search answer arrives after the activity has been destroyed;
        // the test only needs nothing to fail meanwhile.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }
}
