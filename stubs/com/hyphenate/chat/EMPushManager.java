// Stand-in for the Easemob (Hyphenate) chat SDK 3.x's push manager (a native SDK, not served):
// there is no offline push here, so enabling it only records the wish.
package com.hyphenate.chat;

public class EMPushManager {
    private boolean offlinePush;

    public void enableOfflinePush() {
        offlinePush = true;
    }
}
