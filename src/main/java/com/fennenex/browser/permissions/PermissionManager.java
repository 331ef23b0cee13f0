package com.fennenex.browser.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Checks and requests the runtime permissions the browser uses.
 */
public class PermissionManager {

    /**
     * The location permissions, asked together under request code 100.
     */
    public static final List<String> permissions = Collections.unmodifiableList(Arrays.asList(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));

    /** BrowserActivity's REQUEST_RECORD_AUDIO_PERMISSION, which handles the answer. */
    private static final int REQUEST_CODE_RECORD_AUDIO = 103;

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when either location permission is granted.
     */
    public boolean hasLocationPermissions(Context context) {
        for (String permission : permissions) {
            if (isGranted(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRecordAudioPermissions(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under code 103.
     */
    public void requestAudioPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_CODE_RECORD_AUDIO);
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult
     * under requestCode. With onlyMissing, the granted ones are left out and nothing is asked when
     * all are granted; without it all are asked, so that the answer always arrives.
     */
    public void requestPermissions(Activity activity, int requestCode, boolean onlyMissing, String... perms) {
        List<String> asked = new ArrayList<>();
        for (String permission : perms) {
            if (!onlyMissing || !isGranted(activity, permission)) {
                asked.add(permission);
            }
        }
        if (!asked.isEmpty()) {
            ActivityCompat.requestPermissions(activity, asked.toArray(new String[0]), requestCode);
        }
    }

    /**
     * The permissions the manifest asks for that are granted now.
     */
    public Collection<String> grantedPermissions(Context context) {
        List<String> granted = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isGranted(context, permission)) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
        return granted;
    }
}
