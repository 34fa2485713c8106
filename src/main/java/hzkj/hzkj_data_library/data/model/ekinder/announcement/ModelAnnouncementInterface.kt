package hzkj.hzkj_data_library.data.model.ekinder.announcement

/*** 消息公告 ***/
interface ModelAnnouncementInterface{

    //************************************************** get_ ***/
    /*** 获取 公告管理信息列表 ***/
    fun _get_announcement_list(_map: Map<String,Any>, _array: Array<String> = arrayOf()): Any?

    /*** 获取 公告类型列表 ***/
    fun _get_announcement_type_list(_map: Map<String,Any>, _array: Array<String> = arrayOf()): Any?

    //************************************************** insert_ ***/
    /*** 新增 公告管理信息 ***/
    fun _insert_announcement_model(_map: Map<String,Any>): Any?

    //************************************************** update_ ***/
    /*** 更新 公告管理信息 ***/
    fun _update_announcement_model(_map: Map<String,Any>): Any?

    //************************************************** insert_ ***/
    /*** 新增 公告评论信息 ***/
    fun _insert_announcement_comment_model(_map: Map<String,Any>): Any?
}
