/*
 * Reports a request's outcome: result object, or code and message.
 */
package hzkj.hzkj_data_library.base.network.http

// HTTP请求数据返回（成功/失败）
interface HttpResponseCallBack {
    fun success(obj: Any)
    fun fail(code: Int, error: String)
}
