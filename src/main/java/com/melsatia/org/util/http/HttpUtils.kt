/*
 * Sends a GET built from url plus the accumulated query pairs on the OkGo-held OkHttp client and
 * reports the outcome to an HttpHandler. The reply is read from its "msg" object, or from the root
 * when that is absent, into a ResultModel. Each outcome goes through deliver, which writes
 * handler.errorCode and handler.result before posting the Message, so every request overwrites
 * those handler fields. Call setUrl and setParams before get.
 */
package com.melsatia.org.util.http

import android.os.Message

import com.lzy.okgo.OkGo

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject
import org.melsatia.com.utils.http.ErrorCode
import org.melsatia.com.utils.http.ResultModel

import java.io.IOException

/**
 * GET requests whose answer, the server's {"msg":{success,message,obj}} envelope, goes to an
 * HttpHandler: errorCode and result are set, then the message is handled on the handler's thread.
 */
class HttpUtils {

    private var url: String = ""
    /**
     * Pairs only accumulate across setParams calls; nothing here removes them.
     */
    private val params = ArrayList<Pair<String, String>>()

    fun setUrl(url: String): HttpUtils {
        this.url = url
        return this
    }

    /** Query parameters as alternating keys and values. */
    fun setParams(vararg keyValues: Any?): HttpUtils {
        var i = 0
        // A trailing key without a value is dropped: (a, 1, b) adds only a=1; null items become
        // "null".
        while (i + 1 < keyValues.size) {
            params.add(keyValues[i].toString() to keyValues[i + 1].toString())
            i += 2
        }
        return this
    }

    fun get(handler: HttpHandler) {
        val httpUrl = HttpUrl.parse(url)
        // A malformed or non-http URL is reported at once, on the caller's thread.
        if (httpUrl == null) {
            deliver(handler, ErrorCode.Error_Network, null, HttpHandler.result_error_local, null)
            return
        }
        val builder = httpUrl.newBuilder()
        for ((key, value) in params) builder.addQueryParameter(key, value)
        val request = Request.Builder().url(builder.build()).get().build()
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(handler, ErrorCode.Error_Network, null, HttpHandler.result_error_local, null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; a non-2xx status or a missing body yields null.
                val body = response.use { if (it.isSuccessful) it.body()?.string() else null }
                if (body == null) {
                    deliver(handler, ErrorCode.Error_Http, null, HttpHandler.result_error_local, null)
                    return
                }
                val result = ResultModel()
                try {
                    val root = JSONObject(body)
                    val msg = root.optJSONObject("msg") ?: root
                    result.success = msg.optBoolean("success", false)
                    // JSON null maps to "" instead of the text "null" that optString would give.
                    result.message = if (msg.isNull("message")) "" else msg.optString("message")
                    result.obj = msg.opt("obj")
                } catch (e: JSONException) {
                    deliver(handler, ErrorCode.Error_Parse, null, HttpHandler.result_error_local, null)
                    return
                }
                if (result.success) {
                    deliver(handler, ErrorCode.Error_Success, result, HttpHandler.result_success, body)
                } else {
                    // An empty message falls back to the ErrorCode's text.
                    val text = if (result.message.isNullOrEmpty()) ErrorCode.Error_Server.toString() else result.message
                    deliver(handler, ErrorCode.Error_Server, result, HttpHandler.result_error, text)
                }
            }
        })
    }

    private fun deliver(handler: HttpHandler, code: ErrorCode, result: ResultModel?, what: Int, obj: Any?) {
        handler.errorCode = code
        handler.result = result
        // The fields are set first so the handler can read them when this message arrives.
        val message = Message.obtain(handler, what, obj)
        handler.sendMessage(message)
    }
}
