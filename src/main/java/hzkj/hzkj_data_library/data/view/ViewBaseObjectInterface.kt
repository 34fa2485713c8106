/*
 * Declares one general callback that reports an outcome flag, the name of the call, an untyped
 * nullable model, optional error text and optional paging details. Because _model is typed Any?,
 * the receiver has to cast it to the expected type itself.
 */
package hzkj.hzkj_data_library.data.view

import java.util.HashMap

interface ViewBaseObjectInterface {
    //基础实体类
    /**
     * 返回的实体类
     *
     *
     * _other:备用内容，可以为空
     *
     *
     * 分页使用时，这两个字段为准确的值，正常则可以全部为空
     * _page:当前是第几页
     * _refresh:当前是否是刷新
     *
     *
     */
    fun _get_base_model(_result: Boolean, _interface_name: String, _model: Any?, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?)
}
