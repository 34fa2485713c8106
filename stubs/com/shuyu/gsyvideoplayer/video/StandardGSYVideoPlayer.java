// Stand-in for GSYVideoPlayer 2.1.x's StandardGSYVideoPlayer (a native player, not served; not
// rebuilt): the plain player view with a full-screen button. Full screen hides the status and
// action bars in the same view (there is no separate full-window player) and, when asked for,
// shows a lock button; turning back to portrait leaves it.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private final ImageView fullscreenButton;
    private final TextView lockButton;
    private boolean fullscreen;
    private boolean locked;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        lockButton = new TextView(context);
        lockButton.setText("锁定");
        lockButton.setTextColor(Color.WHITE);
        lockButton.setBackgroundColor(Color.DKGRAY);
        lockButton.setPadding(16, 16, 16, 16);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setText(locked ? "解锁" : "锁定");
                fullscreenButton.setEnabled(!locked);
                if (lockClickListener != null) lockClickListener.onClick(v, locked);
            }
        });
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        if (fullscreen) return;
        fullscreen = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (hideStatusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (hideActionBar && activity.getActionBar() != null) activity.getActionBar().hide();
        }
        if (needLockFull) lockButton.setVisibility(VISIBLE);
        if (callBack != null) callBack.onEnterFullscreen(url, "", 0);
    }

    /** Full screen stays in this view, so there is never a separate full-window player. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    /** Landscape enters full screen; portrait leaves it, unless the screen is locked. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, true, true);
        } else if (fullscreen && !locked) {
            fullscreen = false;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity.getActionBar() != null) activity.getActionBar().show();
            lockButton.setVisibility(GONE);
            if (callBack != null) callBack.onQuitFullscreen(url, "", 0);
        }
    }
}
