/*
 * Shows one schedule's detail page in an embedded WebFragment and separately fetches the schedule
 * as a CustomerScheduleDetailBean for native editing. onCreate reads url, _scheme_id and
 * _scheme_content from the intent, then wires the buttons and the web fragment. Each onResume
 * refetches the bean. When the page asks for a file, MyWebChromeClient stores the page's callback
 * in PickPhotoUtil's static fields and opens a picker. onActivityResult then answers that callback
 * with the chosen or photographed file, or with null, and clears it on failure or cancel.
 */
package org.melsatia.com.customer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import java.io.File
import org.melsatia.com.R
import org.melsatia.com.customer.bean.CustomerScheduleDetailBean
import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.CcThreadPoolUtils
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.NetWorkUtils
import org.melsatia.com.utils.jskit.HzkjJSMethod
import org.melsatia.com.utils.ContentUriUtil as GetPathFromUri4kitkat
import org.melsatia.com.kotlin.util.web.WebPickPhotoUtil as PickPhotoUtil
import org.melsatia.com.web.WebMainActivity
import org.jetbrains.anko.startActivity
import android.util.Log

class ScheduleDetailActivity : BaseActivity() {
    /**
     * This request code marks the camera permission request and is matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CODE_PERMISSION = 0x110
    /**
     * This stays null until a detail request parses, and the update button does nothing while it
     * is null.
     */
    internal var _scheme_bean: CustomerScheduleDetailBean? = null

    private var _url: String? = null
    internal var _scheme_id: String? = null
    private var _scheme_content: String? = null

    private var _fragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        // The intent extras must be read before _init_view, because _init_web dereferences _url
        // with !! at once. A missing "url" extra therefore throws during onCreate.
        _init_bundle()
        setContentView(R.layout.activity_schedule_detail_kt_layout)

        _init_view()
    }

    private fun _init_bundle() {
        _url = intent.getStringExtra("url")
        _scheme_id = intent.getStringExtra("_scheme_id")
        _scheme_content = intent.getStringExtra("_scheme_content")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the edit and follow-up screens
        // opened below, so _scheme_bean is replaced with the server's latest copy.
        _get_detail()
    }

    private fun _get_detail() {
        CcThreadPoolUtils.execute(Runnable {
            OkGo.post<String>("http://www.demo-host.example/api/sale/selectScheduleDetailView")
                    .params("scheme_id", _scheme_id)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            Log.e("ScheduleDetailActivity", response.body())

                            try {
                                // The body is parsed only when checkRequest accepts it. Otherwise,
                                // or if parsing throws, _scheme_bean keeps its previous value,
                                // which is null on the first load.
                                if (NetWorkUtils.checkRequest(response.body())) {
                                    val gson = Gson()
                                    gson.serializeNulls()
                                    _scheme_bean = gson.fromJson(response.body(), CustomerScheduleDetailBean::class.java)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })
        })
    }

    private fun _init_view() {

        findViewById<ImageView>(R.id._schedule_detail_back).setOnClickListener {
            if (_fragment != null) {
                _fragment!!.set_go_back()
            }
        }

        findViewById<TextView>(R.id._schedule_detail_update).setOnClickListener({
            if(_scheme_bean==null)
            {
                return@setOnClickListener
            }
            // This opens the edit screen with the fetched bean, act_type "e" and default_type 12.
            startActivity<CustomerUpdateNewVisitActivity>(
                    "bean" to _scheme_bean,
                    "act_type" to "e",
                    "default_type" to 12
            )
        })

        findViewById<LinearLayout>(R.id._supply_it).setOnClickListener({
            // The technical follow-up (purpose=T) and sales follow-up (purpose=F) pages differ
            // only in purpose and title. The content is URI-encoded so that characters like & or
            // spaces cannot break the query string.
            startActivity<WebMainActivity>("title" to "技术跟进", "url" to "http://www.demo-host.example/sales/formFieldAddDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&purpose=T&scheme_id=$_scheme_id&scheme_content=${Uri.encode(_scheme_content)}")
        })

        findViewById<LinearLayout>(R.id._supply_sale).setOnClickListener({
            startActivity<WebMainActivity>("title" to "销售跟进", "url" to "http://www.demo-host.example/sales/formFieldAddDetail?user_id=${CommonUtil.userInfo.msg.obj.id}&purpose=F&scheme_id=$_scheme_id&scheme_content=${Uri.encode(_scheme_content)}")
        })

        _init_web()
    }

    /**
     * super is not called, so the system back key never finishes the activity directly, and every
     * back press goes to the fragment's set_go_back.
     */
    override fun onBackPressed() {
        if (_fragment != null) {
            _fragment!!.set_go_back()
        }
    }

    private fun _init_web() {
        hzkj_log(_url!!)
        // This must run after setContentView, because the fragment comes from the inflated layout.
        // The cast throws if that id holds no WebFragment.
        _fragment = supportFragmentManager.findFragmentById(R.id._schedule_detail_fragment) as WebFragment

        _fragment!!.set_web_url(_url, null, true,
                FileWebClient(baseContext, _fragment!!),
                DownLoadWebListener(baseContext, _fragment!!))

        if (_fragment != null && _fragment!!._web_view != null) {
            // Page scripts can call HzkjJSMethod, bound to this activity, under the name
            // "hzkj_js".
            _fragment!!._web_view!!.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        }

        // File inputs on the page are routed through MyWebChromeClient to the picker in
        // PickPhotoUtil.
        _fragment!!._web_view.setWebChromeClient(MyWebChromeClient(PickPhotoUtil(this)))
    }

    override fun _set_user_permission(): Array<String> {
        // The permission list given to the base class is the camera and external storage write.
        return arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 272: 拍照返回，273/274: 选择文件返回，275: 取消选择
        when (requestCode) {
            272 -> takePhotoResult(resultCode)
            273 -> pickPhotoResult(resultCode, data)
            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
        }
    }

    /**
     * The array callback set by onShowFileChooser is served before the single-Uri one set by
     * openFileChooser. The picked content Uri is turned into a file path by ContentUriUtil and
     * then wrapped as a file Uri. A null Uri, from cancel or an empty result, is answered with
     * null and the callback is cleared, so the page's file input is released and the next chooser
     * can register.
     */
    private fun pickPhotoResult(resultCode: Int, intent: Intent?) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            var uri: Uri? = null
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.data
            }
            if (uri != null) {
                val path: String
                path = GetPathFromUri4kitkat.getPath(this, uri)
                val uri1 = Uri.fromFile(File(path))
                val uris = arrayOf(uri1)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(uris)
                // The picked path is kept in photoPath as well.
                PickPhotoUtil.photoPath = path
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            var uri: Uri? = null
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.data
            }
            if (uri != null) {
                val path: String
                path = GetPathFromUri4kitkat.getPath(this, uri)
                val uri1 = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(uri1)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * The camera result carries no data, so the file comes from PickPhotoUtil.photoPath. On
     * RESULT_OK that path is wrapped as a file Uri, and a null path there throws through !!. Any
     * other result code answers null and clears the callback.
     */
    private fun takePhotoResult(resultCode: Int) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                val photoPath = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(photoPath!!))
                val uris = arrayOf(uri)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(uris)
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == Activity.RESULT_OK) {
                val photoPath = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(photoPath!!))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }

        }
    }

    /**
     * Whichever callback is pending is answered with null and dropped. Only one is handled per
     * call, and the single-Uri one is checked first here.
     */
    private fun cancelFilePathCallback() {
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    private fun initPermissionForCamera() {
        val permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_PERMISSION)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, since a single permission is asked for. If the system
        // says a rationale should be shown, the request is repeated; otherwise a toast tells the
        // user to enable it in permission settings.
        if (REQUEST_CODE_PERMISSION == requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // 拍照权限被拒绝
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CODE_PERMISSION)
            } else {
                Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun _get_user_permission() {}

    /**
     * Each chooser entry opens a picker through pickPhotoUtil and stores the WebView callback in a
     * static field of PickPhotoUtil, which the result handlers above later answer.
     */
    inner class MyWebChromeClient(val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            // Returning true tells WebView the file result will be delivered through
            // filePathCallback, which onActivityResult does.
            return true
        }


        /**
         * The single-callback variant goes straight to the file manager instead of the prompt
         * dialog, and it is answered with one Uri.
         */
        fun openFileChooser(uploadFile: ValueCallback<Uri>) {
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = uploadFile
        }

        fun openFileChooser(uploadFile: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = uploadFile
        }

        override fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = uploadFile
        }
    }
}
