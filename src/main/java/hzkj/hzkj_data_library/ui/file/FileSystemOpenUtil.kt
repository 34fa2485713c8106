package hzkj.hzkj_data_library.ui.file

import android.app.Activity
import android.content.Intent

class FileSystemOpenUtil {

    /**
     * Opens the system picker for any openable file; the pick comes back to the activity's
     * onActivityResult under _request_code.
     */
    fun _open_system_file(_activity: Activity, _request_code: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        _activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), _request_code)
    }
}
