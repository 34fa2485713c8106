/*
 * Single callback that delivers a Boolean result, the interface name, a non-null list of ListModel
 * items, error text, and nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel

interface ViewJoinKinderListInterface {
    fun _get_join_kinder_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
