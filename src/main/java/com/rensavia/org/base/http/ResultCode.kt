/*
 * Maps numeric server result codes to Chinese messages and exposes the codes for success and for
 * an empty query. Any code not listed yields the generic unknown-error message.
 */
package com.rensavia.org.base.http

object ResultCode {

    private val result_success = 0
    /**
     * Matches the code that getResultMsg maps to 查询值为空.
     */
    private var result_nodata = 10007

    fun getResult_success(): Int {

        return result_success
    }

    fun getResult_nodata(): Int {

        return result_nodata
    }

    fun getResultMsg(_result : Int) : String {
        return when(_result) {
            -1 -> "失败"
            0 -> "成功"
            10001 -> "访问用户userCode不存在"
            10002 -> "访问用户密码passwd错误"
            10003 -> "访问用户不合法"
            10004 -> "加密错误（key或者vi错误）"
            10005 -> "参数值解析错误"
            10006 -> "参数值格式错误"
            10007 -> "查询值为空"
            10008 -> "缺少参数"
            10009 -> "参数不合法"
            10010 -> "条件不足"
            10011 -> "重复提交错误"
            10012 -> "地址不存在"
            10013 -> "权限错误"
            10014 -> "访问错误"
            else -> "未知错误,请联系系统管理员"
        }
    }
}
