/*
 * Declares a callback that delivers announcement list entries. The list is never null, but its
 * elements may be, so receivers must check each entry. It also passes the outcome, error and
 * paging arguments in the same shape as the base object callback.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewAnnouncementListInterface {
    //获取公告列表数据
    fun _get_announcement_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
