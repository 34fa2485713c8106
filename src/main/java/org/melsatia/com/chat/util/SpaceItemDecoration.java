/*
 * Gives every RecyclerView item mSpace pixels of margin on the left, right and bottom, and only
 * the first item a top margin too, so each gap between items is one space wide.
 */
package org.melsatia.com.chat.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    public SpaceItemDecoration(int _space) {
        this.mSpace = _space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        // Adapter position 0 is the first item in the data, whatever is currently scrolled into
        // view.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
