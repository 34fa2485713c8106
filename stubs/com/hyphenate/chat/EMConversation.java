// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's EMConversation (a native SDK, not served):
// the messages kept with one user and how many of them are unread.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final List<EMMessage> messages = new ArrayList<>();
    int unread;

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }
}
