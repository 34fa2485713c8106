package hzkj.hzkj_data_library.base

import android.content.Context

import qqkj.qqkj_library.storage.LocalDataUtil

/**
 * Kotlin readers of the globals in GlobalBase.kt (Java reaches those through their own accessors,
 * so these live in another file).
 */
fun get_app_context(): Context? = _app_context

fun get_kinder_domain(): String? = _kinder_domain

fun get_branch_id(): String? = _branch_id

fun get_user_id(): String? = _user_id

fun get_un_id(): String? = _un_id

fun get_user_name(): String? = _user_name

fun get_user_head(): String? = _user_head

fun get_hzkj_local_data(_context: Context): LocalDataUtil? = _context._hzkj_local_data
