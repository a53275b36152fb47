/*
 * Shows the chat conversation list in a one-page ViewPager, with a header row above it that
 * previews the newest system notice. onCreate loads groups and conversations into the Hyphenate
 * client before building the adapter, so the conversation fragment has data to show. It then
 * requests notice page "1". The reply fills the header and compares the notice count with the
 * count YNoticeActivity saved in preferences to decide whether to show the new-notice badge.
 * Tapping a conversation opens YChatActivity with the peer's id, chat type, names and avatars.
 */
package com.pellania.hxd.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.exceptions.HyphenateException;
import com.pellania.hxd.BaseActivity;
import com.pellania.hxd.MyApplication;
import com.pellania.hxd.R;
import com.pellania.hxd.YChatActivity;
import com.pellania.hxd.YLog;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.YUtil;

import java.util.List;

public class YMessageActivity extends BaseActivity {

    private ViewPager viewPager;
    private MyAdapter adapter;
    private RelativeLayout relativeLayout1;
    private TextView mTVNotice;
    private TextView mTVTime1;
    /**
     * Notice page sent to the server; it is never changed, so only the first page is requested.
     */
    private String page = "1";
    /**
     * Badge image, made visible when the server has more notices than were last seen.
     */
    private ImageView mIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ymessage);
        findView();
        setOnListener();

        MyApplication.hasNew = false;

        // Both loads must run before the adapter is created, because getItem builds and refreshes
        // the conversation fragment from the client's in-memory conversations.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        // On a fresh onCreate the field is still null, so the adapter is created; the else branch
        // only triggers a refresh.
        if (adapter == null) {
            adapter = new MyAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        YUser.getInstance().notice(page, new YResultCallback() {
            @Override
            public void result(final YResultBean yResultBean) {
                super.result(yResultBean);
                // Needs success "1" and at least one notice; the first list entry is taken as the
                // one to preview.
                if (yResultBean.success.equals("1") && yResultBean.data.getList().size() > 0) {
                    final YNoticeEntity mes = (YNoticeEntity) yResultBean.data.getList().get(0);
                    // Views are changed through runOnUiThread so the callback can update them even
                    // if it runs on a worker thread.
                    YMessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mTVNotice.setText(mes.title);
                            mTVTime1.setText(mes.inputtime);
                            // The stored value is the list size YNoticeActivity saved on its last
                            // load, defaulting to 0. Example: stored 3, fetched 5, so the badge
                            // shows; stored 5, fetched 5, so it stays as laid out.
                            int count = mContext.getSharedPreferences("sp", Activity.MODE_PRIVATE).getInt(YUser.NOTICE, 0);
                            if (yResultBean.data.getList().size() > count) {
                                // show new
                                mIV.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the class name as the tag, so each fragment class is created and added to R.id.content
     * once and reused afterwards. Every other managed fragment is hidden and this one shown in a
     * single transaction.
     */
    protected void toogleFragment(Class<? extends Fragment> clazz) {
        FragmentManager manager = getSupportFragmentManager();
        String name = clazz.getName();

        FragmentTransaction ft = manager.beginTransaction();
        Fragment f = manager.findFragmentByTag(name);
        if (f == null) {
            try {
                f = clazz.newInstance();
                try {
                    ft.add(R.id.content, f, name);
                } catch(Exception e) {
                }
            } catch (Exception e) {
            }
        }

        List<Fragment> fragments = manager.getFragments();
        // getFragments can return null when the manager holds no fragments, so it is checked
        // before looping.
        if(fragments != null) {
            for(Fragment fd : fragments) {
                if(fd != null && !fd.equals(f))
                    ft.hide(fd);
            }
        }

        ft.show(f);
        ft.commit();
    }

    @Override
    protected void findView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout);
        mTVNotice = (TextView) findViewById(R.id.textView1);
        mTVTime1 = (TextView) findViewById(R.id.textView2);
        mIV = (ImageView) findViewById(R.id.imageView10);
        // The whole notice header row opens the full notice list.
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, YNoticeActivity.class));
            }
        });
    }

    @Override
    protected void setOnListener() {

    }

    /**
     * Supplies the pager's only page, the conversation list, and wires its item clicks to open a
     * chat.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                try {
                    EaseConversationListFragment fragment = new EaseConversationListFragment();
                    fragment.refresh();
                    fragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                        @Override
                        public void onListItemClicked(EMConversation conversation) {

                            Intent intent = new Intent(YMessageActivity.this, YChatActivity.class);
                            Log.d("", "uniqid " + conversation.conversationId());
                            intent.putExtra("userId", conversation.conversationId());
                            // Group conversations are passed as chat type 2; every other type is
                            // passed as 1.
                            intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
                            try {
                                String avatar = "";
                                String name = "";
                                // Prefers the peer's "nickname"/"avatar" attributes from their
                                // latest message. If only the current user has sent messages, it
                                // falls back to the last message's "nickname2"/"avatar2", which
                                // default to "". If a one-argument getStringAttribute throws, the
                                // name and avatar extras are skipped, but the chat still opens
                                // with its id and type.
                                EMMessage msg = conversation.getLatestMessageFromOthers();
                                if (msg != null) {
                                    name = msg.getStringAttribute("nickname");
                                    avatar = msg.getStringAttribute("avatar");
                                    YLog.d("", "name " + msg.getStringAttribute("nickname"));
                                    YLog.d("", "avatar " + msg.getStringAttribute("avatar"));
                                } else {
                                    EMMessage msg1 = conversation.getLastMessage();
                                    avatar = msg1.getStringAttribute("avatar2", "");
                                    name = msg1.getStringAttribute("nickname2", "");
                                }
                                // The current user's masked username and avatar go under
                                // nickname/avatar. The peer's name fills nickname2 and title, and
                                // the peer's avatar fills avatar2.
                                intent.putExtra("nickname", YUtil.getStarString(YUser.getInstance().getInfo().getUsername(), 3, 7, true));
                                intent.putExtra("nickname2", name);
                                intent.putExtra("title", name);
                                intent.putExtra("avatar", YUser.getInstance().getInfo().getAvatar());
                                intent.putExtra("avatar2", avatar);

                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    });
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only for positions other than 0, which getCount never allows, or when
            // building the fragment throws.
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
