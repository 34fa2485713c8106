/*
 * Provides a base Android Handler that finishes a request using the errorCode field, which must
 * already be set when the message arrives. On Error_Success it can toast successMsg and dismiss
 * the dialog, then calls dealMessage; on any other code catchError picks a toast from msg.what and
 * the display flags, then calls both hasError hooks. finalMessage runs after either path. The
 * setters return this so the flags can be chained, and the JSON helpers walk nested keys before
 * parsing with Gson.
 */
package com.melsatia.org.util.http

import android.app.Dialog
import android.os.Handler
import android.os.Message

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.util.ArrayList

import org.melsatia.com.utils.http.ErrorCode
import org.melsatia.com.utils.http.ResultModel
import org.melsatia.com.utils.http.StringUtils
import org.melsatia.com.utils.toast.CcViewInject
import org.json.JSONException
import org.json.JSONObject

abstract class HttpHandler// Constructors
(private var dialog: Dialog? = null, var objects: Array<Any>? = null) : Handler() {

    var isShowSuccessMsg = false
    var isSuccessDisMiss = true
    var isFailDisMiss = true
    var isShowError = true
    var isShowHttpError = true
    var isShowLocalError = true
    var successMsg = ""
    var success = false
    // Starts as the constructor's objects array; setArgs replaces it.
    private var args: Array<Any>? = objects

    /**
     * 提示语
     */
    fun setSuccessMsg(isShowSuccessMsg: Boolean = false, successMsg: String = ""): HttpHandler {
        this.isShowSuccessMsg = isShowSuccessMsg
        this.successMsg = successMsg
        return this
    }

    /**
     * 成功结束dialog
     */
    fun setIsSuccessDisMiss(isDisMiss: Boolean = true): HttpHandler {
        this.isSuccessDisMiss = isDisMiss
        return this
    }

    /**
     * 失败结束dialog
     */
    fun setIsFailDisMiss(isDisMiss: Boolean = true): HttpHandler {
        this.isFailDisMiss = isDisMiss
        return this
    }

    /**
     * 是否显示ERROR
     */
    fun setIsShowError(isShowError: Boolean = true): HttpHandler {
        this.isShowError = isShowError
        return this
    }

    /**
     * 是否显示ERROR_2
     */
    fun setIsShowHttpError(isShowError: Boolean = true): HttpHandler {
        this.isShowHttpError = isShowError
        return this
    }

    /**
     * 是否显示ERROR_3
     */
    fun setIsShowLocalError(isShowError: Boolean = true): HttpHandler {
        this.isShowLocalError = isShowError
        return this
    }

    /**
     * 是否显示无数据错误
     */
    fun setShowNoDataError_2(isShowNoDataError: Boolean = true): HttpHandler {
        this.isShowNoDataError = isShowNoDataError
        return this
    }

    /**
     * 设置错误码
     */
    fun setNoDataCode(resCode: Int = 10007): HttpHandler {
        this.noDataResCode = resCode
        return this
    }

    /**
     * 设置参数
     */
    fun setArgs(args: Array<Any>): HttpHandler {
        this.args = args
        return this
    }

    /**
     * 获取参数
     */
    fun <T> getArgs(position: Int): T? {
        // Returns null when args is null or position is not below its size; the cast is unchecked,
        // so a wrong T only fails where the caller uses the value.
        if (args != null && position < args!!.size) {
            return args!![position] as T
        }
        return null
    }

    /**
     * 设置小圈
     */
    fun setDialog(dialog: Dialog?): HttpHandler {
        this.dialog = dialog
        return this
    }

    // A null value goes to the else branch in handleMessage and is handled as a failure.
    var errorCode: ErrorCode? = null

    var result: ResultModel? = null

    var arg1: Int = 0

    var arg2: Int = 0

    var arg3: Int = 0

    var isShowNoDataError = true

    var noDataResCode = 10007

    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing()) {
            // Whether the dialog is showing is checked now, but dismissal is posted 800 ms later
            // on a new Handler bound to the current thread's looper.
            Handler().postDelayed({ dialog!!.dismiss() }, 800)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // Reset for each message so a previous success does not carry over.
        success = false
        when (errorCode) {
            ErrorCode.Error_Success -> {
                success = true
                if (isShowSuccessMsg && StringUtils.checkNotEmpty(successMsg)) {
                    CcViewInject.toast(successMsg)
                }
                if (isSuccessDisMiss) dismissDialog()
                dealMessage(msg)
            }
            else -> catchError(msg)
        }
        // Runs after both the success branch and catchError.
        finalMessage(msg)
    }

    fun catchError(msg: Message) {
        if (isFailDisMiss) dismissDialog()
        //错误一
        if (isShowError) {
            when {
                // A what of -1 toasts the text of msg.obj, a what of -2 toasts the errorCode name,
                // and any other what value shows no toast.
                msg.what == result_error -> {//接口错误
                    if (isShowHttpError) {
                        CcViewInject.toast(msg.obj.toString())
                    }
                }
                msg.what == result_error_local -> {//本地错误
                    if (isShowLocalError) {
                        CcViewInject.toast(errorCode.toString())
                    }
                }
            }
        }
        // Both hooks run whatever the display flags are.
        hasError()
        hasError(msg)
    }

    open fun hasError(msg: Message) {

    }

    /**
     * 成功处理
     */
    abstract fun dealMessage(msg: Message)

    /**
     * 错误一
     */
    abstract fun hasError()

    open fun finalMessage(msg: Message) {

    }

    //=============自己封装的JSON工具类====================================================

    /**
     * 实体类 JSON原始数据转实体类,没有区域,有多个参数的 args为多组key值
     */
    fun <T> getObject(jsonString: String, cls: Class<T>, vararg args: String): T? {
        var result: T?

        var tempString = jsonString

        // Each key descends one level, so with keys "data","user" the text
        // {"data":{"user":{"id":1}}} becomes {"id":1} before parsing; a missing key yields the
        // string "null", and Gson turns that into null.
        if (args.size > 0) {
            for (param in args) {
                tempString = getJsonData<Any>(tempString, param).toString()
            }
        }

        try {
            // Parse failures are printed and give null instead of throwing.
            result = Gson().fromJson(tempString, cls)
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }

        return result
    }

    /**
     * 实体类List JSON原始数据转实体类
     * ps：返回如：[{"id":24012,"iconUrl":""},{"id":56001,"iconUrl":""}]
     */
    fun <T> getObjectList(jsonString: String, cls: Class<T>, vararg args: String): ArrayList<T> {
        val list = ArrayList<T>()

        var tempString = jsonString

        if (args.size > 0) {
            for (key in args) {
                tempString = getJsonData<Any>(tempString, key).toString()
            }
        }

        val gson = Gson()

        val arry = JsonParser().parse(tempString)
        // The text left after the key walk must be a JSON array; each element is converted to cls
        // in order.
        for (e in arry.getAsJsonArray()) {
            val json = gson.fromJson<T>(e, cls)
            list.add(json)
        }

        return list
    }

    fun <T> getJsonData(jsonString: String, objects: String): T? {
        if (StringUtils.checkNotEmpty(jsonString)) {
            try {
                val j = JSONObject(jsonString)
                // opt returns null for an absent key, malformed JSON gives null through the catch,
                // and an empty input string returns null without parsing.
                return j.opt(objects) as T?
            } catch (e: JSONException) {
                return null
            }
        }
        return null
    }

    companion object {
        internal val result_success = 0
        /**
         * These values are compared with msg.what in catchError.
         */
        internal val result_error = -1
        internal val result_error_local = -2

        internal val result_list = 0
        internal val result_obj = 1
        internal val result_flag = 2
        internal val result_resultByCode = 3
        internal val result_json = 4
    }
}
