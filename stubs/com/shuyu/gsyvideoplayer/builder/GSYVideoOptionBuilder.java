// Stand-in for GSYVideoPlayer 2.1.x's GSYVideoOptionBuilder (a native player, not served): the
// options build() sets on a player. The URL, the listeners and the full-screen lock are applied;
// touch gestures, auto-rotation, animations, seek ratio and caching are accepted and not applied.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private boolean needLockFull;
    private StandardVideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) { return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) { return this; }
    public GSYVideoOptionBuilder setLockLand(boolean lockLand) { return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean animation) { return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) { this.needLockFull = needLockFull; return this; }
    public GSYVideoOptionBuilder setSeekRatio(float ratio) { return this; }
    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { return this; }
    public GSYVideoOptionBuilder setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) { this.callBack = callBack; return this; }
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) { lockClickListener = listener; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) { progressListener = listener; return this; }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, callBack, lockClickListener, progressListener, needLockFull);
    }
}
