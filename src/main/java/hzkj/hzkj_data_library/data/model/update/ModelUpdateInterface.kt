package hzkj.hzkj_data_library.data.model.update

/**
 * The returned value is untyped Any?; callers must cast it themselves.
 */
interface ModelUpdateInterface
{
    /**
     * 获取更新信息
     * @param _map Map<String, Any> 参数
     * @return Any? 结果
     */
    fun _get_update_info(_map: Map<String, Any>): Any?
}
