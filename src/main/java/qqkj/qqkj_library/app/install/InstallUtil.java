/*
 * Builds an ACTION_VIEW intent for an APK file with the package-archive MIME type and starts it.
 * It uses a content URI or a file URI depending on the API level. Each getIns call makes a new
 * instance that wraps the given context.
 */
package qqkj.qqkj_library.app.install;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallUtil {
    private final Context context;

    private InstallUtil(Context context) {
        this.context = context;
    }

    public static InstallUtil getIns(Context context) {
        return new InstallUtil(context);
    }

    /** False when the file is missing or no installer answers. */
    public boolean _get_install_apk(String apkPath, String fileProviderAuthority) {
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the stored context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, passing a file URI to another app throws an exception. So the file is
        // shared through the FileProvider whose authority the caller passes, and the installer is
        // granted read access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, fileProviderAuthority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
