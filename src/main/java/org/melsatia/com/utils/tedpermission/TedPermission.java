/*
 * Checks a set of runtime permissions once per check call, configured by chained setters in any
 * order before check. Granted permissions are filtered out. If any remain, an optional toast
 * shows, the system request starts when the context is an Activity, and the listener hears of the
 * denial at once, without waiting for the user's answer.
 */
package org.melsatia.com.utils.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Checks runtime permissions: reports them granted when all are, else shows the denied message,
 * asks the activity to request the missing ones and reports those as denied.
 */
public class TedPermission {

    private static final int REQUEST_CODE = 0x7ed;

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    /**
     * Empty by default, so check without setPermissions reports granted.
     */
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        if (deniedMessage != null && !deniedMessage.isEmpty()) {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_SHORT).show();
        }
        if (context instanceof Activity) {
            // The user's answer goes to the activity's onRequestPermissionsResult with
            // REQUEST_CODE; this class does not receive it.
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
        if (listener != null) listener.onPermissionDenied(denied);
    }
}
