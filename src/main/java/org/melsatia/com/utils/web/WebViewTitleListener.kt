/*
 * Callback contract for reporting the current page's name, title and optional parameters.
 */
package org.melsatia.com.utils.web

interface WebViewTitleListener {
    fun _get_current_page(_page_name: String, _page_title: String, _param_array: Array<String> = arrayOf())
}
