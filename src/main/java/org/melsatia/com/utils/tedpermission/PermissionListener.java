/*
 * Callbacks for TedPermission.check: all granted, or the denied permissions.
 */
package org.melsatia.com.utils.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
