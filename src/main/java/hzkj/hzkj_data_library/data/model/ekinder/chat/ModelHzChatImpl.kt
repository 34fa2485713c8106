/*
 * Chat data calls, each synchronized on the instance and handed straight to the cache bridge. The
 * list calls pass a new model instance along with the map and array.
 */
package hzkj.hzkj_data_library.data.model.ekinder.chat

import hzkj.hzkj_data_library.base.class_.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel

/*** 聊天（单聊）: the map's _interface_name picks the endpoint ***/
open class ModelHzChatImpl : ModelChatInterface {

    /*** 获取 聊天记录列表 ***/
    @Synchronized
    override fun _get_chat_list(_http_request_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_http_request_map, _array, ChatPersonModel())
    }

    /*** 获取 表情列表 ***/
    @Synchronized
    override fun _get_chat_face_list(_http_request_map: Map<String, Any>, _array: Array<String>): Any? {
        return get_cache()._bridg_object(_http_request_map, _array, FaceModel())
    }

    /*** 新增 聊天信息 ***/
    @Synchronized
    override fun _insert_chat_model(_http_request_map: Map<String, Any>): Any? {
        // No model object is passed here: the insert goes through _bridg_result with the request
        // map alone.
        return get_cache()._bridg_result(_http_request_map)
    }
}
