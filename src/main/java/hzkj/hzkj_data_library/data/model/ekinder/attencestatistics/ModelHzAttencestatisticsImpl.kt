/*
 * Implements ModelAttenceStatisticsInterface by passing each request map and field array to
 * get_cache()._bridg_object, together with a new, empty model of the matching list type. Both
 * methods are @Synchronized, so calls on one instance are serialized.
 */
package hzkj.hzkj_data_library.data.model.ekinder.attencestatistics

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel

/*** 考勤统计 ***/
class ModelHzAttencestatisticsImpl: ModelAttenceStatisticsInterface {

    /*** 获取 考勤统计班级列表 ***/
    @Synchronized
    override fun _get_attence_statistics_kinder_type_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        // The caller's array is passed through unchanged; when it is omitted, the interface's
        // default empty array is used.
        return get_cache()._bridg_object(_map, _array, AttenceStatisticsKinderTypeListModel())
    }

    /*** 获取 考勤统计信息列表 ***/
    @Synchronized
    override fun _get_attence_statistics_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_map, _array, AttenceStatisticsListModel())
    }
}
