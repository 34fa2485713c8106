/*
 * Passes the width spec as both width and height spec to onMeasure, so the measured height follows
 * the width and the view stays square.
 */
package hzkj.hzkj_data_library.ui.square

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView as high as it is wide.
 */
class SquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImageView(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
