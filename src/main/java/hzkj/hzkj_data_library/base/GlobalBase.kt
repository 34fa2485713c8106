/*
 * Top-level extension properties and functions give Context shortcuts to utility singletons or new
 * instances, plus helpers for logging, short toasts and null checks over arrays. The file also
 * holds process-wide session values as nullable top-level vars, each with a plain setter: the app
 * context, domain, branch, user ids and names, and a token. All of them start null except
 * _ali_token, so readers must handle values that were never set.
 */
package hzkj.hzkj_data_library.base

import android.content.Context
import android.util.Log

import qqkj.qqkj_library.app.install.InstallUtil
import qqkj.qqkj_library.app.scheme.SchemeUtil
import qqkj.qqkj_library.app.storage.StorageUtil
import qqkj.qqkj_library.app.version.VersionUtil
import qqkj.qqkj_library.network.http.HttpDownloadUtil
import qqkj.qqkj_library.sensor.shake.ShakeUtil
import qqkj.qqkj_library.sensor.step.StepUtil
import qqkj.qqkj_library.storage.LocalDataUtil
import qqkj.qqkj_library.toast.ToastUtil

/**
 * 全局方法，与数据相关
 */

val Context._hzkj_version: VersionUtil get() { return VersionUtil.getIns(this) }

/**
 * The getter runs on every read, so the factory is called each time rather than its result being
 * kept here.
 */
val Context._hzkj_download: HttpDownloadUtil get() { return HttpDownloadUtil.getIns() }

val Context._hzkj_install: InstallUtil get() { return InstallUtil.getIns(this) }

val Context._hzkj_scheme: SchemeUtil get() { return SchemeUtil.getIns() }

val Context._hzkj_shake: ShakeUtil get() { return ShakeUtil.getNew(this) }

val Context._hzkj_step: StepUtil get() { return StepUtil.getNew(this) }

val Context._hzkj_local_data: LocalDataUtil get() { return LocalDataUtil.getNew(this) }

fun get_hzkj_storage() : StorageUtil { return StorageUtil.getIns() }

/**
 * Null messages are dropped; all others go to the error log under the tag _hzkj_data.
 */
fun _hzkj_log(_log : String?) { if (_log != null) Log.e("_hzkj_data" , _log) }

fun _hzkj_toast(_param_context: Context, _toast : String) { ToastUtil.getIns(_param_context).get_toast_short(_toast) }

/**
 * Stops at the first null element and returns true. A null or empty array gives false; e.g.
 * arrayOf(1, null) gives true.
 */
fun _object_is_null(_param : Array<Any?>?) : Boolean {
    if (_param != null) {
        var _is_null : Boolean = false
        for (item in _param) {
            if (item == null) {
                _is_null = true
                break
            }
        }
        return _is_null
    } else {
        return false
    }
}

/**
 * Works like _object_is_null but also treats empty strings as missing: arrayOf("a", "") gives
 * true, while a null array gives false.
 */
fun _string_is_null(_param : Array<String?>?) : Boolean {
    if (_param != null) {
        var _is_null : Boolean = false
        for (i : Int in _param.indices) {
            if (_param[i].isNullOrEmpty()) {
                _is_null = true
                break
            }
        }
        return _is_null
    } else {
        return false
    }
}

var _app_context : Context? = null
fun _set_app_context(_param_context : Context) { _app_context = _param_context }

var _kinder_domain : String? = null
fun _set_kinder_domain(_param_kinder_domain : String) { _kinder_domain = _param_kinder_domain }

var _branch_id : String? = null
fun _set_branch_id(_param_branch_id : String) { _branch_id = _param_branch_id }

var _user_id : String? = null
fun _set_user_id(_param_user_id : String){ _user_id = _param_user_id}

var _un_id : String? = null
fun _set_un_id(_param_un_id : String){ _un_id = _param_un_id}

var _user_name : String? = null
fun _set_user_name(_param_user_name : String){ _user_name = _param_user_name}

var _user_head : String? = null
fun _set_user_head(_param_user_head : String){ _user_head = _param_user_head}

var _work_message : String? = null
fun _set_work_message(_param_work_message : String){ _work_message = _param_work_message}

var _ali_token : String? = ""
fun _set_ali_token(_param_ali_token : String){ _ali_token = _param_ali_token}
