package org.melsatia.com.app;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading base: isVisible follows whether the user sees the fragment (page of a ViewPager
 * or shown/hidden by a transaction), and lazyLoad runs each time it becomes visible. Subclasses
 * also call lazyLoad once their views are ready and load only when both hold.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisible(getUserVisibleHint());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisible(!hidden);
    }

    private void changeVisible(boolean visible) {
        isVisible = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
