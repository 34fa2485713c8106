/*
 * Declares a callback that reports a success flag, the call name, an optional message and an
 * optional tag map; unlike the base object callback, the map's keys are non-null.
 */
package hzkj.hzkj_data_library.data.view

import java.util.HashMap

interface ViewBaseResultInterface {
    //基础结果接口包含msg信息
    fun _get_base_result(_result: Boolean, _interface_name: String, _msg: String?, _fp_tag: HashMap<String, Any>?)
}
