/*
 * Previews a file in an embedded WebFragment. The path from the intent extra is encoded into a
 * viewer URL, which is loaded once, on the first onResume. A loading dialog opens before loading
 * and closes at 99 progress or on destroy. The back key and the home item navigate back inside the
 * web page. The inner chrome client opens the picker and leaves the page's callback in static
 * fields of WebPickPhotoUtil.
 */
package com.melsatia.kotlin.util.preview

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import hzkj.hzkj_data_library.ui.base.BaseAllActivity

import org.melsatia.com.R
import org.melsatia.com.kotlin.util.web.WebDownLoadListener
import org.melsatia.com.kotlin.util.web.WebFileClient
import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.kotlin.util.web.WebPickPhotoUtil
import org.melsatia.com.kotlin.util.web.WebPickPhotoUtil as PickPhotoUtil
import org.melsatia.kotlin.util.dialog.LoadingUtil

/**
 * 描述：预览文件
 */
class PreviewFileWebActivity : BaseAllActivity() {

    /**
     * Callers must put the file path in the intent extra under this key, read through
     * get_FILE_PATH.
     */
    companion object {
        //key
        private var _FILE_PATH = "_file_path"

        fun get_FILE_PATH() = _FILE_PATH
    }

    //标题
    private val _activity_title = "预览文件"

    //url
    private var _url: String? = null

    //webFragment
    private var _web_fragment: WebFragment? = null

    //加载dialog
    private var _loading_util: LoadingUtil? = null

    //页面是否已加载
    private var _web_loaded = false

    /**
     * The empty array means this screen asks for no permissions, so the success callback below has
     * nothing to do.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //初始化view
        _init_view()
    }

    private fun _init_view() {
        // The layout passed here must contain _action_title and _preview_file_web_fragment, which
        // are looked up next.
        _init_action(R.layout.activity_preview_file_web_layout_kt)

        //标题
        (findViewById<TextView>(R.id._action_title) as TextView).text = _activity_title

        //初始化web
        _init_web()
    }

    /**
     * This creates a new LoadingUtil and dialog, dismissing any earlier one first.
     */
    private fun _init_dialog() {
        _loading_util?._get_dialog_dismiss()
        _loading_util = LoadingUtil()

        //初始化Dialog
        _loading_util?._get_dialog(this, "Loading...")
    }

    /**
     * Returns true without inflating anything, so no menu items appear.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    private fun _init_web() {
        //webFragment
        _web_fragment = (supportFragmentManager.findFragmentById(R.id._preview_file_web_fragment) as WebFragment)

        // Uri.encode escapes everything but letters, digits and a few marks, keeping the path
        // inside the furl parameter, e.g. "/sdcard/a b.pdf" becomes "%2Fsdcard%2Fa%20b.pdf".
        _url = "https://ow365.cn/?i=APP_ID&furl=" + Uri.encode(intent.getStringExtra(_FILE_PATH))
    }

    /**
     * The dialog and the URL are set up on the first resume only.
     */
    override fun onResume() {
        super.onResume()
        // The flag stops a later resume, such as returning from the picker, from reloading the
        // page and stacking another dialog.
        if (_web_loaded) return
        // The set_web_url arguments below, including the !! reads, are evaluated only when
        // _web_fragment is non-null.
        _web_loaded = true
        //加载Dialog
        _init_dialog()

        //加载url
        _web_fragment?.set_web_url(
            _url ?: "",
            null,
            true,
            WebFileClient(this, _web_fragment!!),
            WebDownLoadListener(this, _web_fragment!!)
        )

        // Assigned after set_web_url, this replaces any chrome client already on the WebView, so
        // progress and chooser events reach the inner class.
        _web_fragment?._web_view?.run {
            webChromeClient = ReportInfoWebChromeClient(
                WebPickPhotoUtil(
                    this@PreviewFileWebActivity as Activity
                )
            )
        }
    }

    override fun onDestroy() {
        // Dismissing here stops the dialog outliving the window when progress never reached 99.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button steps back in the web page instead of finishing; other items go to super.
        if (item?.itemId == android.R.id.home) {
            _web_fragment?.set_go_back()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every back press returns true, so it never reaches the default back handling and is left
        // to set_go_back.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Forwards each chooser request to the picker and stores the page's callback in
     * WebPickPhotoUtil's shared fields.
     */
    inner class ReportInfoWebChromeClient(_pick: WebPickPhotoUtil) : WebChromeClient() {
        //选择照片
        private val _pick: WebPickPhotoUtil = _pick

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Reports of 99 and 100 both dismiss the dialog, and every later report calls dismiss
            // again.
            if (newProgress >= 99) {
                _loading_util?._get_dialog_dismiss()
            }
        }

        /**
         * 打开文件管理器选择文件
         */
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // This one-argument form opens the file manager directly, while the typed forms show
            // promptDialog.
            _pick.openFileManager()
            // All three openFileChooser overloads store their callback in this same field.
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * 选择文件（带文件类型）
         */
        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            _pick.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * 选择文件（带文件类型和capture）
         */
        override fun openFileChooser(
            filePathCallback: ValueCallback<Uri>,
            acceptType: String,
            capture: String
        ) {
            // Same handling as the two-argument form; acceptType and capture are not used.
            _pick.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * 选择文件
         * @param webView 显示文件选择器的 WebView
         * @param filePathCallback 显示web上的文件路径的回调
         * @param fileChooserParams 包含各种选择器模式的参数
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // The result of the super call is discarded.
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)

            _pick.promptDialog()

            // The array callback goes in mFilePathCallback, a field apart from mFilePathCallback4.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            // Returning true tells WebView the callback will be answered later; it must then be
            // called once, with null on cancel.
            return true
        }

        fun get_pick(): WebPickPhotoUtil {
            return _pick
        }
    }
}
