package hzkj.hzkj_data_library.data.model.ekinder.message

/**
 * EKinder 消息工作类API口接口
 */
interface ModelMessageInterface {

    /**
     * 获取消息列表
     */
    fun _get_message_list(_map:Map<String,Any>,_array:Array<String>): Any?
}
