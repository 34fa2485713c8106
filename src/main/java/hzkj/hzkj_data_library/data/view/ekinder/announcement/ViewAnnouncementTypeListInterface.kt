/*
 * Declares a callback that delivers announcement category entries. The list is non-null but its
 * ObjModel elements are nullable. It also passes the same outcome, error and paging arguments as
 * the base object callback.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel

import java.util.ArrayList
import java.util.HashMap

interface ViewAnnouncementTypeListInterface {
    //获取公告分类列表数据
    fun _get_announcement_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
