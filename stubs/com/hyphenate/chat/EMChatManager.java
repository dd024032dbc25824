package com.hyphenate.chat;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager: a sent message reaches both sides of a
 * 1:1 chat (each has it under the other's id) and every member of a group (under the group id).
 * Each user has their own conversations.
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
        String to = message.getTo();
        if (message.chatType == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(to);
            List<String> members = new ArrayList<>();
            // A group the service does not know reaches its sender only.
            members.add(group == null ? user : group.getOwner());
            if (group != null) members.addAll(group.getMembers());
            for (String member : members) conversation(member, to).add(message);
        } else {
            conversation(user, to).add(message);
            if (!to.equals(user)) conversation(to, user).add(message);
        }
    }

    private EMConversation conversation(String user, String id) {
        synchronized (conversations) {
            Map<String, EMConversation> own = conversations.get(user);
            if (own == null) {
                own = new HashMap<>();
                conversations.put(user, own);
            }
            EMConversation conversation = own.get(id);
            if (conversation == null) {
                conversation = new EMConversation();
                own.put(id, conversation);
            }
            return conversation;
        }
    }

    /** The current user's conversation with id, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            Map<String, EMConversation> mine = conversations.get(EMClient.getInstance().getCurrentUser());
            return mine == null ? null : mine.get(id);
        }
    }
}
