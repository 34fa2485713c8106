package hzkj.hzkj_data_library.data.model.ekinder.gardenstand

/*** 食谱接口 ***/
interface ModelGardenStandInterface{

    /*** 获取 食谱信息列表 ***/
    fun _get_gardenstand_list(_map: Map<String,Any>,_array: Array<String> = arrayOf()): Any?

    /*** 获取 食谱信息 ***/
    fun _get_gardenstand_info(_map: Map<String, Any>): Any?

    /*** 新增 食谱信息 ***/
    fun _insert_gardenstand_model(_map: Map<String,Any>): Any?

    /*** 更新 食谱信息 ***/
    fun _update_gardenstand_model(_map: Map<String,Any>): Any?

    /*** 删除 食谱信息 ***/
    fun _delete_gardenstand_model(_map: Map<String,Any>): Any?
}
