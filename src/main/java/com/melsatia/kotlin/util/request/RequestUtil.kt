/*
 * Sends HTTP GET or form-encoded POST requests with 10-second connect and read timeouts and
 * converts a successful response body into an object through JsonUtil. Each method reads the
 * response's error flag: when it is false the content is parsed against the supplied parse object,
 * otherwise that same parse object is returned unchanged.
 */
package com.melsatia.kotlin.util.request

import java.util.HashMap

import qqkj.qqkj_library.network.http.HttpRequestUtil
import qqkj.qqkj_library.network.model.HttpResponseModel
import qqkj.qqkj_library.network.param.HttpParamUtil
import qqkj.qqkj_library.network.parser.json.JsonUtil

class RequestUtil {
    companion object {
        /**
         * The getter constructs a new RequestUtil on every read, so no instance or state is shared
         * between callers.
         */
        val ins: RequestUtil
            get() {
                return RequestUtil()
            }
    }

    //get===============================
    fun _get_object(_url: String?, _parse_object: Any): Any? {
        val _model: HttpResponseModel = HttpRequestUtil.getIns().set_connect_time_out(10000).set_read_time_out(10000).get_http_get(_url, true)
        val _result_content = _model._response_content
        if (!_model._response_error) {
            return JsonUtil.getIns()._get_json_to_object(_result_content, _parse_object)
        }
        // On a failed request the caller gets back its own _parse_object rather than null.
        return _parse_object
    }
    //get===============================

    //post===============================
    fun _post_object(_url: String?, _map: HashMap<String, Any?>, _parse_object: Any): Any? {
        // The map is encoded by HttpParamUtil and sent as the body with the form content type; the
        // response handling below matches the GET path.
        val _model: HttpResponseModel = HttpRequestUtil.getIns().set_connect_time_out(10000).set_read_time_out(10000).get_http_post(_url, HttpParamUtil.getIns().get_map_param(_map, true), "application/x-www-form-urlencoded", true)
        val _result_content = _model._response_content
        if (!_model._response_error) {
            return JsonUtil.getIns()._get_json_to_object(_result_content, _parse_object)
        }
        return _parse_object
    }
    //post===============================

}
