/*
 * Intercepts WebView navigation by first offering each URL to FileCheckUtil. When FileCheckUtil
 * launches something, it returns true, so the WebView does not load the URL itself. Otherwise the
 * default WebViewClient decision applies. The request-based and String-based overloads behave the
 * same.
 */
package org.melsatia.com.kotlin.util.web

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import org.melsatia.com.kotlin.util.file.FileCheckUtil

class WebFileClient(val context: Context, val _fragment: WebFragment) : WebViewClient() {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL becomes "", which matches no branch and so falls through to the
        // default behaviour.
        val boolean = FileCheckUtil.getFileIntent(context, request?.url?.toString() ?: "", view)
        return if (!boolean)
            super.shouldOverrideUrlLoading(view, request)
        else boolean
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val boolean = FileCheckUtil.getFileIntent(context, url ?: "", view)

        return if (!boolean)
            super.shouldOverrideUrlLoading(view, url)
        else boolean
    }
}
