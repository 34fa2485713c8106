package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list

/**
 * Refresh fetches the first page; load fetches _page.
 */
interface PresenterAnnouncementListInterface {
    fun _get_announcement_list_refresh()
    fun _get_announcement_list_load(_page: Int)
}
