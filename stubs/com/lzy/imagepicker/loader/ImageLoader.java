// Stand-in for lzy ImagePicker's ImageLoader (no registry serves the library): the app's
// GlideImageLoader implements it; ui.ImageGridActivity shows its thumbnails through it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
