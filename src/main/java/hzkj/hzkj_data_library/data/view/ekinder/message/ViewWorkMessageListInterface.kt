/*
 * Single callback that delivers a Boolean result, the interface name, a non-null list of ListModel
 * items, error text, and nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.message

import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel

interface ViewWorkMessageListInterface {
    fun _get_work_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)

}
