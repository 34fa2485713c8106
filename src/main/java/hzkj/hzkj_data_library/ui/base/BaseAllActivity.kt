/*
 * Abstract activity base that routes the permission hooks of PermissionActivity to two subclass
 * methods: _set_user_permission supplies the requested permission array, and _get_user_permission
 * runs when the parent calls _get_permission_success. It also offers a layout setup with an
 * up-navigation bar.
 */
package hzkj.hzkj_data_library.ui.base

import android.os.Bundle
import android.view.MenuItem
import android.view.Window

import qqkj.qqkj_library.permission.PermissionActivity

abstract class BaseAllActivity:PermissionActivity(){

    protected abstract fun _set_user_permission(): Array<out String?>
    protected abstract fun _get_user_permission()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _set_permission_array(): Array<out String?> {
        return _set_user_permission()
    }

    override fun _get_permission_success() {
            _get_user_permission()
    }

    /**
     * A failure callback is ignored here unless a subclass overrides this method.
     */
    override fun _get_permission_fail(_message: String?) {

    }

    override fun _set_permission_fail_to_setting(): Boolean {
        return true
    }

    fun _init_action(_layout: Int) {
        // The window feature is requested before setContentView, since Android requires window
        // features to be set before any content is added.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        setContentView(_layout)
        supportActionBar?.run {
            setTitle("")
        }
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) item finishes the activity and consumes the event; all other items fall
        // through to the superclass.
        when(item?.itemId) {
            android.R.id.home -> {
                finish()
                return  true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
