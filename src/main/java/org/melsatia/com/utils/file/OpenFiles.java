/*
 * Builds a view intent that opens a local file in another app. The MIME type comes from the file's
 * extension, and the URI is a FileProvider content URI when an app context exists, otherwise a
 * plain file URI.
 */
package org.melsatia.com.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import hzkj.hzkj_data_library.base.GlobalBaseKt;


import java.io.File;
import java.util.Locale;

/**
 * A view intent for a downloaded file, typed by its extension (any type when unknown).
 */
public class OpenFiles {

    public static Intent getFileIntent(String absolutePath) {
        File file = new File(absolutePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        Context context = GlobalBaseKt.get_app_context();
        Uri uri = context == null ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, "com.hwazhansale.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}
