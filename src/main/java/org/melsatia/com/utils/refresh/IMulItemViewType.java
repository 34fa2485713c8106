/*
 * Maps each item and position to a view type, and each view type to a layout resource.
 */
package org.melsatia.com.utils.refresh;

import android.support.annotation.LayoutRes;

public interface IMulItemViewType<T> {
    int getItemViewType(int postion, T t);

    /**
     * same as {@link android.widget.BaseAdapter#getViewTypeCount()}
     */
    int getViewTypeCount();

    @LayoutRes
    int getLayoutId(int viewType);
}
