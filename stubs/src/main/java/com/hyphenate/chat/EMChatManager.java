// Stands in for the Hyphenate chat manager: sent text messages are kept in memory, one list per
// conversation (keyed by the other user's id).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    public void loadAllConversations() {
    }

    public synchronized void sendTextMessage(String to, String text) {
        getConversation(to).add(new EMMessage(EMClient.getInstance().getCurrentUser(), text));
    }

    public synchronized List<EMMessage> getConversation(String id) {
        List<EMMessage> messages = conversations.get(id);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(id, messages);
        }
        return messages;
    }
}
