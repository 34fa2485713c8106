// Stand-in for GSYVideoPlayer 2.1.x's GSYVideoPlayer (a native player, not served; not rebuilt): a
// plain player view over Android's VideoView. It plays the URL it is set up with once prepared,
// reports prepared/completed and progress to its listeners, and pauses, resumes and releases.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    protected final VideoView videoView;
    protected String url;
    protected StandardVideoAllCallBack callBack;
    protected LockClickListener lockClickListener;
    protected GSYVideoProgressListener progressListener;
    protected boolean needLockFull;
    private boolean playing;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) return;
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(duration > 0 ? position * 100 / duration : 0, videoView.getBufferPercentage(), position, duration);
            }
            postDelayed(this, 1000);
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callBack != null) callBack.onPrepared(url, "", 0);
                // Playback starts by itself once the source is prepared, and setUp already starts
                // preparing it. In GSYVideoPlayer, setUp only sets the source, and nothing plays
                // until the start button is tapped or startPlayLogic is called.
                videoView.start();
                playing = true;
                post(progress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (callBack != null) callBack.onAutoComplete(url, "", 0);
            }
        });
    }

    /** Used by GSYVideoOptionBuilder.build. */
    public void setUp(String url, StandardVideoAllCallBack callBack, LockClickListener lockClickListener,
                      GSYVideoProgressListener progressListener, boolean needLockFull) {
        this.url = url;
        this.callBack = callBack;
        this.lockClickListener = lockClickListener;
        this.progressListener = progressListener;
        this.needLockFull = needLockFull;
        if (url != null) videoView.setVideoPath(url);
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) videoView.pause();
    }

    public void onVideoResume() {
        if (playing && !videoView.isPlaying()) {
            videoView.start();
            post(progress);
        }
    }

    public void release() {
        playing = false;
        removeCallbacks(progress);
        videoView.stopPlayback();
    }
}
