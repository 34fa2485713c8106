/*
 * Wraps Glide calls that load a URL or a file path into an ImageView, optionally circle-cropped.
 * Requests use the application context set by _init_image, or the view's application context if
 * _init_image was never called.
 */
package qqkj.qqkj_library.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide.
 */
public class ImageUtil {
    private static ImageUtil ins;
    private Context context;

    public static synchronized ImageUtil getIns() {
        if (ins == null) {
            ins = new ImageUtil();
        }
        return ins;
    }

    public void _init_image(Context appContext) {
        this.context = appContext.getApplicationContext();
    }

    /**
     * With an application context, Glide ties requests to the app's lifetime rather than to the
     * screen that holds the view.
     */
    private Context context(ImageView view) {
        return context != null ? context : view.getContext().getApplicationContext();
    }

    public void _load_http_image_circle(String url, ImageView view) {
        Glide.with(context(view)).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public void _load_http_image_circle(String url, ImageView view, int placeholderRes) {
        // The same resource is used as the placeholder while loading and as the image shown when
        // loading fails.
        Glide.with(context(view)).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    public void _load_http_image_none(String url, ImageView view) {
        Glide.with(context(view)).load(url).into(view);
    }

    public void _load_sdcard_image_none(String path, ImageView view) {
        // A null path is passed to Glide as null instead of being wrapped in a File.
        Glide.with(context(view)).load(path == null ? null : new File(path)).into(view);
    }
}
