/*
 * After the activity is created, checks the subclass's permission list and requests only the
 * permissions not yet granted. If none are missing, it reports success at once without showing a
 * dialog. The system's answer arrives in onRequestPermissionsResult, which reports success only
 * when every requested permission was granted. Otherwise it reports failure and may open the app's
 * settings page. The check runs on each creation, including after the activity is recreated.
 */
package qqkj.qqkj_library.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a subclass lists once it has been created (after its onCreate), and
 * reports the outcome through the hooks.
 */
public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * A fixed code that fits in the 16 bits support activities allow; it tells this class's answer
     * apart from other requests.
     */
    private static final int REQUEST_PERMISSION = 0x7e01;

    /** The permissions this screen needs. */
    protected abstract String[] _set_permission_array();

    /** All of them are granted. */
    protected abstract void _get_permission_success();

    /** One was refused; the message names the refused permissions. */
    protected abstract void _get_permission_fail(String _message);

    /** Whether a permanent refusal opens the app's settings page. */
    protected abstract boolean _set_permission_fail_to_setting();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Null entries and a null array are skipped, so they count as nothing missing.
        List<String> missing = new ArrayList<>();
        String[] wanted = _set_permission_array();
        if (wanted != null) {
            for (String permission : wanted) {
                if (permission != null && ContextCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            _get_permission_success();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> refused = new ArrayList<>();
        boolean permanently = false;
        for (int i = 0; i < permissions.length; i++) {
            // If grantResults is shorter than permissions, any permission without a result counts
            // as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
                // When a refused permission gets a false rationale answer, the system will not
                // show the prompt again, so only the settings page can grant it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permanently = true;
                }
            }
        }
        // An empty answer, which comes back when the request is interrupted, counts as a failure
        // and produces "permission refused: []".
        if (refused.isEmpty() && permissions.length > 0) {
            _get_permission_success();
            return;
        }
        // For example, "permission refused: [android.permission.CAMERA]". The failure hook runs
        // before the settings page opens.
        _get_permission_fail("permission refused: " + refused);
        if (permanently && _set_permission_fail_to_setting()) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
