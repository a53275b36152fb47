/*
 * Exercises the team screens (member menu, member lists with search, tabs and paging, upline,
 * invited friends and achievements) as seeded users. Row texts are read through column(), which
 * skips header rows. Chat launches are checked through chatOf(). The paging test first creates its
 * own users through register() under a random seven-digit key, so its search results depend only
 * on that run's data.
 */
package com.pellania.hxd.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YChatActivity;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.YUrl;
import com.pellania.hxd.account.HChiefActivity;
import com.pellania.hxd.account.HFriendActivity;
import com.pellania.hxd.account.HMemberActivity;
import com.pellania.hxd.account.HMemsActivity;
import com.pellania.hxd.account.HMyScoreActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team menu and member lists, the upline, invited friends and achievements. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /** Texts of one column of a list's data rows (the header row is skipped). */
    private static List<String> column(ListView list, int id) {
        // Starts at getHeaderViewsCount because a ListView with headers wraps the adapter, making
        // the first positions header views. With one header and three members, i runs 1 to 3 and
        // three texts come back. Each row is built fresh with a null convertView, so the texts
        // come from the data rather than the visible rows.
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Intent chatOf(Activity activity, ListView list, int position) {
        // Clicks with the row view, position and id all set to position. With one header, position
        // 1 is the first data row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(YChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    @Test
    public void memberListsSearchTabsAndChat() {
        TestSupport.login(TestSupport.USER);
        HMemsActivity menu = Robolectric.buildActivity(HMemsActivity.class).setup().get();
        menu.findViewById(R.id.textView1).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(HMemberActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("type"));

        HMemberActivity members = Robolectric.buildActivity(HMemberActivity.class, intent).setup().get();
        assertEquals("直推用户", ((TextView) members.findViewById(R.id.textView)).getText().toString());
        ListView list = (ListView) members.findViewById(R.id.listView);
        // The first load must include 13800000002. The search submitted with true must then narrow
        // the list to the single 13800000001 row.
        TestSupport.waitFor(() -> column(list, R.id.textView3).contains("13800000002"));
        assertTrue(column(list, R.id.textView3).contains("13800000001"));

        ((SearchView) members.findViewById(R.id.searchView)).setQuery("13800000001", true);
        TestSupport.waitFor(() -> column(list, R.id.textView3).size() == 1);
        assertEquals("小李", column(list, R.id.textView2).get(0));
        // Position 1 because of the header row; the chat intent carries that member's chat id.
        assertEquals("hxd2", chatOf(members, list, 1).getStringExtra("userId"));

        // Switching to the second tab must bring in 13800000003 and drop 13800000001.
        members.findViewById(R.id.radiobutton1).performClick();
        TestSupport.waitFor(() -> column(list, R.id.textView3).contains("13800000003"));
        assertFalse(column(list, R.id.textView3).contains("13800000001"));
    }

    /** Registers phone invited by inviter ("" for none) the way the face-to-face screen does. */
    private static void register(String phone, String inviter) {
        // Runs the same chain as the face-to-face screen directly through YUser. getCode returns
        // its result at once with data.sms_token; check is called with the stub server's code for
        // the phone, and Register runs inside check's callback. The one-element array lets the
        // nested anonymous callback set a flag that the waitFor lambda can read.
        YUser user = YUser.getInstance();
        String smsToken = user.getCode(phone, RuntimeEnvironment.getApplication(), YUrl.SEND_CODE).data.sms_token;
        boolean[] done = new boolean[1];
        user.check(phone, StubServer.smsCode(phone), smsToken, inviter, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                user.Register(phone, TestSupport.PASSWORD, inviter, smsToken, true, new YResultCallback() {
                    @Override
                    public void result(YResultBean bean) {
                        done[0] = true;
                    }
                });
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }

    @Test
    public void searchKeepsItsKeywordOnLaterPages() {
        // The key is zero-padded to seven digits (42 becomes "0000042"). That makes "1370"+key and
        // "1360"+key 11-digit phones, and "15"+i+key+"0" also 11 digits (2+1+7+1).
        String key = String.format("%07d", new Random().nextInt(10000000));
        String inviter = "1370" + key;
        TestSupport.waitFor(() -> true);
        register(inviter, "");
        register("1360" + key, inviter);
        for (int i = 0; i < 7; i++) {
            register("15" + i + key + "0", inviter);
        }
        TestSupport.login(inviter);
        Intent intent = new Intent().putExtra("url", YUrl.USERS_MORE).putExtra("title", "直推用户").putExtra("type", "1");
        HMemberActivity members = Robolectric.buildActivity(HMemberActivity.class, intent).setup().get();
        ListView list = (ListView) members.findViewById(R.id.listView);
        TestSupport.waitFor(() -> column(list, R.id.textView3).contains("1360" + key));
        ((SearchView) members.findViewById(R.id.searchView)).setQuery(key + "0", false);
        TestSupport.waitFor(() -> !column(list, R.id.textView3).contains("1360" + key));
        // Selecting the last row, idling the main looper for 100 ms, then sending
        // SCROLL_STATE_IDLE to the registered scroll listener imitates reaching the end of the
        // list. The checks then require exactly seven rows with "15"+6+key+"0" at index 6, so any
        // later page must still honour the search keyword.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> column(list, R.id.textView3).size() >= 7);
        assertEquals("15" + 6 + key + "0", column(list, R.id.textView3).get(6));
        assertEquals(7, column(list, R.id.textView3).size());
    }

    @Test
    public void goldMemberEntryHiddenForLevel3() {
        TestSupport.login("13800000002");
        HMemsActivity menu = Robolectric.buildActivity(HMemsActivity.class).setup().get();
        // For 13800000002 the menu hides textView4 while textView3 stays visible.
        assertEquals(View.GONE, menu.findViewById(R.id.textView4).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textView3).getVisibility());
    }

    @Test
    public void chiefShowsUplineAndOpensChat() {
        TestSupport.login("13800000001");
        HChiefActivity chief = Robolectric.buildActivity(HChiefActivity.class).setup().get();
        ListView list = (ListView) chief.findViewById(R.id.listView);
        // The upline list must hold exactly one data row for 13800000001, the user 13800000000.
        TestSupport.waitFor(() -> column(list, R.id.textView3).size() == 1);
        assertEquals("13800000000", column(list, R.id.textView3).get(0));
        assertEquals("积分达人", column(list, R.id.textView2).get(0));
        Intent chat = chatOf(chief, list, 1);
        assertEquals("hxd1", chat.getStringExtra("userId"));
        // The chat intent carries the upline's chat id as userId and the phone as nickname2.
        assertEquals("13800000000", chat.getStringExtra("nickname2"));
    }

    @Test
    public void friendsListInvitedUsers() {
        TestSupport.login(TestSupport.USER);
        HFriendActivity friends = Robolectric.buildActivity(HFriendActivity.class).setup().get();
        TextView title = (TextView) friends.findViewById(R.id.textView);
        // The title filling in marks the load as done, and the list is read without another wait.
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertTrue(title.getText().toString().startsWith("共推荐"));
        ListView list = (ListView) friends.findViewById(R.id.listView);
        assertTrue(column(list, R.id.textView3).contains("13800000001"));
    }

    @Test
    public void achievementsShowOwnAndTeamTotals() {
        TestSupport.login(TestSupport.USER);
        HMyScoreActivity score = Robolectric.buildActivity(HMyScoreActivity.class).setup().get();
        ListView own = (ListView) score.findViewById(R.id.listView1);
        ListView team = (ListView) score.findViewById(R.id.listView2);
        // Waits for two team rows. Both lists must have exactly one header, which is the row
        // column() skips.
        TestSupport.waitFor(() -> column(team, R.id.textView1).size() == 2);
        assertTrue(((TextView) score.findViewById(R.id.textView1)).getText().toString().startsWith("您自2023-03-15加入"));
        assertEquals("合计累计", column(own, R.id.textView1).get(0));
        assertEquals("180天累计", column(own, R.id.textView1).get(1));
        assertEquals(1, own.getHeaderViewsCount());
        assertEquals(1, team.getHeaderViewsCount());
    }
}
