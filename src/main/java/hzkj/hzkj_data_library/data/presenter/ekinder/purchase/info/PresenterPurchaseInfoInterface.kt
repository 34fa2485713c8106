/*
 * Declares one call that fetches a purchase record by integer id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.info

interface PresenterPurchaseInfoInterface {
    fun _get_purchase_info(_purchase_id: Int)
}
