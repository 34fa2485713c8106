package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterGardenStandListInterface {
    fun _get_gardenstand_list_refresh()
    fun _get_gardenstand_list_load(_page: Int)
}
