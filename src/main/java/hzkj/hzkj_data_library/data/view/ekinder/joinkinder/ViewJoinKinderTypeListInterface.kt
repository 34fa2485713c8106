/*
 * Single callback that delivers a Boolean result and interface name, a list of ObjModel entries
 * rather than nested ListModel items, error text, and nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel

interface ViewJoinKinderTypeListInterface {
    fun _get_join_kinder_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
