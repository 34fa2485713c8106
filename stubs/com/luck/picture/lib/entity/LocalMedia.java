// Stand-in for PictureSelector 2.2.x's LocalMedia (no registry serves the library): one picked
// file, its path and its MIME type (e.g. "image/jpeg").
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() { return path; }

    public String getPictureType() { return pictureType; }
}
