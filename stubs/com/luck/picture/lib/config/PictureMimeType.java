// Stand-in for PictureSelector 2.2.x's PictureMimeType (no registry serves the library): the kinds
// of media a picker opened by PictureSelector lists.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() { return 1; }

    public static int ofVideo() { return 2; }
}
