/*
 * Stacks a content view and an empty-state view in one FrameLayout and switches which one is
 * visible. The empty view is built in the constructor and starts hidden, while the content view is
 * inflated later from a layout id and may be replaced.
 */
package org.melsatia.com.utils.refresh;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.melsatia.com.R;

/**
 * Holds a list's content view and the "no data" view (R.layout.layout_load_empty) and shows one
 * of them.
 */
public class LoadFrameLayout extends FrameLayout {

    public View contentView;
    public View emptyView;

    public LoadFrameLayout(Context context) {
        this(context, null);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_load_empty, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void setContentView(@LayoutRes int layoutResId) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // Index 0 puts the content under the empty view, so the empty view draws on top; a new
        // content view starts visible, whatever the last show call was.
        addView(contentView, 0);
    }

    public void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        emptyView.setVisibility(VISIBLE);
    }
}
