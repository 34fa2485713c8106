/*
 * Serves each purchase request by forwarding it to the object that get_cache() returns, and holds
 * no state of its own. Reads send the caller's map, a key array and a newly built entity of the
 * matching purchase model type through _bridg_object. Writes send only the map through
 * _bridg_result.
 */
package hzkj.hzkj_data_library.data.model.ekinder.purchase

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel

/**
 * EKinder 代购封装类API口业务处理
 */
class ModelHzPurchaseImpl: ModelPurchaseInterface {
    /**
     * 获取代购类型
     */
    override fun _get_purchase_type_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        // The interface defaults _array to empty for this read, so callers may leave it out.
        return get_cache()._bridg_object(_map,_array,PurchaseTypeListModel())
    }

    /**
     * 获取代购待处理列表
     */
    override fun _get_purchase_handle_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        return get_cache()._bridg_object(_map,_array,PurchaseHandleListModel())
    }

    /**
     * 获取代购信息
     */
    override fun _get_purchase_info(_map: Map<String, Any>): Any? {
        // The info lookup takes no array and always passes an empty one.
        return get_cache()._bridg_object(_map, arrayOf(),PurchaseInfoModel())
    }

    /**
     * 获取代购列表
     */
    override fun _get_purchase_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        return get_cache()._bridg_object(_map,_array,PurchaseListModel())
    }

    /**
     * 添加代购信息
     */
    override fun _insert_purchase_model(_map: Map<String, Any>): Any? {
        // Insert, update, delete and audit share one body, so only the contents of _map tell the
        // operations apart.
        return get_cache()._bridg_result(_map)
    }

    /**
     * 编辑代购信息
     */
    override fun _update_purchase_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /**
     * 删除代购信息
     */
    override fun _delete_purchase_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

    /**
     * 审核代购信息
     */
    override fun _auditing_purchase_model(_map: Map<String, Any>): Any? {
        return get_cache()._bridg_result(_map)
    }

}
