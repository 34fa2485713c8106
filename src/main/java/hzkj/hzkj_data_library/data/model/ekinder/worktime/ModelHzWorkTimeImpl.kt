/*
 * Implements ModelWorkTimeInterface by delegating every call to get_cache(). The four reads go
 * through _bridg_object with a new entity instance for each query. The four writes (insert,
 * update, delete, auditing) go through _bridg_result with the map alone. The class holds no state
 * of its own.
 */
package hzkj.hzkj_data_library.data.model.ekinder.worktime

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel

class ModelHzWorkTimeImpl : ModelWorkTimeInterface
{
    override fun _get_work_time_type_list(_map: Map<String, Any>, _array: Array<String>): Any?
    {
        return get_cache()._bridg_object(_map,_array,WorkTimeTypeListModel())
    }

    override fun _get_work_time_handle_list(_map: Map<String, Any>, _array: Array<String>):Any?
    {
        return get_cache()._bridg_object(_map,_array,WorkTimeHandleListModel())
    }
    // This method has no string-array parameter, so it passes a new empty array in that slot of
    // _bridg_object.
    override fun _get_work_time_info(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_object(_map,arrayOf<String>(),WorkTimeInfoModel())
    }

    override fun _get_work_time_list(_map: Map<String, Any>, _array: Array<String>): Any?
    {
        return get_cache()._bridg_object(_map,_array,WorkTimeListModel())
    }

    // The insert, update, delete and auditing methods have identical bodies, and _bridg_result
    // receives nothing but _map. Whatever tells these operations apart must therefore be in the
    // map's contents.
    override fun _insert_work_time_model(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_result(_map)
    }

    override fun _update_work_time_model(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_result(_map)
    }

    override fun _delete_work_time_model(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_result(_map)
    }

    override fun _auditing_work_time_model(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_result(_map)
    }

}
