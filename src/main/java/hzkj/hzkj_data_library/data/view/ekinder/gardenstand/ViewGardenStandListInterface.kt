/*
 * Declares a callback that delivers garden stand elements as a non-null list of non-null ListModel
 * entries. It also passes the outcome flag, optional error text and the optional paging and
 * extra-data arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.gardenstand

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewGardenStandListInterface {
    //获取园所站元素列表
    fun _get_gardenstand_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
