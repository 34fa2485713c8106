/*
 * Declares a callback that delivers chip list entries in a non-null list whose elements may be
 * null. It also passes the outcome flag, optional error text and the paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chip

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewChipListInterface {
    //获取芯片列表
    fun _get_chip_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
