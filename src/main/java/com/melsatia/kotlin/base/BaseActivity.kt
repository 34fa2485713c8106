/*
 * Feeds the permission library from subclasses: _set_user_permission supplies the requested list,
 * success calls _get_user_permission, a denial is ignored, and true is always returned from
 * _set_permission_fail_to_setting. Every created activity is also added to hzkj_stack.
 */
package com.melsatia.kotlin.base

import android.os.Bundle

import qqkj.qqkj_library.permission.PermissionActivity

/**
 * 描述：hzkj：所有需要权限申请的activity父类，将申请library中申请到权限的操作都null掉
 */
abstract class BaseActivity : PermissionActivity() {

    //申请的权限
    override fun _set_permission_array(): Array<out String?> {
        return _set_user_permission()
    }

    //获取的权限
    override fun _get_permission_success() {
        _get_user_permission()
    }

    //获取权限失败
    override fun _get_permission_fail(_fail_msg: String?) {}

    //申请权限失败，相关操作，是与弹dialog等
    override fun _set_permission_fail_to_setting(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //埋入堆栈
        hzkj_stack._add_activity(this)
    }

    /**
     * hzkj：方便返回
     */
    protected abstract fun _set_user_permission(): Array<out String?>

    /**
     * hzkj：获取权限成功
     */
    protected abstract fun _get_user_permission()
}
