/*
 * Declares the contract for a presenter that submits one announcement's type id and JSON content.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result

interface PresenterAnnouncementResultInterface  {

    /**
     * 插入信息
     */
    fun _insert_announcement_info(_announcement_type_id:Int?,_announcement_json:String?)
}
