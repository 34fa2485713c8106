/*
 * Implements ModelScheduleInterface by forwarding the map and string array, together with a newly
 * created ScheduleIfKinderModel, to get_cache()._bridg_object and returning its result unchanged.
 */
package hzkj.hzkj_data_library.data.model.ekinder.schedule

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel

class ModelHzScheduleImpl : ModelScheduleInterface
{
    override fun _get_schedule_has_kinder_info(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any?
    {
        return get_cache()._bridg_object(_map,_array,ScheduleIfKinderModel())
    }
}
