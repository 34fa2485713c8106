/*
 * Implements ModelChipInterface by forwarding every call to get_cache(). The two reads call
 * _bridg_object with a fresh chip model. Insert, update and delete pass only the map to
 * _bridg_result. All five methods are @Synchronized on this instance.
 */
package hzkj.hzkj_data_library.data.model.ekinder.chip

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel

/*** 芯片 ***/
class ModelHzChipImpl: ModelChipInterface {
    /*** 获取 芯片信息列表 ***/
    @Synchronized
    override fun _get_chip_list(_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_map, _array, ChipListModel())
    }

    /*** 获取 芯片信息 ***/
    @Synchronized
    override fun _get_chip_info(_map: Map<String, Any>): Any? {
        // The single-record read takes no array parameter, so it always passes an empty array
        // here.
        return get_cache()._bridg_object(_map, arrayOf(), ChipInfoModel())
    }

    /*** 新增 芯片信息 ***/
    @Synchronized
    override fun _insert_chip_model(_map: Map<String, Any>): Any? {
        // Insert, update and delete make identical calls, so the map alone decides what the call
        // does.
        return get_cache()._bridg_result(_map)
    }

    /*** 更新 芯片信息 ***/
    @Synchronized
    override fun _update_chip_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /*** 删除 芯片信息 ***/
    @Synchronized
    override fun _delete_chip_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }
}
