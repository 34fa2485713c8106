package org.melsatia.com.kotlin.util.web

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Fragment that fills its place with one WebView. Screens declare it in their layout, look it up
 * by id, load their page with set_web_url and reach the WebView through _web_view.
 */
class WebFragment : Fragment() {

    lateinit var _web_view: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _web_view = WebView(inflater.context)
        _web_view.settings.domStorageEnabled = true
        _web_view.settings.allowFileAccess = true
        return _web_view
    }

    /**
     * Loads [_url] with the given client and download listener. When [_html] is given it is shown
     * as the page, with [_url] as its base. [_javascript] turns JavaScript on (the pages' hzkj_js
     * bridge needs it).
     */
    fun set_web_url(_url: String?, _html: String?, _javascript: Boolean, _client: WebViewClient, _download: DownloadListener) {
        _web_view.settings.javaScriptEnabled = _javascript
        _web_view.webViewClient = _client
        _web_view.setDownloadListener(_download)
        if (_html != null) {
            _web_view.loadDataWithBaseURL(_url, _html, "text/html", "utf-8", null)
        } else {
            _web_view.loadUrl(_url ?: "")
        }
    }

    /** Goes one page back in the WebView, or closes the screen when there is no page to go back to. */
    fun set_go_back() {
        if (_web_view.canGoBack()) {
            _web_view.goBack()
        } else {
            activity?.finish()
        }
    }
}
