/*
 * Shows a customer's schedule page inside a child WebFragment, with the page address built from
 * the kinder_id in the customer info given to the constructor. onCreate restores that info from
 * the saved bundle and onSaveInstanceState writes it back under the same key, so it survives
 * recreation. onCreateView then finds the WebFragment, loads the page with file and download
 * handlers, and exposes a JavaScript bridge on its web view.
 */
package org.melsatia.com.customer.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient

import org.melsatia.com.R
import org.melsatia.com.customer.bean.CustomerInfoBean
import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.jskit.HzkjJSMethod

@SuppressLint("ValidFragment")
class CustomerNewRecordFragment(cus_info: CustomerInfoBean? = null) : Fragment() {

    var cus_info: CustomerInfoBean? = cus_info
    private var _customer_record_fragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that cus_info is restored before the view is built; a
        // bundle without the key sets it to null.
        if (savedInstanceState != null) cus_info = savedInstanceState.getSerializable("customer_info") as CustomerInfoBean?
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("customer_info", cus_info)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_customer_new_record, container, false)
        _customer_record_fragment = childFragmentManager.findFragmentById(R.id._customer_record_fragment) as WebFragment
        Log.e("testtest", "http://www.app-host.example/sales/customerScheduleView?cust_id=" + cus_info?.msg?.obj?.kinder_id)
        // When cus_info or any link in msg.obj is null, the safe calls insert the text "null" as
        // the id.
        _customer_record_fragment?.set_web_url("http://www.app-host.example/sales/customerScheduleView?cust_id=" + cus_info?.msg?.obj?.kinder_id, null, true,
                FileWebClient(context, _customer_record_fragment!!), DownLoadWebListener(context, _customer_record_fragment!!))
        _customer_record_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        return view
    }

}
