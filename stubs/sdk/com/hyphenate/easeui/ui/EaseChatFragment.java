// Stand-in for the EaseUI chat screen: shows one in-memory conversation and sends texts into it.
// Every sent text carries "nickname"/"avatar" (sender) and "nickname2"/"avatar2" (receiver).
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseChatFragment extends Fragment {

    private EMConversation conversation;
    private String nickname, nickname2, avatar, avatar2;
    private ScrollView scrollView;
    private LinearLayout messageList;
    private EditText input;

    /**
     * Builds its views in code rather than from EaseUI's layouts. It has only a text field and a
     * send button, with none of EaseUI's voice, emoji or picture input.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String userId = args.getString("userId");
        EMConversation.EMConversationType type = args.getInt("chatType", 1) == 2
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        conversation = EMClient.getInstance().chatManager().getConversation(userId, type, true);
        nickname = args.getString("nickname");
        nickname2 = args.getString("nickname2");
        avatar = args.getString("avatar");
        avatar2 = args.getString("avatar2");
        String title = args.getString("title");

        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(title != null ? title : userId);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (EMMessage message : conversation.getAllMessages())
            showMessage(message);
        return root;
    }

    /**
     * Unlike EaseUI, which sends each message through the chat manager to the chat server, the
     * text is only appended to the in-memory conversation, so it reaches no other device or user.
     */
    private void sendText(String text) {
        if (text.trim().isEmpty())
            return;
        EMMessage message = EMMessage.createTxtSendMessage(text, conversation.conversationId());
        message.setAttribute("nickname", nickname);
        message.setAttribute("avatar", avatar);
        message.setAttribute("nickname2", nickname2);
        message.setAttribute("avatar2", avatar2);
        conversation.appendMessage(message);
        showMessage(message);
        input.setText("");
    }

    private void showMessage(EMMessage message) {
        String name = message.getStringAttribute("nickname", null);
        TextView row = new TextView(getContext());
        row.setText((name != null ? name : message.getFrom()) + ": " + message.getText());
        row.setPadding(24, 12, 24, 12);
        messageList.addView(row);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
