/*
 * Single callback that delivers a Boolean result, the interface name, a nullable ObjModel detail
 * and error text, with no paging values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel

interface ViewPurchaseInfoInterface {
    fun _get_purchase_info(_result: Boolean, _interface_name: String, _model: PurchaseInfoModel.MsgModel.ObjModel?, _error: String?)
}
