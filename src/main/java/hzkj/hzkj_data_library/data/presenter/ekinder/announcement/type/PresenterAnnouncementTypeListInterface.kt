/*
 * Declares a single argument-free call for the announcement type list.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type

interface PresenterAnnouncementTypeListInterface {
    fun _get_announcement_type_list()
}
