/*
 * Reads versionCode from the PackageInfo of the app's own package and returns it as text in a new
 * model. getIns makes a new instance each time it is called.
 */
package qqkj.qqkj_library.app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed app's version.
 */
public class VersionUtil {
    private final Context context;

    private VersionUtil(Context context) {
        this.context = context;
    }

    public static VersionUtil getIns(Context context) {
        return new VersionUtil(context);
    }

    public VersionModel _get_version() {
        VersionModel model = new VersionModel();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            model._version_code = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the version code is reported as "0".
            model._version_code = "0";
        }
        return model;
    }
}
