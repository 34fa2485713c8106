/*
 * Hosts a web page for creating, previewing, editing and sharing promotional templates inside a
 * WebFragment, under a native title bar whose right-hand button changes its label and action to
 * match the page shown. page_name is the shared state: page changes arrive through
 * _get_current_page, set_go_back steps it back along a fixed hierarchy, and _set_right_click must
 * run after every change so the button's listener fits the new page. The button either calls a
 * JavaScript function in the page and acts on the returned value, or loads the next page URL
 * itself. Sharing builds a WeChat webpage message through the IWXAPI registered in onCreate, while
 * file-chooser requests from the page wait in PickPhotoUtil's static callbacks until
 * onActivityResult answers them.
 */
package org.melsatia.com.promote

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebPromoteClient
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.File

import kotlinx.android.synthetic.main.activity_web_promote_kt_layout.*

import org.melsatia.com.R
import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.CommonUtil
import org.melsatia.com.utils.dialog.ShareDialog
import org.melsatia.com.utils.image.CcImageUtil
import org.melsatia.com.utils.jskit.HzkjJSMethod
import org.melsatia.com.utils.web.WebViewTitleListener
import org.melsatia.com.utils.ContentUriUtil as GetPathFromUri4kitkat
import org.melsatia.com.kotlin.util.web.WebPickPhotoUtil as PickPhotoUtil

import qqkj.qqkj_library.toast.ToastUtil

/**
 * Page changes arrive through the WebViewTitleListener callback _get_current_page; this activity
 * is also handed to HzkjJSMethod and FileWebPromoteClient.
 */
class PromoteMainActivity : BaseActivity(),
        WebViewTitleListener {

    /**
     * The same id is passed to both createWXAPI and registerApp in onCreate.
     */
    private val WX_APP_ID = "YOUR_WX_APP_ID"
    /**
     * Prefix for every page URL built here; the share link in shareToWx is written out in full and
     * does not use it.
     */
    private val promote_base_url = "http://www.company.example/"
    /**
     * Null until onCreate has run; shareToWx calls it with a safe call, so a share made before
     * that sends nothing.
     */
    private var api: IWXAPI? = null
    /**
     * Holds the share thumbnail, decoded again on every share.
     */
    private var thumb: Bitmap? = null
    //引入dialog
    private var dialog: ZLoadingDialog? = null
    //初始化加载dialog
    private fun _init_dialog() {
        // Shown as soon as the layout is set; only onProgressChanged in MyWebChromeClient and
        // onDestroy dismiss it, and it is never shown again.
        dialog = ZLoadingDialog(this)
        if (dialog != null) {
            dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)  //设置类型
                    .setLoadingColor(Color.parseColor("#2389a8"))//颜色
                    .setHintText("Loading...")
                    .setHintTextSize(16f) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#0f8db8"))  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show()
        }
    }

    /**
     * Taken from the layout in _init_view via _init_web; all navigation and JavaScript calls reach
     * the WebView through it.
     */
    var _fragment: WebFragment? = null
    private var _title: String? = null
    private var _url: String? = null
    /**
     * Name of the page currently shown, starting at the content page that _init_web loads; it
     * selects both the right-button action and the parent page in set_go_back.
     */
    var page_name = "publicityContentView"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //自定义
        hzkj_status_bar.set_status_bar_translucent()
        // Must come before _init_view, which uses the synthetic views and the fragment from this
        // layout.
        setContentView(org.melsatia.com.R.layout.activity_web_promote_kt_layout)
        // Runs before _init_view so the dialog exists when page progress starts to arrive.
        _init_dialog()
        _init_view()
        // Shares only reach WeChat after this registration.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api?.registerApp(WX_APP_ID)
    }

    /**
     * Moves the WebView back without touching page_name or the title bar, unlike set_go_back.
     */
    fun _back() {
        _fragment?._web_view?.goBack()
    }

    private fun _init_view() {
        // Initial title and the 分享 label fit the starting page_name, publicityContentView.
        _web_main_title.setText("产品推广")
        _web_main_right.setVisibility(View.VISIBLE)
        _web_main_right.setText("分享")
        // Binds the share action, since page_name still holds its initial value here.
        _set_right_click()
        // Title-bar back and the hardware back in onBackPressed both go through set_go_back.
        _web_main_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                set_go_back()
            }
        })

        _init_web()
    }

    /**
     * The activity finishes only once the WebView has no history left.
     */
    override fun onBackPressed() {
        set_go_back()
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        // Covers the case where the page never reached the progress that closes the dialog.
        dialog?.dismiss()
        super.onDestroy()
    }


    private fun _init_web() {
        // The current user's id goes into the query, so an id of 42 gives
        // sales/publicityContentView?user_id=42 after the base URL.
        var _web_url: String = promote_base_url + "sales/publicityContentView?user_id=" + CommonUtil.userInfo.msg.obj.id
        hzkj_log(_web_url)


        // The cast throws if the layout holds no WebFragment under this id.
        _fragment = (supportFragmentManager.findFragmentById(org.melsatia.com.R.id._web_main_fragment) as WebFragment)

        // Both clients get the fragment itself, so it must be found before this call; the
        // following lines expect its WebView to exist afterwards.
        _fragment!!.set_web_url(_web_url,
                null, true,
                FileWebPromoteClient(getBaseContext(), _fragment!!, this), DownLoadWebListener(getBaseContext(), _fragment!!)
                )

//注入js方法参数
        _fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")

        // Replaces the fragment's chrome client, so file choosing and the loading-dialog dismissal
        // are handled here; the !! throws if the WebView is missing.
        _fragment!!._web_view!!.webChromeClient = MyWebChromeClient(PickPhotoUtil(this))

    }

    //回调函数
    override fun _get_current_page(_page_name: String, _page_title: String, _param_array: Array<String>) {
        // page_name is set before the branches, and the rebind at the end attaches the listener
        // for the new page; a name matched by no branch keeps the old label and visibility.
        _web_main_title.setText(_page_title)
        page_name = _page_name
        if (_page_name == "publicityContentView") {
            _web_main_right.setVisibility(View.VISIBLE)
            _web_main_right.setText("分享")
        } else if (_page_name == "publicityListView") {
            _web_main_right.setVisibility(View.VISIBLE)
            _web_main_right.setText("新增")
        } else if (_page_name == "addPublicityView") {
            _web_main_right.setVisibility(View.VISIBLE)
            _web_main_right.setText("保存")
        } else if (_page_name == "editPublicityView") {
            _web_main_right.setVisibility(View.VISIBLE)
            _web_main_right.setText("保存")
        } else if (_page_name == "publicityReviewView") {
            // Throws if the page passes an empty array; 1 shows the 编辑 button, any other value
            // hides it.
            var is_my: String = _param_array[0]
            if (is_my == "1") {
                _web_main_right.setVisibility(View.VISIBLE)
                _web_main_right.setText("编辑")
            } else {
                _web_main_right.setVisibility(View.GONE)
            }
        }

        // Each listener is bound for one page, so it must be replaced after every page change.
        _set_right_click()
    }

    fun set_go_back() {
        // The !! throws if the fragment or WebView is null; with no history the activity finishes
        // instead.
        if (_fragment?._web_view?.canGoBack()!!) {
            // Steps page_name to the parent page: list to content, add to list, edit to review,
            // review to list; the title and label are set here because goBack below does not
            // update them.
            if (page_name == "publicityListView") {
                _web_main_right.setVisibility(View.VISIBLE)
                _web_main_title.setText("产品推广")
                _web_main_right.setText("分享")
                page_name = "publicityContentView"
            } else if (page_name == "addPublicityView") {
                _web_main_right.setVisibility(View.VISIBLE)
                _web_main_title.setText("模板列表")
                _web_main_right.setText("新增")
                page_name = "publicityListView"
            } else if (page_name == "editPublicityView") {
                _web_main_right.setVisibility(View.VISIBLE)
                _web_main_title.setText("预览模板")
                _web_main_right.setText("编辑")
                page_name = "publicityReviewView"
            } else if (page_name == "publicityReviewView") {
                _web_main_right.setVisibility(View.VISIBLE)
                _web_main_title.setText("模板列表")
                _web_main_right.setText("新增")
                page_name = "publicityListView"
            }
            // Rebinds for the parent page before the WebView moves back.
            _set_right_click()
            // For a page name none of the branches match, such as publicityContentView, only the
            // WebView moves back.
            _fragment?._web_view?.goBack()

        } else {
            finish()
        }
    }

    /**
     * Each branch replaces the button's one click listener; a page_name matching no branch leaves
     * the previous listener in place.
     */
    private fun _set_right_click() {
        if (page_name == "publicityContentView") {
            _web_main_right.setOnClickListener {
                // evaluateJavascript returns the result JSON-encoded and asynchronously, so a
                // string id comes back quoted and an undefined or null result as the text null.
                _fragment?._web_view?.evaluateJavascript("javascript:getPublicityId()", object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Log.e("value", value)
                        // For example "\"17\"" becomes 17, while null stays the text null and so
                        // fails the check below.
                        val id = value?.removeSurrounding("\"")
                        if (id != null && id != "null") {
                            var dialog = ShareDialog.Builder(this@PromoteMainActivity).create()
                            dialog.setCancelable(false)
                            var window = dialog.window!!

                            var params: WindowManager.LayoutParams = window.attributes
                            var dm: DisplayMetrics = resources.displayMetrics
                            // Full screen width together with bottom gravity makes the dialog a
                            // bottom sheet.
                            params.width = dm.widthPixels

                            window.setGravity(Gravity.BOTTOM)
                            window.attributes = params
                            dialog.setOnItemClickListener(object : ShareDialog.OnItemClickListener {
                                override fun onShareWxClick() {
                                    // 0 sends to a chat session and 1 to the timeline in
                                    // shareToWx; the two QQ items do nothing.
                                    shareToWx(0, id)
                                }

                                override fun onShareqqClick() {
                                }

                                override fun onShareqqzoneClick() {
                                }

                                override fun onShareWxFriendClick() {
                                    shareToWx(1, id)
                                }
                            })
                            dialog.show()

                        } else {
                            ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("缺少模板id")
                        }


                    }

                })
            }
        } else if (page_name == "publicityListView") {
            _web_main_right.setOnClickListener {
                // page_name and the title bar switch before the load, so the rebind below attaches
                // the save action.
                page_name = "addPublicityView"
                var _web_url: String = promote_base_url + "sales/addPublicityView?user_id=" + CommonUtil.userInfo.msg.obj.id
                _web_main_right.setText("保存")
                _web_main_title.setText("新增模板")
                _fragment?._web_view?.loadUrl(_web_url)
                _set_right_click()
            }
        } else if (page_name == "addPublicityView") {
            _web_main_right.setOnClickListener {
                // Only a numeric 1 from savePublicity counts as success; a string "1" would come
                // back quoted and fail the comparison.
                _fragment?._web_view?.evaluateJavascript("javascript:savePublicity()", object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Log.e("value", value)
                        if ("1" == value) {
                            // With page_name at addPublicityView, set_go_back returns to
                            // publicityListView.
                            page_name = "addPublicityView"
                            ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("新增成功")
                            // If the WebView has no history, this finishes the activity.
                            set_go_back()
                        } else {
                            ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("新增失败")

                        }
                    }
                })
            }
        } else if (page_name == "editPublicityView") {
            _web_main_right.setOnClickListener {
                _fragment?._web_view?.evaluateJavascript("javascript:savePublicity()", object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Log.e("value", value)
                        if ("1" == value) {
                            // With page_name at editPublicityView, set_go_back returns to
                            // publicityReviewView.
                            page_name = "editPublicityView"
                            ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("编辑成功")
                            set_go_back()
                        } else {
                            ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("编辑失败")

                        }
                    }
                })
            }
        } else if (page_name == "publicityReviewView") {
            _web_main_right.setOnClickListener {
                // Same order as the add branch, so the rebind attaches the save action for
                // editing.
                page_name = "editPublicityView"
                var _web_url: String = promote_base_url + "sales/editPublicityView?user_id=" + CommonUtil.userInfo.msg.obj.id
                _web_main_right.setText("保存")
                _web_main_title.setText("修改模板")
                _fragment?._web_view?.loadUrl(_web_url)
                _set_right_click()
            }
        }
    }

    fun shareToWx(type: Int, _id: String) {
        // parseInt throws NumberFormatException for a non-numeric id, so the id must be plain
        // digits, e.g. 17.
        val _wx_url = "http://www.company.example/wx/productInfo?share_u=" + CommonUtil.userInfo.msg.obj.un_id + "&publicity_id=" + Integer.parseInt(_id)
        Log.e("_wx_url", _wx_url)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = _wx_url
        val msg = WXMediaMessage(webpage)
        msg.title = CommonUtil.userInfo.msg.obj.name + ": 示例应用，幼教管理智能化专家"
        msg.description = "示例应用，幼教管理智能化专家\n" + "不同领域，同一梦想"
        thumb = BitmapFactory.decodeResource(resources, R.mipmap.logo_share)
        //设置分享图片
        msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true)

        // Integer division: 33,000 bytes gives 32 and passes, 33,792 bytes gives 33 and the share
        // is refused.
        val len = msg.thumbData.size / 1024 // 计算kb

        if (len > 32) {
            Toast.makeText(this, "您分享的图片过大", Toast.LENGTH_SHORT).show()
            return
        }

        val req = SendMessageToWX.Req()
        // Appending the current milliseconds gives each request a distinct transaction tag.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // 0 picks the chat session; every other value picks the timeline.
        req.scene = if (type == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline //分享朋友和朋友圈

        api?.sendReq(req)

    }

    /**
     * A null type yields just the milliseconds, e.g. 1700000000000; webpage gives
     * webpage1700000000000.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        // Camera and external storage are the permissions this activity reports to BaseActivity.
        return arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    /**
     * Read only by initPermissionForCamera and onRequestPermissionsResult.
     */
    private val REQUEST_CODE_PERMISSION = 0x110

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes are matched by value only; 273 and 274 share one handler and any other code is
        // ignored.
        when (requestCode) {
            272 -> {
                //拍照选择结果
                takePhotoResult(resultCode)
            }

            273 -> {
                pickPhotoResult(resultCode, data)

            }
            274 -> {
                pickPhotoResult(resultCode, data)
            }

            275 -> {
                //取消选择结果
                cancelFilePathCallback()
            }
            else -> {
            }
        }
    }


    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        // The array callback from onShowFileChooser is answered first; only when it is null is the
        // single-Uri callback used.
        if (null != PickPhotoUtil.mFilePathCallback) {
            var uri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.data
            }
            if (null != uri) {
                // Turns the returned content URI into a file path, which is then handed back as a
                // file URI.
                val photoPath = GetPathFromUri4kitkat.getPath(this@PromoteMainActivity, uri)
                val fileUri = Uri.fromFile(File(photoPath))
                // On success the callback is not cleared, while the failure branch delivers null
                // and clears it.
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(fileUri))
                //初始化photoPath
                PickPhotoUtil.photoPath = photoPath
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (null != PickPhotoUtil.mFilePathCallback4) {
            var uri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.data
            }
            if (null != uri) {
                val photoPath = GetPathFromUri4kitkat.getPath(this@PromoteMainActivity, uri)
                val fileUri = Uri.fromFile(File(photoPath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(fileUri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * Takes the file path from PickPhotoUtil.photoPath rather than from the intent data, so the
     * path must have been set before the camera result arrives.
     */
    private fun takePhotoResult(resultCode: Int) {
        if (null != PickPhotoUtil.mFilePathCallback) {
            if (resultCode == Activity.RESULT_OK) {
                val photoPath = PickPhotoUtil.photoPath
                val fileUri = Uri.fromFile(File(photoPath))
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(fileUri))
            } else {
                // A cancelled or failed capture answers the page with null and clears the pending
                // callback.
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (null != PickPhotoUtil.mFilePathCallback4) {
            if (resultCode == Activity.RESULT_OK) {
                val photoPath = PickPhotoUtil.photoPath
                val fileUri = Uri.fromFile(File(photoPath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(fileUri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }


    /**
     * Checks the single-Uri callback first, the reverse order of the two result handlers, and
     * clears only one callback per call.
     */
    private fun cancelFilePathCallback() {
        if (null != PickPhotoUtil.mFilePathCallback4) {
            PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (null != PickPhotoUtil.mFilePathCallback) {
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }


    private fun initPermissionForCamera() {
        // Asks for the camera permission only when it is not granted yet.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first grant result is checked, since just the camera permission is
            // requested under this code.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //权限判断 当用户选择不在提示时 返回false,下次可以弹窗申请的机会
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //再次申请
                    ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
                } else {
                    // Reached when the user has blocked the dialog from showing again, so the app
                    // can only point to the settings.
                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Inner so that onProgressChanged can reach the activity's loading dialog.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {

        /**
         * Returning true means this app owns filePathCallback and must answer it, which the
         * onActivityResult handlers do.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        /**
         * This form opens the file manager directly, while the other forms show PickPhotoUtil's
         * prompt dialog.
         */
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            // Unchecked cast: the callback is stored as a single-Uri callback whatever its actual
            // type.
            @Suppress("UNCHECKED_CAST")
            PickPhotoUtil.mFilePathCallback4 = filePathCallback as ValueCallback<Uri>
        }

        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            // Single-Uri callbacks go to mFilePathCallback4, which the result handlers answer with
            // one Uri.
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 99 or above the dialog closes; since it is never shown again, later page loads
            // run without it.
            if (newProgress >= 99) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }

            }
        }

    }


}
