// Stand-in for the Hyphenate chat SDK: conversations kept in memory, per logged-in user,
// each keyed by the id of the user (or group) it is held with.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversationsByOwner = new HashMap<>();

    /**
     * Empty here, whereas Hyphenate loads stored conversations from its local database; this stub
     * keeps them only in memory.
     */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = ownConversations();
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized List<EMConversation> getAllConversations() {
        return new ArrayList<>(ownConversations().values());
    }

    private Map<String, EMConversation> ownConversations() {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null)
            owner = "";
        Map<String, EMConversation> conversations = conversationsByOwner.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByOwner.put(owner, conversations);
        }
        return conversations;
    }
}
