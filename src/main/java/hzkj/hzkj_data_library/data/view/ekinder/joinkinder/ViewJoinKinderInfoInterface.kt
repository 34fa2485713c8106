/*
 * Single callback that delivers a Boolean result, the interface name, a nullable ObjModel detail
 * and error text, with no paging values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel

interface ViewJoinKinderInfoInterface {
    fun _get_join_kinder_info(_result: Boolean, _interface_name: String, _model: JoinKinderInfoModel.MsgModel.ObjModel?, _error: String?)
}
