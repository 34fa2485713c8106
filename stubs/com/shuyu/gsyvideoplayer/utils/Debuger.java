// Stand-in for GSYVideoPlayer 2.1.x's Debuger (a native player, not served): error logging.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}
