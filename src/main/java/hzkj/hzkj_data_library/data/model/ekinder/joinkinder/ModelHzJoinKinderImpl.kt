/*
 * Serves each join-kinder request by forwarding it to the object that get_cache() returns. The
 * four reads send the caller's map, a key array and a newly built entity of the matching model
 * type to _bridg_object. The four writes send only the map to _bridg_result. The class keeps no
 * state, so its calls need no particular order.
 */
package hzkj.hzkj_data_library.data.model.ekinder.joinkinder

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel

/**
 * EKinder 加入亲友类API口业务处理
 */
class ModelHzJoinKinderImpl: ModelJoinKinderInterface {

    /**
     * 获取加入亲友类型
     */
    override fun _get_join_kinder_type_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        // The interface gives _array no default for this read, so callers must always supply it,
        // unlike the other list reads.
        return get_cache()._bridg_object(_map,_array,JoinKinderTypeListModel())
    }

    /**
     * 获取加入亲友待处理列表
     */
    override fun _get_join_kinder_handle_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        return get_cache()._bridg_object(_map,_array,JoinKinderHandleListModel())
    }

    /**
     * 获取加入亲友信息
     */
    override fun _get_join_kinder_info(_map: Map<String, Any>): Any? {
        // The info lookup takes no array and always passes an empty one.
        return get_cache()._bridg_object(_map, arrayOf(),JoinKinderInfoModel())
    }

    /**
     * 获取加入亲友列表
     */
    override fun _get_join_kinder_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        return get_cache()._bridg_object(_map,_array,JoinKinderListModel())
    }

    /**
     * 添加加入亲友信息
     */
    override fun _insert_join_kinder_model(_map: Map<String, Any>): Any? {
        // Insert, update, delete and audit have identical bodies, so whatever tells them apart
        // travels inside _map.
        return get_cache()._bridg_result(_map)
    }

    /**
     * 编辑加入亲友信息
     */
    override fun _update_join_kinder_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /**
     * 删除加入亲友信息
     */
    override fun _delete_join_kinder_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /**
     * 审核加入亲友信息
     */
    override fun _auditing_join_kinder_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

}
