package org.melsatia.com.utils.refresh;

import android.view.View;

/**
 * One listener serves every item type; branch on viewType to tell them apart.
 */
public interface OnItemClickListener {

    /**
     * Callback method to be invoked when an item has been clicked.
     *
     * @param view     The view that was clicked.
     * @param position The position in the adapter of the view being clicked.
     * @param viewType The view type of the item.
     */
    void onItemClick(View view, int position, int viewType);
}
