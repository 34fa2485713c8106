/*
 * Single callback that delivers a Boolean result and interface name, a list of ObjModel entries
 * rather than nested ListModel items, error text, and nullable page, refresh and extra-map values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel

interface ViewPurchaseTypeListInterface {
    fun _get_purchase_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?)
}
