/*
 * Hosts a web page in a WebFragment, using the title and URL passed in the launching Intent, with
 * a loading dialog that closes once page progress reaches 99. A custom WebChromeClient answers the
 * page's file inputs by opening the photo or video picker. It parks the WebView's callback in
 * static fields of PickPhotoUtil, and onActivityResult later completes that callback with a file
 * Uri or null. The activity also exposes a JavaScript bridge to the page and sends two broadcasts
 * whenever it finishes.
 */
package org.melsatia.com.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import java.io.File
import org.melsatia.com.R
import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.kotlin.util.web.WebPickPhotoUtil as PickPhotoUtil
import org.melsatia.com.utils.ContentUriUtil as GetPathFromUri4kitkat
import org.melsatia.com.utils.jskit.HzkjJSMethod

class WebMainActivity : BaseActivity() {

    private var _title: String? = null
    private var _url: String? = null

    private var _fragment: WebFragment? = null
    /**
     * 0x110 is 272, the same number as a camera code in onActivityResult; permission results
     * arrive through onRequestPermissionsResult, so the two never meet.
     */
    private val REQUEST_CODE_PERMISSION = 0x110

    /**
     * Shown from onCreate and dismissed either when progress reaches 99 or in onDestroy.
     */
    private var dialog:ZLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        // The extras must be read before _init_view, which puts _title on screen and passes _url
        // to the fragment.
        _init_bundle()
        setContentView(R.layout.activity_web_main_kt_layout)
        _init_dialog()
        _init_view()
    }
    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        dialog?.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
            ?.setLoadingColor(Color.parseColor("#2389a8"))//颜色
            ?.setHintText("Loading...")
            ?.setHintTextSize(16f) // 设置字体大小 dp
            ?.setHintTextColor( Color.parseColor("#0f8db8"))  // 设置字体颜色
            ?.setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
            ?.show()


    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }


    private fun _init_bundle() {
        _title = intent.getStringExtra("title")
        _url = intent.getStringExtra("url")
    }

    fun _back() {
        _fragment?._web_view?.goBack()
    }

    /**
     * super is not called, so the back key never finishes the activity here; going back or leaving
     * is left to the fragment's set_go_back.
     */
    override fun onBackPressed() {
        _fragment?.set_go_back()
    }

    override fun finish() {
        // Both actions are sent on every finish, whatever page was shown, so receivers registered
        // for them learn when this screen closes.
        sendBroadcast(Intent("artcleActionyes"))
        sendBroadcast(Intent("artcleActionno"))
        super.finish()
    }


    private fun _init_view() {
        val _title_view = findViewById<TextView>(R.id._web_main_title)
        _title_view.text = _title
        findViewById<ImageView>(R.id._web_main_back).setOnClickListener {
            _fragment?.set_go_back()
        }
        _init_web()
    }

    private fun _init_web() {
        // _url is forced non-null, so starting this activity without a "url" extra throws here;
        // the fragment in the layout must also be a WebFragment or the cast fails.
        hzkj_log(_url!!)
        _fragment =
            supportFragmentManager.findFragmentById(R.id._web_main_fragment) as WebFragment
        _fragment!!.set_web_url(
            _url,
            null,
            true,
            FileWebClient(baseContext, _fragment!!),
            DownLoadWebListener(baseContext, _fragment!!)
        )
        // Pages can call the methods of HzkjJSMethod under the JavaScript name hzkj_js.
        _fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        _fragment!!._web_view.webChromeClient = MyWebChromeClient(PickPhotoUtil(this))

    }

    override fun _get_user_permission() {

    }

    protected override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) :
        WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress runs from 0 to 100, so checking for 99 or more closes the dialog as loading
            // ends.
            if(newProgress>=99){
                dialog?.dismiss()
            }
        }

        override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
        ): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            // 接受类型为视频时选择视频，否则选择图片
            if (fileChooserParams.acceptTypes[0].toString().contains("video")) {
                pickPhotoUtil.promptDialog(2)
            } else {
                pickPhotoUtil.promptDialog(1)
            }
            // The callback is kept in a static field so onActivityResult can answer it. Returning
            // true tells the WebView the app will call it, and it must then be called, even with
            // null, before the page can open another chooser.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        // 以下openFileChooser回调只返回单个Uri
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // Unlike the other overloads, this one goes straight to the file manager instead of
            // the choice dialog; the single-Uri callback is stored in mFilePathCallback4.
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        @Suppress("UNCHECKED_CAST")
        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog(1)
            PickPhotoUtil.mFilePathCallback4 = filePathCallback as ValueCallback<Uri>
        }

        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog(1)
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 100 and 272 are camera results, 101, 273 and 274 are gallery or file results, 275
        // cancels the pending callback, and other codes are ignored.
        when (requestCode) {
            100 -> takePhotoResult(resultCode)
            101 -> pickPhotoResult(resultCode, data)
            272 -> takePhotoResult(resultCode)
            273 -> pickPhotoResult(resultCode, data)
            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
            else -> {
            }
        }
    }

    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        // The multi-Uri callback from onShowFileChooser is served first; mFilePathCallback4 is
        // used only when that one is null.
        if (PickPhotoUtil.mFilePathCallback != null)  //For android 5.0+
        {
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

            if (result != null) {
                // The content Uri is turned into a file path and then into a file Uri before it
                // reaches the page, and the path is remembered in photoPath.
                val srcPath = GetPathFromUri4kitkat.getPath(this, result)
                val srcUri = Uri.fromFile(File(srcPath))
                val srcUris = arrayOf(srcUri)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(srcUris)
                PickPhotoUtil.photoPath = srcPath
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                // Clearing the field after answering null keeps a later result from reaching a
                // callback the WebView has already ended.
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null)    //For lower android
        {
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result != null) {
                val srcPath = GetPathFromUri4kitkat.getPath(this, result)
                val srcUri = Uri.fromFile(File(srcPath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(srcUri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    private fun takePhotoResult(resultCode: Int) {

        // Camera results carry no Intent data to read. On RESULT_OK the branch sends the file
        // named by PickPhotoUtil.photoPath, so that path must point at the captured image before
        // the camera returns.
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                val srcUri = Uri.fromFile(File(PickPhotoUtil.photoPath))
                val srcUris = arrayOf(srcUri)
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(srcUris)
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                val srcUri = Uri.fromFile(File(PickPhotoUtil.photoPath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(srcUri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    private fun cancelFilePathCallback() {
        // Here the single-Uri callback is checked before the multi-Uri one, the reverse of the
        // result handlers; either way, only one pending callback is answered with null and
        // cleared.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    private fun initPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // 申请权限,是一个dialog,回调在onRequestPermissionsResult
            // REQUEST_CODE_PERMISSION是requestCode
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.CAMERA),
                REQUEST_CODE_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, matching the single CAMERA permission requested.
        // For example, after a first denial the rationale check is true, so the request is shown
        // again. Once the user blocks further prompts, the rationale check is false and a toast
        // points to the permission settings.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // 第二次请求权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // 用户拒绝过这个权限了，再次申请
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CODE_PERMISSION
                    )
                } else {
                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
