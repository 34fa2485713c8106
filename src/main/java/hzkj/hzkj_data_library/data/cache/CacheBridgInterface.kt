/*
 * Declares the bridge contract for posting requests, wrapping results and clearing cached entries,
 * plus the shared cache name.
 */
package hzkj.hzkj_data_library.data.cache

interface CacheBridgInterface {

    /**
     * 存储本地对象数据桥梁
     */
    fun _bridg_object(_map: Map<String, Any?>, _interface_append: Array<String>,
                      _parse_object: Any, vararg _cache_type: Int):Any?

    /**
     * 存储结果桥梁
     */
    fun _bridg_result(_map: Map<String, Any>):Any?

    /**
     * 清理某缓存
     */
    fun _clear_cache(_interface_name: String, _interface_append: Array<String>): Boolean?

    companion object{
        /**
         * 缓存名称
         */
        var _HZ_CACHE_GLOBAL_NAME: String = "HZ_DATA"
            // The name can be read everywhere but only assigned inside the companion, which never
            // reassigns it.
            private set
    }
}
