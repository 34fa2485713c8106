// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's EMMessage (a native SDK, not served): an
// outgoing message (text, image, voice or file) to one user, with its extension attributes and
// its status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    enum Type { TXT, IMAGE, VOICE, FILE }

    final Type type;
    final String to;
    /** The text, or the local path of the file sent. */
    final String body;
    final int length;
    final Map<String, Object> attributes = new HashMap<>();
    EMCallBack statusCallback;

    private EMMessage(Type type, String body, int length, String to) {
        this.type = type;
        this.body = body;
        this.length = length;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, content, 0, to);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginal, String to) {
        return new EMMessage(Type.IMAGE, imagePath, 0, to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int seconds, String to) {
        return new EMMessage(Type.VOICE, filePath, seconds, to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return new EMMessage(Type.FILE, filePath, 0, to);
    }

    public void setAttribute(String name, String value) { attributes.put(name, value); }
    public void setAttribute(String name, boolean value) { attributes.put(name, value); }
    public void setAttribute(String name, int value) { attributes.put(name, value); }
    public void setAttribute(String name, org.json.JSONObject value) { attributes.put(name, value); }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
