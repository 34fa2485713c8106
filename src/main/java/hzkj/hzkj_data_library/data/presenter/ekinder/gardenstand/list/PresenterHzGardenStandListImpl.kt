/*
 * Loads the garden-stand (园展) list page by page for the signed-in user and reports each page to
 * the view. Refresh always asks for page 1, while load asks for the page after the one passed in.
 * Both build the same request map and call the model synchronously in doAsync. They then switch to
 * the UI thread and send one of three outcomes: a non-empty list, an empty list, or a failure. The
 * page number handed back lets the caller track which page it currently holds.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_gardenstand_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 获取 服务器 园展列表接口的 Impl
 */
class PresenterHzGardenStandListImpl(val _view:ViewGardenStandListInterface) : PresenterGardenStandListInterface {

    /**
     * 获取-园展列表-刷新
     * 请求参数包括：
     * _interface_name : 接口地址
     *     page_no :  返回第 1 页
     *    page_size : 每页数量
     *    branch_id : 门店id
     *    user_id : 登陆者的id
     *    frag_type ：园展分类，"b_frag" --- 园展
     */
    override fun _get_gardenstand_list_refresh() {
        // Page 1 is fixed here, and the view gets page 1 with the sixth argument true in all three
        // outcomes, whereas load passes false.
        doAsync{
            val mgsi = get_model_gardenstand_hz()
            //设置查询条件
            val _request_param = mapOf(
                    "_interface_name" to "/api/selectUserFragListAjax",
                    "page_no" to 1,        // 当前页码
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),    // 每页数量
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),     // 分配的分店的id，默认为 0
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"), // 登陆者的id，默认为 0
                    "frag_type" to "b_frag" // 园展分类：b_frag --- 园展
            )
            // This is a blocking model call on the background thread; o is null when the request
            // yields nothing, and that case is reported as "请求失败".
            val o = mgsi._get_gardenstand_list(_request_param)
            uiThread {
                if(o != null){
                    (o as GardenStandListModel)
                    when{
                        // All of msg, obj and obj.list must be non-null and the list non-empty for
                        // success. Any missing link or an empty list is reported as "数据为空" with an
                        // empty ArrayList rather than null.
                        o.msg != null && o.msg!!.obj != null && o.msg!!.obj!!.list != null && o.msg!!.obj!!.list!!.size > 0 ->{
                            _view._get_gardenstand_list(
                                    true,
                                    "/api/selectUserFragListAjax",
                                    o.msg!!.obj!!.list!!,
                                    "请求成功",
                                    1,
                                    true,
                                    null
                            )
                        }
                        else -> {
                            _view._get_gardenstand_list(
                                    false,
                                    "/api/selectUserFragListAjax",
                                    ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>(),
                                    "数据为空",
                                    1,
                                    true,
                                    null
                            )
                        }
                    }
                }else{
                    _view._get_gardenstand_list(
                            false,
                            "/api/selectUserFragListAjax",
                            ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>(),
                            "请求失败",
                            1,
                            true,
                            null
                    )
                }
            }
        }

    }

    /**
     * 获取-园展列表-加载
     * 请求参数包括：
     * _interface_name : 接口地址
     *     page_no :  下一页页码
     *    page_size : 每页数量
     *    branch_id : 门店id
     *    user_id : 登陆者的id
     *    frag_type ：园展分类，"b_frag" --- 园展
     * 请求失败或数据为空时，页码回退一页
     */
    override fun _get_gardenstand_list_load(_page: Int) {
        // This is a var because the empty and failure branches step it back. Example: called with
        // 3, the request asks for page 4. Success reports 4, while an empty or failed response
        // reports 3, so the caller stays on the last page it actually has.
        var _page0 = _page + 1
        doAsync{
            val mgsi = get_model_gardenstand_hz()
            //设置查询条件
            val _request_param = mapOf(
                    "_interface_name" to "/api/selectUserFragListAjax",
                    "page_no" to _page0,        // 当前页码
                    "page_size" to HttpRequestInterface.get_HZ_PAGE_SIZE(),    // 每页数量
                    "branch_id" to (get_app_context()?.let { get_branch_id(it) } ?: "0"),     // 分配的分店的id，默认为 0
                    "user_id" to (get_app_context()?.let { get_user_id(it) } ?: "0"), // 登陆者的id，默认为 0
                    "frag_type" to "b_frag" // 园展分类：b_frag --- 园展
            )
            val o = mgsi._get_gardenstand_list(_request_param)
            uiThread {
                if(o != null){
                    (o as GardenStandListModel)
                    when{
                        // This uses the same non-empty check as refresh; success returns the
                        // requested page number so the caller can advance to it.
                        o.msg != null && o.msg!!.obj != null && o.msg!!.obj!!.list != null && o.msg!!.obj!!.list!!.size > 0 ->{
                            _view._get_gardenstand_list(
                                    true,
                                    "/api/selectUserFragListAjax",
                                    o.msg!!.obj!!.list!!,
                                    "请求成功",
                                    _page0,
                                    false,
                                    null
                            )
                        }
                        else -> {
                            // Rolling back before the callback means the next load asks for the
                            // same page again rather than skipping past it.
                            _page0--
                            _view._get_gardenstand_list(
                                    false,
                                    "/api/selectUserFragListAjax",
                                    ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>(),
                                    "数据为空",
                                    _page0,
                                    false,
                                    null
                            )
                        }
                    }
                }else{
                    // This is the same rollback as the empty case: a null model result leaves the
                    // page number where the caller had it.
                    _page0--
                    _view._get_gardenstand_list(
                            false,
                            "/api/selectUserFragListAjax",
                            ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>(),
                            "请求失败",
                            _page0,
                            false,
                            null
                    )
                }
            }
        }
    }
}
