/*
 * Callback for a long press on an item, giving its position and view type.
 */
package org.melsatia.com.utils.refresh;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position, int viewType);
}
