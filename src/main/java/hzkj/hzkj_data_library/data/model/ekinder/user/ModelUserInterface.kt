/*
 * Declares ten user operations. Four take only a Context, one takes a value plus a Context, and
 * five take a string-keyed parameter map. Two return Boolean?, two return String? and the rest
 * return Any?.
 */
package hzkj.hzkj_data_library.data.model.ekinder.user

import android.content.Context

interface ModelUserInterface
{
    fun _delete_local_user(_context: Context): Boolean?

    fun _get_http_user_info(_map: Map<String, Any>): Any?

    fun _get_local_user(_context: Context): Any?

    fun _get_local_user_id(_context: Context): String?

    fun _get_local_user_phone(_context: Context): String?

    fun _insert_local_user(_user_info: Any,_context:Context): Boolean?

    fun _insert_user_device(_map: Map<String, Any>): Any?

    fun _send_code(_map: Map<String, Any>): Any?

    fun _update_http_user_info(_map: Map<String, Any>): Any?

    fun _user_login(_map: Map<String, Any>): Any?
}
