// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's group manager (a native SDK, not served):
// the app uses no groups, so there are none to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
