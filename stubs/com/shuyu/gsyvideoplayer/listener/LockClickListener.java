// Stand-in for GSYVideoPlayer 2.1.x's LockClickListener (a native player, not served): told when
// the full-screen lock button is tapped, and whether the screen is now locked.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
