package hzkj.hzkj_data_library.base.user

import android.content.Context

/**
 * The user's ids as properties of any Context.
 */
val Context._branch_id: String? get() = this.get_branch_id()

val Context._user_id: String? get() = this.get_user_id()

val Context._un_id: String? get() = this.get_un_id()
