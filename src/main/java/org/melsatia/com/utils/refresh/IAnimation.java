/*
 * Contract for animating item views as they load. It can enable loading with defaults or with a
 * given duration and animation, cancel it, or limit it to once.
 */
package org.melsatia.com.utils.refresh;

import android.support.v7.widget.RecyclerView;

import org.melsatia.com.utils.refresh.animation.BaseAnimation;

interface IAnimation{
    void addLoadAnimation(RecyclerView.ViewHolder holder);

    void setOnlyOnce(boolean onlyOnce);

    void enableLoadAnimation();

    void enableLoadAnimation(long duration, BaseAnimation animation);

    void cancelLoadAnimation();
}
