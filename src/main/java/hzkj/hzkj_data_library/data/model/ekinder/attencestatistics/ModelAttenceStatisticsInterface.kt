package hzkj.hzkj_data_library.data.model.ekinder.attencestatistics

/*** 考勤统计 ***/
interface ModelAttenceStatisticsInterface{

    /*** 获取 考勤统计班级列表 ***/
    fun _get_attence_statistics_kinder_type_list(_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /*** 获取 考勤统计信息列表 ***/
    fun _get_attence_statistics_list(_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?
}
