/*
 * Declares a callback that delivers one non-null HandleListModel.MsgModel.ObjModel, the same type
 * that contains the ListModel entries delivered by the handle list callback, along with the
 * outcome and paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.handle

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel

import java.util.HashMap

interface ViewHandleCountInterface {
    //获取处理信息
    fun _get_handle_count(_result: Boolean, _interface_name: String, _model: HandleListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
