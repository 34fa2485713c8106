/*
 * Splits _spacing between the columns by item position, so every cell keeps the same width.
 */
package hzkj.hzkj_data_library.ui.grid

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Even gaps between the cells of a grid of _span_count columns; with _include_edge the outer
 * border gets the same gap.
 */
class GridSpacingItemDecoration(private val _span_count: Int, private val _spacing: Int,
                                private val _include_edge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1) while a view is being removed; its offsets are left untouched.
        if (position < 0) return
        val column = position % _span_count
        if (_include_edge) {
            // Span 3 and spacing 30 give left/right of 30/10, 20/20 and 10/30.
            outRect.left = _spacing - column * _spacing / _span_count
            outRect.right = (column + 1) * _spacing / _span_count
            // Only the first row gets a top gap; the bottoms supply every gap below.
            if (position < _span_count) outRect.top = _spacing
            outRect.bottom = _spacing
        } else {
            // Span 3 and spacing 30 give 0/20, 10/10 and 20/0, so gaps appear only between
            // columns.
            outRect.left = column * _spacing / _span_count
            outRect.right = _spacing - (column + 1) * _spacing / _span_count
            if (position >= _span_count) outRect.top = _spacing
        }
    }
}
