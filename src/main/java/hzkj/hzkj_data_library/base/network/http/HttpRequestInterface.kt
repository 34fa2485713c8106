package hzkj.hzkj_data_library.base.network.http

// HTTP请求接口（该接口为不同类型的HTTP请求提供统一的接口封装）
interface HttpRequestInterface {
    companion object {
        // 默认分页加载页数
        val _HZ_PAGE_NO: Int = 1

        // 默认分页加载页码长度
        val _HZ_PAGE_SIZE: Int = 20

        // the same page size under the two other names the presenters use
        val HZ_PAGE_SIZE: Int get() = _HZ_PAGE_SIZE
        @JvmName("get_hz_page_size") fun get_HZ_PAGE_SIZE(): Int = _HZ_PAGE_SIZE
    }

    //＜GET-LOAD＞
    fun _get_object(_url: String?): Any?

    //＜POST-LOAD＞
    fun _post_object(_url: String?, _map: Map<String, Any?>): Any?
}
