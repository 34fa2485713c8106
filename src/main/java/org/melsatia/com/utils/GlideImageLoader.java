/*
 * Loads each picker path as a local file, decodes it at the requested width and height, and
 * centre-crops it into the view. Clearing the memory cache does nothing here.
 */
package org.melsatia.com.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the picker's local images with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
