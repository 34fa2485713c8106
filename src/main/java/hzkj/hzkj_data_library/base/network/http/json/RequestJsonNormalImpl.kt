/*
 * Runs GET and POST requests through HttpRequestUtil.getIns(), setting the connect and read
 * timeouts to the same 10000 before each one. Each method returns the response content when the
 * model's _response_error flag is false and null when it is true.
 */
package hzkj.hzkj_data_library.base.network.http.json

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface

import qqkj.qqkj_library.network.http.HttpRequestUtil
import qqkj.qqkj_library.network.model.HttpResponseModel
import qqkj.qqkj_library.network.param.HttpParamUtil

// HTTP请求接口实现类（普通Json数据）
class RequestJsonNormalImpl : HttpRequestInterface {

    override @Synchronized
    fun _get_object(_url: String?): Any? {
        val model: HttpResponseModel = HttpRequestUtil.getIns()
                .set_connect_time_out(10000)
                .set_read_time_out(10000)
                .get_http_get(_url, false)

        if (!model._response_error) {
            return model._response_content
        }
        return null
    }

    override @Synchronized
    fun _post_object(_url: String?, _map: Map<String, Any?>): Any? {
        // POST builds its form-urlencoded parameters from the map through HttpParamUtil. Both
        // methods are @Synchronized, so one instance runs only one request at a time.
        val model: HttpResponseModel = HttpRequestUtil.getIns()
                .set_connect_time_out(10000)
                .set_read_time_out(10000)
                .get_http_post(_url, HttpParamUtil.getIns()
                        .get_map_param(_map, true), "application/x-www-form-urlencoded", false)
        if (!model._response_error) {
            return model._response_content
        }
        return null
    }
}
