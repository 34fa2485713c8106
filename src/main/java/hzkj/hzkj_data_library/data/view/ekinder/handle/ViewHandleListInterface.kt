/*
 * Declares a callback that delivers non-null ListModel entries nested in
 * HandleListModel.MsgModel.ObjModel, the same type the count callback receives whole. It also
 * passes the outcome flag, optional error text and the paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.handle

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewHandleListInterface {
    //获取处理信息列表
    fun _get_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
