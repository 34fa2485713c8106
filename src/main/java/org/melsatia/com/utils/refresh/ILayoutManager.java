package org.melsatia.com.utils.refresh;

import android.support.v7.widget.RecyclerView;

/**
 * Check hasLayoutManager before relying on getLayoutManager returning a layout manager.
 */
interface ILayoutManager {

    /**
     * Gets layout manager.
     *
     * @return the layout manager
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * Determine whether there is a layout manager
     *
     * @return true if has layout manager
     */
    boolean hasLayoutManager();
}
