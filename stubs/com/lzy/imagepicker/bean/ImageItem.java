// Stand-in for lzy ImagePicker's ImageItem (no registry serves the library): one picked image,
// handed back in ImagePicker.EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
