package hzkj.hzkj_data_library.data.model.ekinder.purchase

/**
 * EKinder 代购封装类API口接口
 */
interface ModelPurchaseInterface {

    /**
     * 获取代购类型
     */
    fun _get_purchase_type_list(_map:Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /**
     * 获取代购待处理列表
     */
    fun _get_purchase_handle_list(_map:Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /**
     * 获取代购信息
     */
    fun _get_purchase_info(_map:Map<String,Any>):Any?

    /**
     * 获取代购列表
     */
    fun _get_purchase_list(_map:Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /**
     * 添加代购信息
     */
    fun _insert_purchase_model(_map:Map<String,Any>): Any?

    /**
     * 编辑代购信息
     */
    fun _update_purchase_model(_map:Map<String,Any>): Any?

    /**
     * 删除代购信息
     */
    fun _delete_purchase_model(_map:Map<String,Any>): Any?

    /**
     * 审核代购信息
     */
    fun _auditing_purchase_model(_map:Map<String,Any>): Any?

}
