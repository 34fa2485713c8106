/*
 * Implements ModelReadtapeInterface by passing each count request to get_cache()._bridg_object
 * along with a new ReadtapeCountModel, and returns whatever that call yields.
 */
package hzkj.hzkj_data_library.data.model.ekinder.readtape

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeCountModel

class ModelHzReadTapeImpl : ModelReadtapeInterface
{
    override fun _get_readtape_count(_map: Map<String, Any>, _array: Array<String>): Any?
    {
        return get_cache()._bridg_object(_map,_array,ReadtapeCountModel())
    }
}
