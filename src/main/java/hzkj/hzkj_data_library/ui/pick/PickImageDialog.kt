/*
 * Button ids map to pick codes, 1 for pictures and 2 for videos. Each pick closes the dialog
 * before it hands the host activity to CameraUtil.
 */
package hzkj.hzkj_data_library.ui.pick

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.hzkj.pro.hzkj_android_data.R

import hzkj.hzkj_data_library.ui.camera.CameraUtil

/**
 * Asks whether to add pictures or videos and opens that picker for the activity; the picked files
 * come back to the activity's onActivityResult (PictureConfig.CHOOSE_REQUEST).
 */
class PickImageDialog(private val _context: Context) : Dialog(_context) {

    private var _listener: PickImageDialogInterface? = null

    interface PickImageDialogInterface {
        fun _result_file_path(_path: String, _type: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pick_image)
        // The views must exist in dialog_pick_image, or !! throws here.
        findViewById<View>(R.id._pick_dialog_image)!!.setOnClickListener { _pick(1) }
        findViewById<View>(R.id._pick_dialog_video)!!.setOnClickListener { _pick(2) }
        findViewById<View>(R.id._pick_dialog_cancel)!!.setOnClickListener { dismiss() }
    }

    fun _set_type_all(_param_listener: PickImageDialogInterface) {
        _listener = _param_listener
    }

    private fun _pick(_type: Int) {
        // The dialog closes even when nothing is opened afterwards.
        dismiss()
        // A context that is not an Activity has no onActivityResult to return to, so the pick ends
        // here.
        val activity = _context as? Activity ?: return
        // Any code other than 1 opens the video picker; both pickers are passed the count nine.
        if (_type == 1) CameraUtil()._get_image_all(activity, 9) else CameraUtil()._get_video_all(activity, 9)
    }
}
