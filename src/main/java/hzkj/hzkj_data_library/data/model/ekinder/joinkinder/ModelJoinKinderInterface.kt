package hzkj.hzkj_data_library.data.model.ekinder.joinkinder

/**
 * EKinder 加入亲友类API口接口
 */
interface ModelJoinKinderInterface {

    /**
     * 获取加入亲友类型
     */
    fun _get_join_kinder_type_list(_map:Map<String,Any>,_array:Array<String>): Any?

    /**
     * 获取加入亲友待处理列表
     */
    fun _get_join_kinder_handle_list(_map:Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /**
     * 获取加入亲友信息
     */
    fun _get_join_kinder_info(_map:Map<String,Any>): Any?

    /**
     * 获取加入亲友列表
     */
    fun _get_join_kinder_list(_map:Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /**
     * 添加加入亲友信息
     */
    fun _insert_join_kinder_model(_map:Map<String,Any>): Any?

    /**
     * 编辑加入亲友信息
     */
    fun _update_join_kinder_model(_map:Map<String,Any>): Any?

    /**
     * 删除加入亲友信息
     */
    fun _delete_join_kinder_model(_map:Map<String,Any>): Any?

    /**
     * 审核加入亲友信息
     */
    fun _auditing_join_kinder_model(_map:Map<String,Any>): Any?

}
