/*
 * Posts a request map to a server chosen per interface and turns the JSON reply into objects,
 * optionally keeping the result in local storage. Both request methods read the interface name
 * from the map, use it to find a server code that picks the base URL, then post the whole map to
 * that URL plus the name. _bridg_object saves results under "HZ_DATA" with a name-plus-suffix key
 * and falls back to that entry when the request throws. _clear_cache nulls the same key. Every
 * method is @Synchronized on the instance.
 */
package hzkj.hzkj_data_library.data.cache

import hzkj.hzkj_data_library.base._hzkj_log
import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.get_hzkj_local_data
import hzkj.hzkj_data_library.base.network.http.get_request_json_normal
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.properties._get_hz_kinder_domain_url
import hzkj.hzkj_data_library.data.entity.result.ResultModel

import qqkj.qqkj_library.network.parser.json.JsonUtil

import org.json.JSONObject

class CacheHzBridgImpl : CacheBridgInterface {

    /**
     * 存储本地对象数据桥梁
     */
    @Synchronized
    override fun _bridg_object(_map: Map<String, Any?>, _interface_append: Array<String>,
                               _parse_object: Any, vararg _cache_type: Int):Any? {
        // getValue throws NoSuchElementException when the map has no "_interface_name" entry. The
        // entry stays in the map and is posted with the other parameters.
        val _interface:String = _map.getValue("_interface_name").toString()
        // The value configured for the interface name acts as a server code that selects the base
        // URL: "10000" gives the release URL, "10001" the debug URL and "10002" the kinder domain
        // URL.
        val _server_version = _get_hz_interface(_interface)
        var _url: String? = null;
        if(_server_version == "10000"
                || _server_version == "10001"
                || _server_version == "10002"){
            if(_server_version == "10000"){
                _url = _get_hz_interface("_server_release_url");
            } else if(_server_version == "10001"){
                _url = _get_hz_interface("_server_debug_url");
            } else if(_server_version == "10002"){
                _url = _get_hz_kinder_domain_url();
            }
        } else if(_server_version == "10003"){
            // Code "10003" and any other or missing code return null before any request is sent or
            // any cache is read.
            return null;
        } else {
            return null;
        }
        //加入自定义interface名称
        var _interface_append_value = "";
        //增加自定义后缀
        for(i in 0 until _interface_append.size){
            // Suffixes are joined with underscores in order. For example, interface "getList" with
            // ["a","b"] gives the cache key "getList_a_b", and an empty array leaves the plain
            // name.
            _interface_append_value += "_" + _interface_append[i]
        }
        //缓存名称（接口名称加自定义后缀）
        var _cache_interface = _interface
        //增加自定义后缀
        if(_interface_append_value != null){
            _cache_interface += _interface_append_value
        }
        //请求开始
        try {
            //请求地址
            _hzkj_log("请求路径：" + _url + _interface);
            _hzkj_log("请求参数：" + JSONObject(_map).toString());
            //请求数据
            val _request_date:Any?
            _request_date = get_request_json_normal()
                    ._post_object(_url + _interface, _map);
            //结果处理
            if(_request_date != null){
                //转化为对象
                val _result = JsonUtil.getIns()._get_json_to_object(_request_date.toString(), _parse_object)
                //缓存处理（0、不缓存；1、缓存）
                if (_cache_type.size == 1){
                    //获取上下文
                    var _context = get_app_context()
                    // Caching runs when exactly one cache-type value was passed, whatever that
                    // value is. Passing no values or several values skips both this save and the
                    // fallback read in the catch block.
                    if(_context != null){
                        //本地存储
                        get_hzkj_local_data(_context)?._save_object(
                                _result,
                                CacheBridgInterface._HZ_CACHE_GLOBAL_NAME,
                                _cache_interface)
                    }
                }
                //返回对象
                return _result
            } else {
                // A null reply returns null without reading the cache. Only an exception triggers
                // the cached fallback.
                return null
            }
        } catch (e: Exception){
            // Any exception from the post, the JSON conversion or the save ends up here, so a
            // failed save can still return the old cached copy.
            _hzkj_log("请求进入异常: " + e.message);
            //缓存处理（0、不缓存；1、缓存）
            if(_cache_type.size == 1){
                //获取上下文
                var _context = get_app_context()
                // Returns whatever is stored under the same key, which is null if nothing was
                // cached yet. With no context or no local store, the method returns null.
                if(_context != null){
                    //获取缓存
                    get_hzkj_local_data(_context)?.let {
                        //返回缓存
                        return it._get_object(CacheBridgInterface._HZ_CACHE_GLOBAL_NAME,
                                _cache_interface)
                    }?: run {
                        //返回空
                        return null
                    }
                }
            }
            return null;
        }

    }

    /**
     * 存储结果桥梁
     */
    @Synchronized
    override fun _bridg_result(_map: Map<String, Any>): Any? {
        //请求地址处理
        var _interface:String = _map.getValue("_interface_name").toString()
        // Uses the same server-code lookup as _bridg_object, but there is no try block. Request or
        // parse exceptions therefore reach the caller, and nothing is cached.
        val _server_version = _get_hz_interface(_interface)
        var _url: String? = null;
        if(_server_version == "10000"
                || _server_version == "10001"
                || _server_version == "10002"){
            if(_server_version == "10000"){
                _url = _get_hz_interface("_server_release_url");
            } else if(_server_version == "10001"){
                _url = _get_hz_interface("_server_debug_url");
            } else if(_server_version == "10002"){
                _url = _get_hz_kinder_domain_url();
            }
        } else if(_server_version == "10003"){
            return null;
        } else {
            return null;
        }
        //请求地址
        _hzkj_log("请求路径：" + _url + _interface);
        _hzkj_log("请求参数：" + JSONObject(_map).toString());
        //请求数据
        val _request_date:Any?
        _request_date = get_request_json_normal()
                ._post_object(_url + _interface, _map);

        // A null reply becomes the text "null" through Any?.toString() before it is parsed into a
        // ResultModel.
        JsonUtil.getIns()._get_json_to_object(_request_date.toString(), ResultModel())?.let {
            return it
        }?: run {
            return null
        }
    }

    /**
     * 清理某缓存
     */
    @Synchronized
    override fun _clear_cache(_interface_name: String, _interface_append: Array<String>): Boolean? {
        //加入自定义interface名称
        var _interface = _interface_name
        var _interface_append_value:String = ""
        //增加自定义后缀
        for(i in 0 until _interface_append.size){
            // Builds the key exactly as _bridg_object does, so passing the same name and suffixes
            // targets the entry it saved.
            _interface_append_value += "_" + _interface_append[i]
        }
        //增加自定义后缀
        if(_interface_append_value != null) _interface += _interface_append_value
        //获取上下文
        val _context = get_app_context()
        // Clearing writes null over the key and returns the store's result. Without a context or a
        // local store, the method returns null.
        if(_context != null){
            //获取缓存
            get_hzkj_local_data(_context)?.let {
                //清空缓存
                return it._save_object(null,
                        CacheBridgInterface._HZ_CACHE_GLOBAL_NAME,
                        _interface)
            }?: run {
                //返回空
                return null
            }
        }
        return null
    }

}
