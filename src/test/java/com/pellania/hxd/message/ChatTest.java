/*
 * Sends a text in YChatActivity and checks that it shows there. Then it checks that
 * YMessageActivity lists the conversation under the peer's nickname and that tapping the row
 * reopens the chat with the same extras. The chat's views are reached by a depth-first walk under
 * R.id.container. The walk picks out views by type, not id: every EditText gets the text and every
 * Button is clicked. The conversation list is the root view of the EaseConversationListFragment
 * found among the activity's fragments.
 */
package com.pellania.hxd.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.pellania.hxd.R;
import com.pellania.hxd.TestSupport;
import com.pellania.hxd.YChatActivity;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.YUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: a text sent to a member shows in the messages screen's conversation list, which reopens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Pre-order walk: each view is added before its children, so out holds the whole subtree with
     * the root first.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<View> views(YChatActivity chat) {
        List<View> all = new ArrayList<>();
        collect(chat.findViewById(R.id.container), all);
        return all;
    }

    /**
     * A message bubble is recognised by text ending in ": " plus the message, e.g. "小李: hi".
     * EditTexts are skipped so the input box, if it still holds the text, cannot count as a shown
     * message.
     */
    private static boolean shows(YChatActivity chat, String text) {
        for (View v : views(chat)) {
            if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    private static ListView conversationList(YMessageActivity messages) {
        List<Fragment> fragments = messages.getSupportFragmentManager().getFragments();
        // getFragments() can return null in the support library, so an empty list stands in for
        // it.
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f instanceof EaseConversationListFragment) {
                return (ListView) f.getView();
            }
        }
        return null;
    }

    @Test
    public void sentTextListedInMessagesAndReopensTheChat() {
        TestSupport.login(TestSupport.USER);
        // The sender nickname is the masked form YUtil builds from the username; the reopened chat
        // must carry this same value.
        String me = YUtil.getStarString(YUser.getInstance().getInfo().getUsername(), 3, 7, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YChatActivity.class)
                .putExtra("userId", "hxd2").putExtra("chatType", 1).putExtra("nickname", me)
                .putExtra("nickname2", "小李").putExtra("title", "小李")
                .putExtra("avatar", YUser.getInstance().getInfo().getAvatar()).putExtra("avatar2", "static/avatar2.png");
        YChatActivity chat = Robolectric.buildActivity(YChatActivity.class, intent).setup().get();
        String text = "你好，积分怎么报单？" + System.nanoTime();
        for (View v : views(chat)) {
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
            }
        }
        // Every Button under the container is clicked, and the send action is expected to be among
        // them.
        for (View v : views(chat)) {
            if (v instanceof Button) {
                v.performClick();
            }
        }
        assertTrue(shows(chat, text));

        YMessageActivity messages = Robolectric.buildActivity(YMessageActivity.class).setup().get();
        TestSupport.waitFor(() -> conversationList(messages) != null);
        ListView conversations = conversationList(messages);
        // If several rows match, the last one wins. If none match, position stays -1 and getView
        // fails.
        int position = -1;
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (((EMConversation) conversations.getAdapter().getItem(i)).conversationId().equals("hxd2")) {
                position = i;
            }
        }
        View row = conversations.getAdapter().getView(position, null, conversations);
        // The row is a single TextView holding the peer's nickname and the last message, separated
        // by a newline.
        assertEquals("小李\n" + text, ((TextView) row).getText().toString());

        conversations.performItemClick(row, position, position);
        Intent reopen = shadowOf(messages).getNextStartedActivity();
        assertEquals(YChatActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("hxd2", reopen.getStringExtra("userId"));
        assertEquals(1, reopen.getIntExtra("chatType", 0));
        assertEquals("小李", reopen.getStringExtra("nickname2"));
        assertEquals(me, reopen.getStringExtra("nickname"));
        // recreate() rebuilds the activity as on a configuration change. Afterwards the message
        // must still show, and only one non-null fragment may exist, so recreation must not add a
        // second chat fragment.
        YChatActivity again = Robolectric.buildActivity(YChatActivity.class, reopen).setup().recreate().get();
        assertTrue(shows(again, text));
        assertEquals(1L, again.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
    }
}
