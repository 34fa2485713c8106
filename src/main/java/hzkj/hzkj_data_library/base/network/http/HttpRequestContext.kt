package hzkj.hzkj_data_library.base.network.http

import hzkj.hzkj_data_library.base.network.http.json.RequestJsonNormalImpl

// 全局上下文，默认继承普通JSON请求
fun get_request_json_normal(): RequestJsonNormalImpl = RequestJsonNormalImpl()
