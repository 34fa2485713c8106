/*
 * Declares one call for the purchase type list, given an integer _type.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.type

interface PresenterPurchaseTypeListInterface {
    fun _get_purchase_type_list(_type: Int)
}
