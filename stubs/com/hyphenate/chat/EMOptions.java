// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's EMOptions (a native SDK, not served).
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
