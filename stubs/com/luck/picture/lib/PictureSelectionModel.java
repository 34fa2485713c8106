// Stand-in for PictureSelector 2.2.x's PictureSelectionModel (no registry serves the library):
// the builder that forResult turns into a PictureSelectorActivity start. The kind of media,
// camera or gallery, the selection mode, the count limits, GIFs and the video length limits are
// applied; display, zoom and compression settings are accepted and not applied.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.CAMERA, camera)
                .putExtra(PictureSelectorActivity.MODE, PictureConfig.MULTIPLE);
    }

    /**
     * Ignored here, unlike the library, where true puts a camera cell at the start of the gallery
     * grid.
     */
    public PictureSelectionModel isCamera(boolean show) { return this; }
    public PictureSelectionModel maxSelectNum(int max) { intent.putExtra(PictureSelectorActivity.MAX, max); return this; }
    public PictureSelectionModel minSelectNum(int min) { intent.putExtra(PictureSelectorActivity.MIN, min); return this; }
    public PictureSelectionModel imageSpanCount(int count) { intent.putExtra(PictureSelectorActivity.SPAN, count); return this; }
    public PictureSelectionModel selectionMode(int mode) { intent.putExtra(PictureSelectorActivity.MODE, mode); return this; }
    public PictureSelectionModel videoMaxSecond(int seconds) { intent.putExtra(PictureSelectorActivity.VIDEO_MAX, seconds); return this; }
    public PictureSelectionModel videoMinSecond(int seconds) { intent.putExtra(PictureSelectorActivity.VIDEO_MIN, seconds); return this; }
    public PictureSelectionModel recordVideoSecond(int seconds) { intent.putExtra(PictureSelectorActivity.RECORD, seconds); return this; }
    public PictureSelectionModel videoQuality(int quality) { intent.putExtra(PictureSelectorActivity.QUALITY, quality); return this; }
    public PictureSelectionModel previewVideo(boolean preview) { return this; }
    public PictureSelectionModel previewImage(boolean preview) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoom) { return this; }
    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }
    public PictureSelectionModel isGif(boolean gif) { intent.putExtra(PictureSelectorActivity.GIF, gif); return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel previewEggs(boolean eggs) { return this; }
    public PictureSelectionModel cropCompressQuality(int quality) { return this; }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
