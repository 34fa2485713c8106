/*
 * Declares the callbacks for an update flow. Update details arrive as a nullable
 * UpdateModel.MsgModel with optional error text. Download progress arrives as two integers, an
 * index and a progress value. The download outcome carries a success flag with non-null path and
 * error strings.
 */
package hzkj.hzkj_data_library.data.view

import hzkj.hzkj_data_library.data.entity.update.UpdateModel

interface ViewBaseUpdateInterface {
    //基础更新实体类接口
    fun _get_base_update_info(_result: Boolean, _interface_name: String, _model: UpdateModel.MsgModel?, _error: String?)

    //基础更新下载参数传递接口
    fun _get_base_update_param(_index: Int, _progress: Int)

    //基础更新下载参数返回接口
    fun _get_base_download_result(_result: Boolean, _success_file_path: String, _error: String)
}
