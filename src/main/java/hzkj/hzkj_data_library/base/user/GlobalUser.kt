/*
 * Exposes the user's kinder domain, user ID, name, head image, un ID and branch ID to any Context,
 * Activity or support Fragment. Each extension passes its context to one @Synchronized underscore
 * function, which returns the matching no-argument function from the base package. Top-level
 * @Synchronized functions all lock the same file class, so only one of these reads runs at a time.
 */
package hzkj.hzkj_data_library.base.user

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment

import hzkj.hzkj_data_library.base.get_branch_id
import hzkj.hzkj_data_library.base.get_kinder_domain
import hzkj.hzkj_data_library.base.get_un_id
import hzkj.hzkj_data_library.base.get_user_head
import hzkj.hzkj_data_library.base.get_user_id
import hzkj.hzkj_data_library.base.get_user_name

/**
 * 全局用户信息
 */

/**
 * @return  获取用户域名
 */
@Synchronized
fun _get_user_kinder_domain(_context: Context): String?{
    // The call has no receiver here, so it resolves to the imported base-package function and not
    // to the Context extension below.
    return get_kinder_domain()
}

fun Context.get_kinder_domain(): String? {
    return _get_user_kinder_domain(this)
}

/**
 * Activity is already a Context, so this overload returns the same value; it only gives Activity
 * callers a more specific match.
 */
fun Activity.get_kinder_domain(): String? {
    return _get_user_kinder_domain(this)
}

fun Fragment.get_kinder_domain(): String? {
    // context!! throws a NullPointerException when the fragment has no context, such as when it is
    // not attached. The same holds for every Fragment overload below.
    return _get_user_kinder_domain(this.context!!)
}

/**
 * @return  获取用户 ID
 */
@Synchronized
fun _get_user_id(_context: Context): String?{
    return get_user_id()
}

fun Context.get_user_id(): String? {
    return _get_user_id(this)
}

fun Activity.get_user_id(): String? {
    return _get_user_id(this)
}

fun Fragment.get_user_id(): String? {
    return _get_user_id(this.context!!)
}

/**
 * @return 获取用户名字
 */
@Synchronized
fun _get_user_name(_context: Context): String?{
    return get_user_name()
}

fun Context.get_user_name(): String? {
    return _get_user_name(this)
}

fun Activity.get_user_name(): String? {
    return _get_user_name(this)
}

fun Fragment.get_user_name(): String? {
    return _get_user_name(this.context!!)
}

/**
 * @return 获取用户头像
 */
@Synchronized
fun _get_user_head(_context: Context) : String?{
    return get_user_head()
}

fun Context.get_user_head() : String? {
    return _get_user_head(this)
}

fun Activity.get_user_head() : String? {
    return _get_user_head(this)
}

fun Fragment.get_user_head(): String? {
    return _get_user_head(this.context!!)
}

/**
 * @return 获取用户企业ID（全局唯一）
 */
@Synchronized
fun _get_un_id(_context: Context) : String?{
    return get_un_id()
}

fun Context.get_un_id(): String? {
    return _get_un_id(this)
}

fun Activity.get_un_id(): String? {
    return _get_un_id(this)
}

fun Fragment.get_un_id(): String? {
    return _get_un_id(this.context!!)
}

/**
 * @return 获取用户园所ID
 */
@Synchronized
fun _get_branch_id(_context: Context): String?{
    return get_branch_id()
}

fun Context.get_branch_id(): String? {
    return _get_branch_id(this)
}

fun Activity.get_branch_id(): String? {
    return _get_branch_id(this)
}

fun Fragment.get_branch_id(): String? {
    return _get_branch_id(this.context!!)
}
