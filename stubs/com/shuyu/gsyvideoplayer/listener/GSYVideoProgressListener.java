// Stand-in for GSYVideoPlayer 2.1.x's GSYVideoProgressListener (a native player, not served):
// playback progress while playing (percentages, then position and duration in ms).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
