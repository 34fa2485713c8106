/*
 * Keeps one lazily created ZLoadingDialog per instance to show a star loading indicator with hint
 * text, change that text, and dismiss it; a shown flag stops repeat show calls from restyling an
 * open dialog.
 */
package org.melsatia.kotlin.util.dialog

import android.content.Context
import android.graphics.Color
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

class LoadingUtil {

    private var _dialog : ZLoadingDialog? = null
    private var _init_dialog : Boolean = false
    private var _show_dialog : Boolean = false

    /**
     * Only the first call's context builds the dialog; while it is shown, later calls leave its
     * text unchanged.
     */
    fun _get_dialog(_context : Context, _content : String) {

        if (!_init_dialog && _dialog == null) {
            _dialog = ZLoadingDialog(_context)
            _init_dialog = true
        }

        _dialog?.let {

            if (!_show_dialog) {
                _show_dialog = true
                it.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                        .setLoadingColor(Color.parseColor("#49B993"))
                        .setHintText(_content)
                        .setHintTextSize(16f)
                        .setHintTextColor(Color.parseColor("#209e70"))
                        .setDurationTime(0.5)
                        .show()
            }
        }
    }

    fun _set_dialog_content(_content: String) {
        _dialog?.setHintText(_content)
    }

    /**
     * Clearing the flag lets the next show call display it again.
     */
    fun _get_dialog_dismiss() {
        _show_dialog = false
        _dialog?.dismiss()
    }
}
