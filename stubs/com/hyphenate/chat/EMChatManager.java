// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's chat manager (a native SDK, not served):
// keeps sent messages in memory, one conversation per user. A send while logged in is stored and
// reported to the message's status callback as a success; while logged out it fails with
// USER_NOT_LOGIN. There is no other side, so nothing is ever received.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    static final int INVALID_USER_NAME = 101;
    static final int USER_NOT_LOGIN = 201;
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(EMMessage message) {
        if (client.getCurrentUser() == null) {
            if (message.statusCallback != null) message.statusCallback.onError(USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        EMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(message.to);
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(message.to, conversation);
            }
        }
        synchronized (conversation) {
            conversation.messages.add(message);
        }
        if (message.statusCallback != null) message.statusCallback.onSuccess();
    }

    /** The conversation with the user, or null when there is no message with them. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /** Conversations live in memory only, so they are all loaded already. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
