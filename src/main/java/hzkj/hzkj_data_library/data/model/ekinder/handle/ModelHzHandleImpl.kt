/*
 * Answers the pending-handle list request by handing it to _bridg_object on the object that
 * get_cache() returns.
 */
package hzkj.hzkj_data_library.data.model.ekinder.handle

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel

/**
 * EKinder 参数处理类API口业务处理
 */
class ModelHzHandleImpl: ModelHandleInterface {



    /**
     * 获取待处理列表
     */
    override fun _get_handle_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        // A new HandleListModel is built on every call. The interface defaults _array to empty, so
        // callers may leave it out.
        return get_cache()._bridg_object(_map,_array,HandleListModel())
    }

}
