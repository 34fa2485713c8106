package hzkj.hzkj_data_library.data.model.ekinder.chip

/*** 芯片 ***/
interface ModelChipInterface{
    /*** 获取 芯片信息列表 ***/
    fun _get_chip_list(_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /*** 获取 芯片信息 ***/
    fun _get_chip_info(_map: Map<String, Any>): Any?

    /*** 新增 芯片信息 ***/
    fun _insert_chip_model(_map: Map<String,Any>): Any?

    /*** 更新 芯片信息 ***/
    fun _update_chip_model(_map: Map<String,Any>): Any?

    /*** 删除 芯片信息 ***/
    fun _delete_chip_model(_map: Map<String,Any>): Any?
}
