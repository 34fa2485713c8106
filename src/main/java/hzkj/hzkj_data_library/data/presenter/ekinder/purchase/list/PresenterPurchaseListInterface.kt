package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterPurchaseListInterface {
    fun _get_purchase_list_refresh(_type: Int)
    fun _get_purchase_list_load(_type: Int, _page: Int)
}
