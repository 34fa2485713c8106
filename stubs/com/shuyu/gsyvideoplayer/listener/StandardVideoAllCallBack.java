// Stand-in for GSYVideoPlayer 2.1.x's StandardVideoAllCallBack (a native player, not served): the
// player events the app's SampleListener handles; objects are the title and the video's index.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
