/*
 * Fetches the list of project service types and installs it as the adapter of the add screen's
 * right-hand drawer list. The request is posted with no parameters. When NetWorkUtils accepts the
 * body, it is parsed by Gson and the adapter is built on the UI thread. The new adapter is stored
 * on the activity's _server_type_adapter field before being attached to the list.
 */
package org.melsatia.com.agreement.agreement

import android.support.v4.widget.DrawerLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.melsatia.com.R
import org.melsatia.com.agreement.adapter.AgreementServerTypeAdapter
import org.melsatia.com.agreement.model.AgreementServerTypeModel
import org.melsatia.com.utils.NetWorkUtils
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONException

internal class LoadServerTypeAsync(private val activity: AgreementAddActivity) : (AnkoAsyncContext<AgreementAddActivity>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<AgreementAddActivity>) {
        // No callback for onError is overridden, so a failed request leaves the drawer list
        // without an adapter.
        OkGo.post<String>("https://www.contracts.example/api/contract/selectProjectTypeAjax").execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val jObj = response?.body()
                try {
                    // A body that NetWorkUtils rejects is silently ignored, and the list stays
                    // unchanged.
                    if (NetWorkUtils.checkRequest(jObj)) {
                        val model = Gson().fromJson(jObj, AgreementServerTypeModel::class.java)
                        // Building the adapter and touching views is deferred to Anko's uiThread.
                        asyncContext.uiThread {
                            if (model != null) {

                                // The adapter receives the drawer and the service-type text view
                                // along with the model.
                                activity._server_type_adapter = AgreementServerTypeAdapter(activity, model, activity.findViewById<DrawerLayout>(R.id.add_server_type_drawer), activity.findViewById<TextView>(R.id._agreement_server_type))
                                activity.findViewById<ListView>(R.id._agreement_right_list).adapter = activity._server_type_adapter
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
