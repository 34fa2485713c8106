// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's EMClient (a native SDK that reaches the
// vendor's cloud; not served and not rebuilt): a plain in-memory client that lets the app's code
// run. login succeeds for any non-empty user and password and keeps that user until logout;
// messages are kept locally by the chat manager. Nothing goes over the network.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final String TAG = "EMClient";
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMPushManager pushManager = new EMPushManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private String nick;
    private boolean debug;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) callback.onError(EMChatManager.INVALID_USER_NAME, "user name or password is empty");
            return;
        }
        synchronized (this) {
            currentUser = user;
        }
        if (debug) Log.d(TAG, "logged in as " + user);
        if (callback != null) callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
        nick = null;
    }

    /** The logged-in user, or null. */
    synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) return false;
        this.nick = nick;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
