/*
 * Implements ModelGardenStandInterface by forwarding each call to get_cache(). The list and
 * single-record reads go to _bridg_object with a new, empty model. Insert, update and delete hand
 * only the map to _bridg_result. Every method is @Synchronized on this instance, so calls through
 * it run one at a time.
 */
package hzkj.hzkj_data_library.data.model.ekinder.gardenstand

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel

/*** 食谱表模块 ***/
class ModelHzGardenStandImpl: ModelGardenStandInterface{

    /*** 获取 食谱信息列表 ***/
    @Synchronized
    override fun _get_gardenstand_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_map, _array, GardenStandListModel())
    }

    /*** 获取 食谱信息 ***/
    @Synchronized
    override fun _get_gardenstand_info(_map: Map<String, Any>): Any? {
        // Callers pass no field array to the info read, so an empty one is supplied here.
        return get_cache()._bridg_object(_map, arrayOf(), GardenStandInfoModel())
    }

    /*** 新增 食谱信息 ***/
    @Synchronized
    override fun _insert_gardenstand_model(_map: Map<String, Any>): Any? {
        // All three writes send the same bare map, so the map's contents alone decide which change
        // is made.
        return get_cache()._bridg_result(_map)
    }

    /*** 更新 食谱信息 ***/
    @Synchronized
    override fun _update_gardenstand_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /*** 删除 食谱信息 ***/
    @Synchronized
    override fun _delete_gardenstand_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }
}
