package org.melsatia.com.utils.refresh.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The animators an item plays when it first comes into view; this default fades it in.
 */
public abstract class BaseAnimation {

    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
