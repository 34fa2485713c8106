/*
 * Loads the current user's purchase list for the branch and hands each result to the view. It can
 * load fresh from page 1 or fetch the page after a given one. Both methods build the same request
 * inside a background block and switch to the UI thread to call the view once. A null result, a
 * missing msg, obj or list, or an empty list is reported as a failure with an empty list. Only a
 * non-empty list counts as success. When loading more, the page number passed back is the
 * requested page on success and the caller's original page on any failure.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_purchase_hz
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzPurchaseListImpl(_view: ViewPurchaseListInterface) : PresenterPurchaseListInterface
{
    val _view: ViewPurchaseListInterface

    // Refresh always requests page 1 and reports page 1, whatever the outcome. It passes true in
    // the sixth argument, where load passes false.
    override fun _get_purchase_list_refresh(_type: Int)
    {
        doAsync()
        {
            val mpi = get_model_purchase_hz()
            val context = get_app_context()
            val branch_id = context?.let { get_branch_id(it) } ?: "0"
            val context_ = get_app_context()
            // Like the branch id, the user id falls back to "0" when no app context is available.
            // The context is read once for each id.
            val user_id = context_?.let { get_user_id(it) } ?: "0"
            // The map mixes String and Int values. The type filter comes straight from the caller,
            // and the page size comes from the shared _HZ_PAGE_SIZE constant.
            val result = mpi._get_purchase_list(mapOf("_interface_name" to "/api/purchase/userPurchaseList",
                    "branch_id" to branch_id ,
                    "user_id" to user_id,
                    "type" to _type,
                    "page_no" to 1,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE))
            uiThread()
            {
                if(result == null)
                {
                    (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "请求失败", 1, true, null)
                }
                else
                {
                    val model = result as PurchaseListModel

                    if(model.msg == null)
                    {
                        (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", 1, true, null)
                    }
                    else
                    {
                        if (model.msg.obj == null)
                        {
                            (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", 1, true, null)
                        }
                        else
                        {
                            if (model.msg.obj!!.list == null)
                            {
                                (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", 1, true, null)
                            }
                            else
                            {
                                // An empty list gets the same failure flag and data-empty text as
                                // a missing obj or list. The view can only tell these cases apart
                                // by where they occur, not by the message.
                                if (model.msg.obj!!.list!!.size <= 0)
                                {
                                    (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", 1, true, null)
                                }
                                else
                                {
                                    (_view as ViewPurchaseListInterface)._get_purchase_list(true, "/api/purchase/userPurchaseList", model.msg.obj!!.list!!, "请求成功", 1, true, null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun _get_purchase_list_load(_type: Int, _page: Int)
    {
        // page_ is the page to request: for _page = 2 the request asks for page 3. It is a var so
        // the failure branches below can step it back.
        var page_ = _page + 1
        doAsync()
        {
            val mpi = get_model_purchase_hz()
            val context = get_app_context()
            val branch_id = context?.let { get_branch_id(it) } ?: "0"
            val context_ = get_app_context()
            val user_id = context_?.let { get_user_id(it) } ?: "0"
            val result = mpi._get_purchase_list(mapOf("_interface_name" to "/api/purchase/userPurchaseList",
                    "branch_id" to branch_id ,
                    "user_id" to user_id,
                    "type" to _type,
                    "page_no" to page_,
                    "page_size" to HttpRequestInterface._HZ_PAGE_SIZE))
            uiThread()
            {
                if(result == null)
                {
                    (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "请求失败", --page_, false, null)
                }
                else
                {
                    val model = result as PurchaseListModel

                    if(model.msg == null)
                    {
                        (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", --page_, false, null)
                    }
                    else
                    {
                        if (model.msg.obj == null)
                        {
                            (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", --page_, false, null)
                        }
                        else
                        {
                            if (model.msg.obj!!.list == null)
                            {
                                (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", --page_, false, null)
                            }
                            else
                            {
                                if (model.msg.obj!!.list!!.size <= 0)
                                {
                                    (_view as ViewPurchaseListInterface)._get_purchase_list(false, "/api/purchase/userPurchaseList", arrayListOf(), "数据为空", --page_, false, null)
                                }
                                else
                                {
                                    (_view as ViewPurchaseListInterface)._get_purchase_list(true, "/api/purchase/userPurchaseList", model.msg.obj!!.list!!, "请求成功", page_, false, null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    init
    {
        this._view = _view
    }
}
