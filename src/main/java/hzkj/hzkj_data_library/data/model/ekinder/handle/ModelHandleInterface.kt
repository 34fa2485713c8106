package hzkj.hzkj_data_library.data.model.ekinder.handle

/**
 * EKinder 参数处理类API口接口
 */
interface ModelHandleInterface {


    /**
     * 获取待处理列表
     */
    fun _get_handle_list(_map:Map<String,Any>, _array: Array<String> = arrayOf()): Any?

}
