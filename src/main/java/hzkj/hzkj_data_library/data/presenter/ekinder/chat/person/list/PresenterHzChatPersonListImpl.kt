/*
 * Fetches a user's chat list from the model on a background thread and hands each page to a view
 * on the UI thread. A refresh always asks for page 1. A load asks for the page after the one
 * passed in and returns the load-or-refresh flag in a map. Both paths report a null reply or an
 * empty list as false with an empty list, and always pass _fp_tag true.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.person.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzChatImpl
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatPersonListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChatPersonListImpl(val _view : ViewChatPersonListInterface): PresenterChatPersonListInterface{
    /**
     * Refresh passes page 1 and a null _fp_map to the view, whereas a load always passes a map.
     */
    override fun _get_chat_person_list_refresh(_sendee_id: String?) {
        doAsync {
            val model = ModelHzChatImpl()

            // Branch and user ids default to "0" when there is no app context or the lookup yields
            // null.
            var _branch_id = "0"
            if(null != get_app_context())
                _branch_id = get_branch_id(get_app_context()!!) ?: "0"

            var _user_id = "0"
            if(null != get_app_context())
                _user_id = get_un_id(get_app_context()!!) ?: "0"

            // A null sendee id is sent as "0". page_size comes from the shared constant, so
            // refresh and load use the same page size.
            val _result = model._get_chat_list(mapOf("_interface_name" to "/api/user/selectUserChatList",
                    "page_no" to 1,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE,
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,
                    "sendee" to (_sendee_id ?: "0")))

            uiThread {
                if (null == _result) {
                    _view._get_chat_person_list(_result = false,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = ArrayList(),
                            _msg = "请求失败",
                            _page = 1,
                            _fp_tag = true,
                            _fp_map = null)
                    return@uiThread
                }
                val _chat_person = _result as ChatPersonModel
                // A null or empty obj is reported as false, so the view never gets true with an
                // empty list.
                if (null == _chat_person.obj || _chat_person.obj!!.size <= 0) {
                    _view._get_chat_person_list(_result = false,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = ArrayList(),
                            _msg = "数据为空",
                            _page = 1,
                            _fp_tag = true,
                            _fp_map = null)
                } else {
                    // Only this branch reports true, handing over the non-empty obj list.
                    _view._get_chat_person_list(_result = true,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = _chat_person.obj!!,
                            _msg = "请求成功",
                            _page = 1,
                            _fp_tag = true,
                            _fp_map = null)
                }
            }
        }
    }

    /**
     * _page is the last page the caller holds, and this method requests the next one.
     */
    override fun _get_chat_person_list_load(_sendee_id: String?, _page: Int, _load_or_refresh: Boolean) {
        // Kotlin parameters are read-only, so this local copy shadows _page to allow the
        // increment, and the async block below captures it.
        var _page = _page
        // Example: a caller on page 2 requests page 3. On success the view receives 3, and on a
        // null or empty reply it receives 2.
        _page ++
        val _fp_map = HashMap<String,Any>()
        _fp_map.put("_load_or_refresh",_load_or_refresh)

        doAsync {
            val model = ModelHzChatImpl()
            var _branch_id = "0"
            if(null != get_app_context())
                _branch_id = get_branch_id(get_app_context()!!) ?: "0"

            var _user_id = "0"
            if(null != get_app_context())
                _user_id = get_un_id(get_app_context()!!) ?: "0"

            val _result = model._get_chat_list(mapOf("_interface_name" to "/api/user/selectUserChatList",
                    "page_no" to _page,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE,
                    "branch_id" to _branch_id,
                    "user_id" to _user_id,
                    "sendee" to (_sendee_id ?: "0")))

            uiThread {
                // on failure the page counter falls back to the page that was last loaded
                if (null == _result) {
                    // The prefix decrement updates the captured copy before it is passed, so the
                    // view gets the previous page.
                    _view._get_chat_person_list(_result = false,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = ArrayList(),
                            _msg = "请求失败",
                            _page = --_page,
                            _fp_tag = true,
                            _fp_map = _fp_map)
                    return@uiThread
                }
                val _chat_person = _result as ChatPersonModel
                // An empty page also rolls the number back, so the returned page stays at the last
                // page that held data.
                if (null == _chat_person.obj || _chat_person.obj!!.size <= 0) {
                    _view._get_chat_person_list(_result = false,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = ArrayList(),
                            _msg = "数据为空",
                            _page = --_page,
                            _fp_tag = true,
                            _fp_map = _fp_map)
                } else {
                    // Only this branch passes the incremented page number to the view.
                    _view._get_chat_person_list(_result = true,
                            _interface_name = "/api/user/selectUserChatList",
                            _bean = _chat_person.obj!!,
                            _msg = "请求成功",
                            _page = _page,
                            _fp_tag = true,
                            _fp_map = _fp_map)
                }
            }
        }
    }
}
