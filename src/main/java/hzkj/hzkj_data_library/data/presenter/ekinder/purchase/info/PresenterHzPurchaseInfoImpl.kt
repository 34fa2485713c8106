/*
 * Fetches one purchase record for the current branch on a background thread, then reports it to
 * the view on the UI thread. The presenter keeps only the view passed to its constructor, and each
 * call makes one independent request. Every outcome ends in exactly one view callback: a null
 * result, a missing msg or a missing msg.obj. That callback carries a success flag, the endpoint
 * path, the record or null, and a message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.info

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.class_.get_model_purchase_hz
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PresenterHzPurchaseInfoImpl(_view: ViewPurchaseInfoInterface) : PresenterPurchaseInfoInterface
{
    val _view: ViewPurchaseInfoInterface

    override fun _get_purchase_info(_purchase_id: Int)
    {
        doAsync()
        {
            val mpi = get_model_purchase_hz()
            val context = get_app_context()
            // If there is no app context, the branch id falls back to "0" and the request is still
            // sent.
            val branch_id = context?.let { get_branch_id(it) } ?: "0"
            val result = mpi._get_purchase_info(mapOf("_interface_name" to "/api/purchase/purchaseInfo",
                    "branch_id" to branch_id ,
                    "purchase_id" to _purchase_id))
            uiThread()
            {
                if(result == null)
                {
                    (_view as ViewPurchaseInfoInterface)._get_purchase_info(false, "/api/purchase/purchaseInfo", null, "请求失败")
                }
                else
                {
                    val model = result as PurchaseInfoModel

                    // A reply that parsed but has no msg, or no msg.obj, is reported as a failure
                    // with null data and the same data-empty text in both cases.
                    if(model.msg == null)
                    {
                        (_view as ViewPurchaseInfoInterface)._get_purchase_info(false, "/api/purchase/purchaseInfo", null, "数据为空")
                    }
                    else
                    {
                        if (model.msg.obj == null)
                        {
                            (_view as ViewPurchaseInfoInterface)._get_purchase_info(false, "/api/purchase/purchaseInfo", null, "数据为空")
                        }
                        else
                        {
                            (_view as ViewPurchaseInfoInterface)._get_purchase_info(true, "/api/purchase/purchaseInfo", model.msg.obj, "请求成功")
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
