// Stand-in for lzy ImagePicker's CropImageView (no registry serves the library): the app only
// names its crop-frame Style.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
