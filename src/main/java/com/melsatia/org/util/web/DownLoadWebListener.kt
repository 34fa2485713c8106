/*
 * Hands every download that starts in the WebView to FileCheckUtil.getFileIntent, passing the
 * stored context, the download URL and the fragment's web view; the user agent, content
 * disposition, MIME type and length are not used.
 */
package com.melsatia.org.util.web

import android.content.Context
import android.webkit.DownloadListener

import org.melsatia.com.kotlin.util.web.WebFragment
import org.melsatia.com.utils.web.FileCheckUtil

/**
 * 监听WebView中文件下载
 */
class DownLoadWebListener : DownloadListener {

    val _fragment: WebFragment
    val context: Context
    constructor(context: Context , _fragment: WebFragment) {
        this.context = context
        this._fragment = _fragment
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String,
                                 mimetype: String, contentLength: Long) {

        FileCheckUtil.getFileIntent(context , url , _fragment._web_view)
    }
}
