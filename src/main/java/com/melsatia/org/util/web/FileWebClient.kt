/*
 * Intercepts link navigation in a WebView and offers each URL to FileCheckUtil.getFileIntent
 * first. When that returns true, the link counts as handled; otherwise the default WebViewClient
 * behaviour decides. Both the request-based and the string-based overloads follow this same path.
 */
package com.melsatia.org.util.web

import android.content.Context
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.web.FileCheckUtil

/**
 * 拦截WebView中的链接，文件链接交给FileCheckUtil处理
 */
class FileWebClient : WebViewClient {

    val _fragment: WebFragment
    val context: Context
    constructor(context: Context, _fragment: WebFragment) {
        this.context = context
        this._fragment = _fragment
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        val _weburl = request!!.url.toString()
        Log.e("weburl" , "" + _weburl)
        val _intent = FileCheckUtil.getFileIntent(context , _weburl , view)
        // Returning true tells the WebView not to load the URL itself, so only links that
        // getFileIntent rejected reach the base class.
        return if (!_intent) {
            super.shouldOverrideUrlLoading(view, request)
        } else {
            _intent
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        Log.e("weburl" , url)
        // A null URL is passed on as an empty string, so getFileIntent always receives a non-null
        // value.
        val _intent = FileCheckUtil.getFileIntent(context , url ?: "" , view)
        return if (!_intent) {
            super.shouldOverrideUrlLoading(view, url)
        } else {
            _intent
        }
    }
}
