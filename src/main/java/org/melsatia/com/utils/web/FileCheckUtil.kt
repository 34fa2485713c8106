/*
 * Classifies a link by its file extension and, for some types, opens it. Images and video are only
 * recognized. Documents under one host prefix are loaded into the given WebView through an online
 * preview URL. Audio is handed to an external player through a VIEW Intent. The Boolean result
 * tells the caller whether the link was a known type, so the caller can decide whether to handle
 * the link itself.
 */
package org.melsatia.com.utils.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object FileCheckUtil {
    /**
     * 打开文件
     *
     * @param context 用于启动播放音频的页面
     * @param path 文件链接
     * @param webView 用于在线预览文档
     * @return 链接是否为已识别的文件类型
     */
    fun getFileIntent(context: Context, path: String, webView: WebView?): Boolean {
        // All extension checks are case-sensitive, so "a.JPG" matches nothing and returns false. A
        // document extension counts only together with the host prefix: a prefixed .pdf link is
        // loaded into the preview URL, while a .pdf from elsewhere falls through to the final
        // else. With a null webView nothing loads, but the result is still true.
        if (path.endsWith(".jpg", ignoreCase = false)
            || path.endsWith(".png", ignoreCase = false)
            || path.endsWith(".jpeg", ignoreCase = false)
            || path.endsWith(".bmp", ignoreCase = false)
            || path.endsWith(".gif", ignoreCase = false)
            || path.endsWith(".gif", ignoreCase = false)
        ) {//类型为图片
            return true
        } else if (path.startsWith("http://res.docs.example", ignoreCase = false) && (path.endsWith(".doc", ignoreCase = false)
                    || path.endsWith(".docx", ignoreCase = false)
                    || path.endsWith(".xls", ignoreCase = false)
                    || path.endsWith(".xlsx", ignoreCase = false)
                    || path.endsWith(".wps", ignoreCase = false)
                    || path.endsWith(".et", ignoreCase = false)
                    || path.endsWith(".pdf", ignoreCase = false)
                    || path.endsWith(".ppt", ignoreCase = false)
                    || path.endsWith(".pptx", ignoreCase = false)
                    || path.endsWith(".pps", ignoreCase = false)
                    || path.endsWith(".dps", ignoreCase = false))
        ) {//类型为文档，而且使用云在线预览
            //文档
            webView?.loadUrl("http://ow365.cn/?i=YOUR_APP_ID&furl=" + path)

        } else if (path.endsWith(".mp3", ignoreCase = false)
            || path.endsWith(".wma", ignoreCase = false)
        ) { //音频
            val intent = Intent("android.intent.action.VIEW")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("oneshot", 0)
            intent.putExtra("configchange", 0)
            val uri = Uri.parse(path)
            intent.setDataAndType(uri, "audio/*")
            try {
                // If no installed app can play audio, the failure becomes a false result instead
                // of a crash.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                return false
            }
        } else if (path.endsWith(".wmv", ignoreCase = false)
            || path.endsWith(".mp4", ignoreCase = false)
            || path.endsWith(".flv", ignoreCase = false)
            || path.endsWith("rmvb", ignoreCase = false)
            || path.endsWith("avi", ignoreCase = false)
            || path.endsWith(".swf", ignoreCase = false)
        ) { //视频
            // 视频只识别，不另行打开
        } else {
            return false
        }
        return true
    }
}
