package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.handle

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterPurchaseHandleListInterface {
    fun _get_purchase_handle_list_refresh(_purchase_inst_id: Int)
    fun _get_purchase_handle_list_load(_purchase_inst_id: Int, _page: Int)
}
