/*
 * Declares the schedule query; if the string array is omitted, it defaults to empty.
 */
package hzkj.hzkj_data_library.data.model.ekinder.schedule

interface ModelScheduleInterface
{
    fun _get_schedule_has_kinder_info(_map: Map<String, Any>, _array: Array<String> = arrayOf()): Any?
}
