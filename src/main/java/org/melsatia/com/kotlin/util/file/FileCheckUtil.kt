/*
 * Chooses how to open a file path by its suffix, and for office documents also by its address
 * prefix. It launches the in-app image viewer, the system audio player or the in-app video player,
 * or it loads an online document preview into the given WebView. The returned Boolean reports
 * whether the path was taken over, so a caller can skip its own handling.
 */
package org.melsatia.com.kotlin.util.file

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

object FileCheckUtil {

    /**
     * Branches are tried in order and the first match wins, so an image on the document host still
     * opens the image viewer. The suffix tests are case-sensitive: "a.JPG" matches no branch, and
     * the result is false.
     */
    fun getFileIntent(context: Context, path: String, webView: WebView?): Boolean {
        var flag = false
        if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") ||
            path.endsWith(".gif") || path.endsWith(".bmp")
        ) {
            flag = true
            // FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity, which
            // Android otherwise rejects; the one-element array with position 0 makes the viewer
            // show only this file.
            val intent1 = Intent(context, PreImageViewActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PreImageViewActivity._POSITION_NAME, 0)
                .putExtra(PreImageViewActivity._ARRAY_NAME, arrayOf(path))
                .putExtra("url", path)
            context.startActivity(intent1)
        } else if (path.startsWith("http://res.company.example") && (path.endsWith(".doc")
                    || path.endsWith(".docx") || path.endsWith(".xls") || path.endsWith(".xlsx")
                    || path.endsWith(".wps") || path.endsWith(".et") || path.endsWith(".pdf")
                    || path.endsWith(".ppt") || path.endsWith(".pptx") || path.endsWith(".pps")
                    || path.endsWith(".dps"))
        ) {
            // The flag is set before the null check, so a matching document counts as handled even
            // when no WebView is passed and nothing gets loaded.
            flag = true
            // Office documents are shown through the online preview service
            if (webView != null) {
                // Uri.encode escapes the whole path, including its ":" and "/", so it travels as
                // one query value and cannot break the outer URL.
                webView.loadUrl("http://ow365.cn/?i=YOUR_OW365_ID&furl=" + Uri.encode(path))
            }
        } else if (path.endsWith(".mp3") || path.endsWith(".wma")) {
            flag = true
            val intent1 = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.putExtra("oneshot", 0)
            intent1.putExtra("configchange", 0)
            val uri1 = Uri.parse(path)
            intent1.setDataAndType(uri1, "audio/*")
            try {
                context.startActivity(intent1)
            } catch (e: ActivityNotFoundException) {
                // With no app able to play it, the method reports the path as unhandled so the
                // caller falls back.
                flag = false
            }
        } else if (path.endsWith(".wmv") || path.endsWith(".mp4") || path.endsWith(".flv") || path.endsWith(
                "rmvb"
            )
            || path.endsWith("avi") || path.endsWith(".swf")
        ) {
            flag = true
            context.startActivity(
                Intent(context, VideoPlayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(VideoPlayActivity._VIDEO_PATH, path)
            )
        }
        return flag
    }
}
