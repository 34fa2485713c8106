/*
 * Sends every WebView download URL to FileCheckUtil with the fragment's _web_view, ignoring the
 * result, so downloads that match no branch do nothing.
 */
package org.melsatia.com.kotlin.util.web

import android.content.Context
import android.webkit.DownloadListener

import org.melsatia.com.kotlin.util.file.FileCheckUtil

class WebDownLoadListener(val context: Context, val _fragment: WebFragment) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        FileCheckUtil.getFileIntent(context, url, _fragment._web_view)
    }
}
