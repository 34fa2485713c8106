package org.melsatia.com.utils.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class CcImageUtil {

    /** The bitmap as PNG bytes (share thumbnails); recycles it afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
