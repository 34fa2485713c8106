/*
 * Contract for fetching the chip list, either as a fresh first page or as the next page after one
 * already shown.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chip.list

interface PresenterChipListInterface {
    fun _get_chip_list_refresh(_search_key : String?)
    fun _get_chip_list_load(_search_key : String?, _page : Int)
}
