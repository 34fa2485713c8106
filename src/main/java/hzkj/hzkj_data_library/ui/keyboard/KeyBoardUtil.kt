/*
 * Hides or shows the soft keyboard for one view through the InputMethodManager.
 */
package hzkj.hzkj_data_library.ui.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardUtil {

    fun _close_key_board(_context: Context, _view: View) {
        val imm = _context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(_view.windowToken, 0)
    }

    fun _open_key_board(_context: Context, _view: View) {
        // Focus is requested first, because showSoftInput does not act on a view without focus.
        _view.requestFocus()
        val imm = _context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(_view, InputMethodManager.SHOW_IMPLICIT)
    }
}
