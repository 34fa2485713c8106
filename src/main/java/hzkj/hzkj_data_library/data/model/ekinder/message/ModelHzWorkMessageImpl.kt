/*
 * Fetches the work-message list by handing it to _bridg_object on the object that get_cache()
 * returns.
 */
package hzkj.hzkj_data_library.data.model.ekinder.message

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel

/**
 * EKinder 消息工作类API口业务处理
 */
class ModelHzWorkMessageImpl: ModelMessageInterface {

    /**
     * 获取消息列表
     */
    override fun _get_message_list(
        _map: Map<String, Any>,
        _array: Array<String>
    ): Any? {
        // A new MessageWorkModel is built on each call. The interface gives _array no default, so
        // callers always pass it.
        return get_cache()._bridg_object(_map,_array,MessageWorkModel())
    }

}
