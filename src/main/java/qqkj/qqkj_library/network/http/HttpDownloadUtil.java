/*
 * Downloads a URL with a blocking call on OkGo's shared okhttp client and streams the body to a
 * file under external storage, reporting percent progress to the listener. A non-2xx answer, a
 * missing body, a directory that cannot be made, and any I/O or runtime failure all return false,
 * logged when log is true. Progress never goes down and stays below 100 until the stream has been
 * fully written.
 */
package qqkj.qqkj_library.network.http;

import android.os.Environment;
import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking file download through OkGo's okhttp client into external storage; call it off the
 * main thread.
 */
public class HttpDownloadUtil {
    private static final String TAG = "HttpDownloadUtil";
    private static HttpDownloadUtil ins;

    public interface HttpDownloadListener {
        /** Percent done, 0..100; 100 once the whole file is written. */
        void get_progress(int _progress);
    }

    public static synchronized HttpDownloadUtil getIns() {
        if (ins == null) {
            ins = new HttpDownloadUtil();
        }
        return ins;
    }

    /**
     * Saves url to external storage as localDir/localFileName; log prints failures.
     * Returns whether the file was written whole.
     */
    public boolean get_http_download(String url, String localDir, String localFileName, boolean log,
                                     HttpDownloadListener listener) {
        if (url == null || localFileName == null) {
            return false;
        }
        // A null localDir puts the file directly in the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), localDir == null ? "" : localDir);
        File file = new File(dir, localFileName);
        try (Response response = OkGo.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // The directory is created only after a successful answer, so a failed request makes
            // no new folders.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = body.contentLength();
            long done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // contentLength is -1 when the size is unknown, and progress then stays at 0.
                    // For example, with 1000 bytes in total and 505 done, it reports 50. The value
                    // is capped at 99, so 100 comes only after the streams close.
                    int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Each percent value reaches the listener once, not once per 8 KB buffer.
                    if (progress != last) {
                        last = progress;
                        listener.get_progress(progress);
                    }
                }
            }
            // Reached only after the file stream has closed, so a report of 100 means all the
            // bytes were written.
            listener.get_progress(100);
            return true;
        } catch (IOException | RuntimeException e) {
            if (log) {
                Log.e(TAG, "download failed: " + url, e);
            }
            return false;
        }
    }
}
