/*
 * Watches WebView navigation on the promotion pages. When a URL contains one of five page markers,
 * it reports that marker and a display title to the WebViewTitleListener, then offers the URL to
 * FileCheckUtil.getFileIntent as FileWebClient does. The markers are tried in a fixed order, so
 * only the first match is reported. For the review page, only the string-based overload reads
 * publicity_id from the query and sends an extra flag.
 */
package com.melsatia.org.util.web

import android.content.Context
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlin.text.Regex

import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.web.FileCheckUtil
import org.melsatia.com.utils.web.WebViewTitleListener

/**
 * 根据推广页面的链接通知当前页面标题，文件链接交给FileCheckUtil处理
 */
class FileWebPromoteClient : WebViewClient {
    val _fragment: WebFragment
    val context: Context
    val _listener : WebViewTitleListener

    constructor(context: Context, _fragment: WebFragment, _listener: WebViewTitleListener) {
        this.context = context
        this._fragment = _fragment
        this._listener = _listener
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        val _weburl = request!!.url.toString()
        Log.e("weburl" , "" + _weburl)
        // The markers contain no regex metacharacters, so each Regex acts as a plain substring
        // test; e.g. ".../publicityListView?x=1" reports publicityListView with the title 模板列表.
        if (Regex("publicityContentView").containsMatchIn(_weburl)) {
            _listener._get_current_page("publicityContentView" , "产品推广")
        } else if (Regex("publicityListView").containsMatchIn(_weburl)) {
            _listener._get_current_page("publicityListView" , "模板列表")
        } else if (Regex("addPublicityView").containsMatchIn(_weburl)) {
            _listener._get_current_page("addPublicityView" , "添加模板")
        } else if (Regex("editPublicityView").containsMatchIn(_weburl)) {
            _listener._get_current_page("editPublicityView" , "编辑模板")
        } else if (Regex("publicityReviewView").containsMatchIn(_weburl)) {
            _listener._get_current_page("publicityReviewView" , "预览模板")
        }
        val _intent = FileCheckUtil.getFileIntent(context , _weburl , view)
        return if (!_intent) {
            super.shouldOverrideUrlLoading(view, request)
        } else {
            _intent
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        Log.e("weburl" , url)
        // Null or empty URLs skip title reporting but still reach getFileIntent below.
        if (!url.isNullOrEmpty()) {
            if (Regex("publicityContentView").containsMatchIn(url!!)) {
                _listener._get_current_page("publicityContentView" , "产品推广")
            } else if (Regex("publicityListView").containsMatchIn(url!!)) {
                _listener._get_current_page("publicityListView" , "模板列表")
            } else if (Regex("addPublicityView").containsMatchIn(url!!)) {
                _listener._get_current_page("addPublicityView" , "添加模板")
            } else if (Regex("editPublicityView").containsMatchIn(url!!)) {
                _listener._get_current_page("editPublicityView" , "编辑模板")
            } else if (Regex("publicityReviewView").containsMatchIn(url!!)) {

                // 从链接参数中取出publicity_id
                val _review_url = url!!.split(Regex("&"))
                // Stays null when no segment contains publicity_id, which leads to the flag "1".
                var _review_type : String? = null
                // Every segment is checked and a later match overwrites an earlier one, so the
                // last publicity_id in the URL wins.
                for (i in _review_url.indices) {
                    if (Regex("publicity_id").containsMatchIn(_review_url[i])) {
                        _review_type = _review_url[i].split(Regex("="))[1]
                    }
                }
                // The flag is inverted: publicity_id=1 sends arrayOf("0"), and any other value or
                // none sends arrayOf("1"). E.g. "...publicityReviewView?a=2&publicity_id=1" splits
                // into "...?a=2" and "publicity_id=1"; the second yields "1", so "0" is sent.
                if (_review_type == "1") {
                    _listener._get_current_page("publicityReviewView" , "预览模板" , arrayOf("0"))
                } else {
                    _listener._get_current_page("publicityReviewView" , "预览模板" , arrayOf("1"))
                }
            }
        }
        val _intent = FileCheckUtil.getFileIntent(context , url ?: "" , view)
        return if (!_intent) {
            super.shouldOverrideUrlLoading(view, url)
        } else {
            _intent
        }
    }
}
