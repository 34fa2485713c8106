/*
 * Loads paged lists of organisation chat groups for the view, either a fresh first page or the
 * page after one already shown. Both methods build the same request map: endpoint, page number,
 * page size from HttpRequestInterface, branch id, the id from get_un_id as user_id, and org id.
 * They run ModelHzGroupChatImpl._get_chat_list on a background thread and post one view callback
 * on the UI thread. A null result means failure, a null or empty list means empty data, and
 * anything else is success with the list. The paged load uses the status code to hand back the
 * page number the view should now hold.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat.group.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzGroupChatImpl
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatGroupListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzChatGroupListImpl(val _view:ViewChatGroupListInterface):PresenterChatGroupListInterface {
    /**
     * Always requests page_no 1 and reports code 1 with null load-more data, which is how this
     * result differs from a paged load.
     */
    override fun _get_chat_group_list_refresh(_org_id:String?) {
        doAsync {
            var mci=ModelHzGroupChatImpl()

            var _branch_id= get_app_context()?.get_branch_id()?:"0"
            // user_id is filled from get_un_id here, not get_user_id; a missing context or a null
            // id sends "0".
            var _user_id= get_app_context()?.get_un_id()?:"0"

            var _map=HashMap<String,Any>()
            _map["_interface_name"]="/api/orgChat/selectOrgChatPaging"
            _map["page_no"]=1
            _map["page_size"]=HttpRequestInterface._HZ_PAGE_SIZE
            _map["branch_id"]=_branch_id
            _map["user_id"]=_user_id
            // A null org id is sent as "0" rather than being left out of the map.
            if (_org_id!=null) {
                _map["org_id"]=_org_id
            } else {
                _map["org_id"]="0"
            }

            var _obj=mci._get_chat_list(
                _http_request_map = _map
            )
            uiThread {
                if (_obj!=null) {
                    // Unchecked cast: the model must return a ChatPersonModel, or this throws on
                    // the UI thread.
                    var _model=_obj as ChatPersonModel
                    if (_model.obj==null||_model.obj.size<=0) {
                        _view._get_chat_group_list(false
                            , _interface_name = "/api/orgChat/selectOrgChatPaging"
                            , _obj=ArrayList()
                            , _http_request_msg = "数据为空"
                            , _http_request_code = 1
                            , _load_more_enabled = true
                            , _load_more_data = null)
                    } else {
                        _view._get_chat_group_list(true
                            , _interface_name = "/api/orgChat/selectOrgChatPaging"
                            , _obj=_model.obj
                            , _http_request_msg = "请求成功"
                            , _http_request_code = 1
                            , _load_more_enabled = true
                            , _load_more_data = null)
                    }
                } else {
                    _view._get_chat_group_list(false
                        , _interface_name = "/api/orgChat/selectOrgChatPaging"
                        , _obj=ArrayList()
                        , _http_request_msg = "请求失败"
                        , _http_request_code = 1
                        , _load_more_enabled = true
                        , _load_more_data = null)
                }
            }
        }
    }

    /**
     * _page is the page already loaded, and this requests _page+1. For example, with page 2
     * loaded, page_no 3 is sent; success reports code 3, and failure or empty data reports code 2.
     */
    override fun _get_chat_group_list_load(_org_id:String?, _page: Int, _load_or_refresh: Boolean) {
        // Built before the background work and shared by all three callbacks, so the view gets
        // back the same _load_or_refresh flag whatever the outcome.
        var _load_more_data= HashMap<String,Any>()
        _load_more_data["_load_or_refresh"]=_load_or_refresh

        doAsync {
            var mci=ModelHzGroupChatImpl()

            var _branch_id=get_app_context()?.get_branch_id()?:"0"
            var _user_id=get_app_context()?.get_un_id()?:"0"

            var _map=HashMap<String,Any>()
            _map["_interface_name"]="/api/orgChat/selectOrgChatPaging"
            _map["page_no"]=_page+1
            _map["page_size"]=HttpRequestInterface._HZ_PAGE_SIZE
            _map["branch_id"]=_branch_id
            _map["user_id"]=_user_id
            if (_org_id!=null) {
                _map["org_id"]=_org_id
            } else {
                _map["org_id"]="0"
            }

            var _obj=mci._get_chat_list(
                _http_request_map = _map
            )
            uiThread {
                // on failure or empty data the page stays at the one already loaded
                if (_obj!=null) {
                    var _model=_obj as ChatPersonModel
                    if (_model.obj==null||_model.obj.size<=0) {
                        _view._get_chat_group_list(false
                            , _interface_name = "/api/orgChat/selectOrgChatPaging"
                            , _obj=ArrayList()
                            , _http_request_msg = "数据为空"
                            , _http_request_code = _page
                            , _load_more_enabled = true
                            , _load_more_data = _load_more_data)
                    } else {
                        // Only success advances the reported page, to the one just fetched.
                        _view._get_chat_group_list(true
                            , _interface_name = "/api/orgChat/selectOrgChatPaging"
                            , _obj=_model.obj
                            , _http_request_msg = "请求成功"
                            , _http_request_code = _page+1
                            , _load_more_enabled = true
                            , _load_more_data = _load_more_data)
                    }
                } else {
                    _view._get_chat_group_list(false
                        , _interface_name = "/api/orgChat/selectOrgChatPaging"
                        , _obj=ArrayList()
                        , _http_request_msg = "请求失败"
                        , _http_request_code = _page
                        , _load_more_enabled = true
                        , _load_more_data = _load_more_data)
                }
            }
        }
    }
}
