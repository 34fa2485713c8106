/*
 * Implements ModelUserInterface, but only _insert_user_device reaches get_cache(). Every other
 * method ignores its arguments and returns a constant: false for the two Boolean? methods and null
 * for the rest. Callers therefore get no stored or fetched user data from this class.
 */
package hzkj.hzkj_data_library.data.model.ekinder.user

import android.content.Context
import hzkj.hzkj_data_library.base.class_.get_cache

class ModelHzUserImpl : ModelUserInterface
{
    override fun _delete_local_user(_context: Context): Boolean?
    {
        return false
    }

    override fun _get_http_user_info(_map: Map<String, Any>): Any?
    {
        return null
    }

    override fun _get_local_user(_context: Context): Any?
    {
        return null
    }

    override fun _get_local_user_id(_context: Context): String?
    {
        return null
    }

    override fun _get_local_user_phone(_context: Context): String?
    {
        return null
    }

    override fun _insert_local_user(_user_info: Any, _context: Context): Boolean?
    {
        return false
    }

    override fun _insert_user_device(_map: Map<String, Any>): Any?
    {
        // _bridg_result receives only the map, with no entity instance, unlike the _bridg_object
        // calls in the other model classes.
        return get_cache()._bridg_result(_map)
    }

    override fun _send_code(_map: Map<String, Any>): Any?
    {
        return null
    }

    override fun _update_http_user_info(_map: Map<String, Any>): Any?
    {
        return null
    }

    override fun _user_login(_map: Map<String, Any>): Any?
    {
        return null
    }
}
