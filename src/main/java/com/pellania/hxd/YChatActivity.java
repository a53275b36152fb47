/*
 * Opens a chat screen by passing this activity's intent extras to an EaseChatFragment placed in
 * R.id.container. Before that, if YUser already holds an account YInfo, it starts an asynchronous
 * login to the Hyphenate chat server using that account's uniqid and easemob fields. The fragment
 * is built without waiting for the login, whose outcome only reaches the log. The login runs on
 * every onCreate, including recreation after a configuration change.
 */
package com.pellania.hxd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.pellania.hxd.account.YUser;

public class YChatActivity extends FragmentActivity{
    private String toChatUsername,toChatNickname,avatar;
    int toChatType=1;
    boolean fakeMes=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super. onCreate (savedInstanceState);
        setContentView(R.layout.activity_ychat);

        //--------------测试登陆环信服务器------------//
        if( YUser.getInstance().getInfo() != null )
        {
            // Declared final so the anonymous login callback below can read it.
            final YInfo info = YUser.getInstance().getInfo();
            // login returns at once and reports later through the callback, so code after this
            // block cannot assume the user is logged in.
            EMClient.getInstance().login(info.uniqid, info.easemob, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Only after a successful login are the saved groups and conversations loaded
                    // into the SDK's memory.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", info.uniqid+ " 登录聊天服务器成功！");
                }

                @Override
                public void onError(int code, String error) {
                    Log.d("main", info.uniqid +" 登录聊天服务器失败！"+error+"username "+info.uniqid);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }

        toChatUsername = getIntent().getStringExtra("userId");
        // Without a chatType extra the chat type is 1, the same value the field starts with.
        toChatType = getIntent().getIntExtra("chatType", 1);
        toChatNickname= getIntent().getStringExtra("nickname2");

        avatar = getIntent().getStringExtra("avatar2");


        EaseChatFragment chatFragment=new EaseChatFragment();
        // Both identity pairs go into the arguments: nickname and avatar are copied straight from
        // the intent, while nickname2 and avatar2 come from the fields read above. A missing extra
        // is stored as null.
        Bundle args = new Bundle();
        args.putInt("chatType", toChatType);
        args.putString("userId", toChatUsername);
        args.putString("nickname", getIntent().getStringExtra("nickname"));
        args.putString("nickname2",toChatNickname);//用户nickname
        args.putString("title", getIntent().getStringExtra("title"));
        args.putString("avatar", getIntent().getStringExtra("avatar"));
        args.putString("avatar2", avatar);//用户头像
        chatFragment.setArguments(args);
        // After a configuration change the restored fragment is kept, so it is added only once.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }

    private Handler mhander = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {


        }
    };


}
