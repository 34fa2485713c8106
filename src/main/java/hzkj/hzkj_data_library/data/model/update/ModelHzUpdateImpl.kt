/*
 * Implements ModelUpdateInterface by passing the map, an empty string array and a new UpdateModel
 * to get_cache()._bridg_object, and returns its result.
 */
package hzkj.hzkj_data_library.data.model.update

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.update.UpdateModel

class ModelHzUpdateImpl : ModelUpdateInterface
{
    override fun _get_update_info(_map: Map<String, Any>): Any?
    {
        return get_cache()._bridg_object(_map,arrayOf<String>(),UpdateModel())
    }
}
