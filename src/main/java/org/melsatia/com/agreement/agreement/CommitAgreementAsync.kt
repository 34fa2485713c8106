/*
 * Sends a new agreement to the server and handles the reply on the add-agreement screen. On
 * invoke, the customer, agreement and server payloads are read from the three shared Ref holders
 * at that moment and posted as JSON strings with the current user id. On success the app-wide
 * refresh broadcasts are sent, the result screen opens and the form closes. Every failure path
 * puts the commit button back into a clickable state with its label reset and shows a toast.
 */
package org.melsatia.com.agreement.agreement

import android.content.Intent
import android.util.Log
import android.widget.Button

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlin.jvm.internal.Ref

import org.melsatia.com.R
import org.melsatia.com.agreement.model.ResultModel
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import qqkj.qqkj_library.toast.ToastUtil

/**
 * Implements the function type that Anko's doAsync accepts. The Ref holders are shared with the
 * caller, so whatever they hold when invoke runs is what gets sent.
 */
internal class CommitAgreementAsync(private val activity: AgreementAddActivity, private val customerObject: Ref.ObjectRef<Any>, private val agreementObject: Ref.ObjectRef<Any>, private val serverArray: Ref.ObjectRef<Any>) : (AnkoAsyncContext<AgreementAddActivity>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<AgreementAddActivity>) {
        // The elements are cast to nullable JSON types. A null holder logs as the text null
        // instead of throwing.
        Log.e("kkkObj", (customerObject.element as JSONObject?).toString())
        Log.e("kkkObj", (agreementObject.element as JSONObject?).toString())
        Log.e("kkkObj", (serverArray.element as JSONArray?).toString())
        // The safe-call toString means an empty holder passes null as that parameter's value
        // rather than failing the cast.
        OkGo.post<String>("https://www.contracts.example/api/contract/addContract").params("user_id", CommonUtil.userInfo.msg.obj.id).params("kObj", (customerObject.element as JSONObject?)?.toString()).params("cObj", (agreementObject.element as JSONObject?)?.toString()).params("pObj", (serverArray.element as JSONArray?)?.toString()).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // The button is re-enabled before the body is checked, so a repeat submit is
                // possible on every outcome, including failure.
                activity.findViewById<Button>(R.id._agreement_commit).isEnabled = true
                try {
                    // The body is parsed by Gson only after NetWorkUtils accepts it. Otherwise the
                    // else branch shows NetWorkUtils' own message.
                    if (NetWorkUtils.checkRequest(response!!.body())) {
                        val model = Gson().fromJson(response.body(), ResultModel::class.java)
                        // Success needs all three conditions: a parsed model, a non-null msg, and
                        // msg.success true. A missing msg is treated as a failure.
                        if (model != null && model.msg != null && model.msg!!.success) {
                            //提交成功，通知主页面和各列表刷新
                            activity.sendBroadcast(Intent("refreshAgreementMainCount"))
                            // Each list broadcast carries an empty search extra, so the receiving
                            // list reloads without a filter.
                            activity.sendBroadcast(Intent("refreshAgreementFragmentAll").putExtra("search", ""))
                            activity.sendBroadcast(Intent("refreshAgreementFragmentDeal").putExtra("search", ""))
                            activity.sendBroadcast(Intent("refreshAgreementFragmentRead").putExtra("search", ""))
                            activity.sendBroadcast(Intent("refreshAgreementFragmentMine").putExtra("search", ""))
                            ToastUtil.getIns(activity).get_toast_short("申请成功!")
                            // The result screen gets _add_type 0, and the form is finished so Back
                            // does not return to the submitted form.
                            activity.startActivity<AgreementAddResultActivity>("_add_type" to 0)
                            activity.finish()
                        } else {
                            activity.findViewById<Button>(R.id._agreement_commit).isClickable = true
                            activity.findViewById<Button>(R.id._agreement_commit).text = "完  成"
                            // Shows the server's message with '!' appended.
                            ToastUtil.getIns(activity).get_toast_short("${if (model?.msg != null) model?.msg!!.message else null}" + '!')
                        }
                    } else {
                        activity.findViewById<Button>(R.id._agreement_commit).isClickable = true
                        activity.findViewById<Button>(R.id._agreement_commit).text = "完  成"
                        val str = NetWorkUtils.getRequestMsg(response.body())
                        // Falls back to a fixed error text when no message can be extracted from
                        // the body.
                        ToastUtil.getIns(activity).get_toast_short("${if (str == null) "接口错误，请联系管理人员!" else str}")
                    }
                } catch (e: JSONException) {
                    activity.findViewById<Button>(R.id._agreement_commit).isClickable = true
                    activity.findViewById<Button>(R.id._agreement_commit).text = "完  成"
                    ToastUtil.getIns(activity).get_toast_short("接口异常，请联系管理人员!")
                }
            }

            // A transport or HTTP failure restores the button and shows a fixed error toast.
            override fun onError(response: Response<String>?) {
                activity.findViewById<Button>(R.id._agreement_commit).isClickable = true
                activity.findViewById<Button>(R.id._agreement_commit).text = "完  成"
                ToastUtil.getIns(activity).get_toast_short("接口错误，请联系管理人员!")
            }
        })
    }
}
