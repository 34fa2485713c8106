/*
 * Keeps the interface configuration in a single Properties object, which is either loaded from the
 * asset HzInterfaceManifest or set directly, and looks up keys in it. It also builds the http
 * domain URL from the app context.
 */
package hzkj.hzkj_data_library.base.properties

import android.content.res.AssetManager

import hzkj.hzkj_data_library.base.get_app_context
import hzkj.hzkj_data_library.base.user.get_kinder_domain

import java.io.InputStream
import java.util.Properties

// 接口配置文件
private var _hz_properties: Properties? = null

fun get_hz_properties(): Properties? {
    return _hz_properties
}

fun set_hz_properties(properties: Properties?) {
    _hz_properties = properties
}

// 初始化配置文件（从assets读取）
fun _get_hz_properties(): Properties? {
    val properties = Properties() // loaded before it is shared: a request on another thread must not find it empty
    try {
        var assetManager: AssetManager? = null
        val context = get_app_context()
        var ins: InputStream? = null
        if (context != null) {
            if (context.assets != null) {
                assetManager = context.assets
                ins = assetManager.open("HzInterfaceManifest")
            }
        }
        // With no context or no assets, ins stays null and the !! throws. The catch then leaves
        // _hz_properties untouched, so a failed first load returns null, and _get_hz_interface
        // tries the load again on its next call.
        ins!!.use { properties.load(it) }
        _hz_properties = properties
    } catch (e: Exception) {
    }
    return _hz_properties
}

// 获取接口文件
fun _get_hz_interface(_key: String): String? {
    if (_hz_properties == null) {
        _get_hz_properties()
    }
    return _hz_properties?.getProperty(_key)
}

// 获取域名地址（http）
fun _get_hz_kinder_domain_url(): String? {
    var _url: StringBuilder = StringBuilder()
            .append("http://")
    return _url.append(get_app_context()?.let { get_kinder_domain(it) })
            .toString()
}
