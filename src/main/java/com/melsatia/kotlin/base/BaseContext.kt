/*
 * Top-level helpers and extension properties giving short access to library utilities. Each
 * property getter runs on every read and returns whatever its getIns or getNew call gives.
 * hzkj_request builds a new RequestUtil on every read. hzkj_download, hzkj_scheme and hzkj_stack
 * never use their receiver. hzkj_log discards its argument.
 */
package com.melsatia.kotlin.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.melsatia.kotlin.util.request.RequestUtil

import org.melsatia.com.login.UserInfo
import org.melsatia.com.utils.CommonUtil

import qqkj.qqkj_library.app.install.InstallUtil
import qqkj.qqkj_library.app.scheme.SchemeUtil
import qqkj.qqkj_library.app.stack.StackUtil
import qqkj.qqkj_library.app.version.VersionUtil
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.network.http.HttpDownloadUtil
import qqkj.qqkj_library.sensor.shake.ShakeUtil
import qqkj.qqkj_library.sensor.step.StepUtil
import qqkj.qqkj_library.storage.LocalDataUtil
import qqkj.qqkj_library.toast.ToastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.fragment.FragmentUtil
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

/**
 * 描述：自定义扩展方法 -顶层函数
 */
/**
 * Toast
 */
fun hzkj_toast(_context: Context, _msg: String?) {
    // A null message shows nothing; a non-null one goes to the ToastUtil obtained for this
    // context.
    _msg?.let { _context.hzkj_toast.get_toast_short(it) }
}

/*
 * 关闭软键盘
 */
fun hzkj_close_input(_context: Context, _view_array: Array<View>) {
    // The cast expects the input method service. hideSoftInputFromWindow then runs once per view
    // with that view's window token and flags 0, so an empty array hides nothing.
    val _input_method_manager = _context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    for (_view in _view_array) {
        _input_method_manager.hideSoftInputFromWindow(_view.windowToken, 0)
    }
}

/*
 * 带资源id的toast
 */
fun hzkj_toast(_context: Context, _msg: Int) {
    // Unlike the String overload, _msg is a string resource id handed straight to Toast.makeText,
    // so it must name an existing resource.
    Toast.makeText(_context, _msg, Toast.LENGTH_SHORT).show()
}

/**
 * 更新App相关
 */
val Context.hzkj_version: VersionUtil
    get() = VersionUtil.getIns(this)

/**
 * 请求相关
 */
val hzkj_request: RequestUtil
    get() = RequestUtil()

/**
 * 下载相关
 */
val Context.hzkj_download: HttpDownloadUtil
    get() = HttpDownloadUtil.getIns()

/**
 * 弹出对话框
 */
val Context.hzkj_dialog: DialogUtil
    get() = DialogUtil.getIns(this)

/**
 * 广播
 */
val Context.hzkj_broadcast: BroadCastUtil
    get() = BroadCastUtil.getIns(this)

/**
 * 安装
 */
val Context.hzkj_install: InstallUtil
    get() = InstallUtil.getIns(this)

/**
 * 跳转相关
 */
val Context.hzkj_scheme: SchemeUtil
    get() = SchemeUtil.getIns()

/**
 * toast
 */
val Context.hzkj_toast: ToastUtil
    get() = ToastUtil.getIns(this)

/**
 * 摇一摇
 */
val Context.hzkj_shake: ShakeUtil
    get() = ShakeUtil.getNew(this)

/**
 * 步数
 */
val Context.hzkj_step: StepUtil
    get() = StepUtil.getNew(this)

/**
 * 本地存储
 */
val Context.hzkj_local_data: LocalDataUtil
    get() = LocalDataUtil.getNew(this)

/**
 * 图片加载
 */
val hzkj_image: ImageUtil
    get() = ImageUtil.getIns()

/**
 * fragment相关,view相关,viewPager相关
 */
val hzkj_fragment: FragmentUtil
    get() = FragmentUtil.getIns()

/**
 *  透明状态栏
 */
val Activity.hzkj_status_bar: StatusBarUtil
    get() = StatusBarUtil.getIns(this)

/**
 *  堆栈相关
 */
val Context.hzkj_stack: StackUtil
    get() = StackUtil.getIns()

/**
 *  用户相关信息保存
 */
val hzkj_userinfo: UserInfo
    get() = CommonUtil.userInfo

/**
 * 自定义log（不输出）
 */
fun hzkj_log(_log: String) {
}
