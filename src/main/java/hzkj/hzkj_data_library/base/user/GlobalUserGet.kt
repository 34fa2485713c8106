package hzkj.hzkj_data_library.base.user

import android.content.Context

/**
 * The user's ids read with the Context passed in, for callers that hold a Context rather than
 * being one.
 */
fun get_kinder_domain(_context: Context): String? = _context.get_kinder_domain()

fun get_branch_id(_context: Context): String? = _context.get_branch_id()

fun get_user_id(_context: Context): String? = _context.get_user_id()

fun get_un_id(_context: Context): String? = _context.get_un_id()

fun get_user_head(_context: Context): String? = _context.get_user_head()
