package com.hyphenate.chat;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager: sending stores the message in the current
 * user's conversation with its receiver (user or group id). Each user has their own conversations.
 */
public class EMChatManager {

    /** Conversations by user, then by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    EMChatManager() {
    }

    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            Log.w("EMChatManager", "not logged in, message to " + message.getTo() + " not sent");
            return;
        }
        message.sent(user);
        EMConversation conversation;
        synchronized (conversations) {
            Map<String, EMConversation> mine = conversations.get(user);
            if (mine == null) {
                mine = new HashMap<>();
                conversations.put(user, mine);
            }
            conversation = mine.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation();
                mine.put(message.getTo(), conversation);
            }
        }
        conversation.add(message);
    }

    /** The current user's conversation with id, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            Map<String, EMConversation> mine = conversations.get(EMClient.getInstance().getCurrentUser());
            return mine == null ? null : mine.get(id);
        }
    }
}
