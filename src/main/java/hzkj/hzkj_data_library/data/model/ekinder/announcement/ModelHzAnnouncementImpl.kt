/*
 * Implements ModelAnnouncementInterface by forwarding every call to the object returned by
 * get_cache(). The two list reads call _bridg_object with the caller's map, the field array and a
 * new, empty list model. Insert, update and comment insert pass only the map to _bridg_result.
 * Every method is @Synchronized on this instance, so calls made through one instance run one at a
 * time.
 */
package hzkj.hzkj_data_library.data.model.ekinder.announcement

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel

/*** 消息公告 ***/
class ModelHzAnnouncementImpl: ModelAnnouncementInterface {

    //************************************************** get_ ***/
    /*** 获取 公告管理信息列表 ***/
    @Synchronized
    override fun _get_announcement_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        // A new model is built on each call, so no result object is shared between calls.
        return get_cache()._bridg_object(_map, _array, AnnouncementListModel())
    }

    /*** 获取 公告类型列表 ***/
    @Synchronized
    override fun _get_announcement_type_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_map, _array, AnnouncementTypeListModel())
    }

    //************************************************** insert_ ***/
    /*** 新增 公告管理信息 ***/
    @Synchronized
    override fun _insert_announcement_model(_map: Map<String, Any>): Any? {
        // Insert, update and comment insert all make this same call, so whatever tells them apart
        // must already be carried in _map.
        return get_cache()._bridg_result(_map)
    }

    //************************************************** update_ ***/
    /*** 更新 公告管理信息 ***/
    @Synchronized
    override fun _update_announcement_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    //************************************************** insert_ ***/
    /*** 新增 公告评论信息 ***/
    @Synchronized
    override fun _insert_announcement_comment_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }
}
