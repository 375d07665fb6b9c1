/*
 * Checks runtime permissions with ContextCompat. areImagePermissionsGranted applies the general
 * check to the external-storage read and write pair.
 */
package com.torrivan.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks for reading picked files and writing the re-encoded image.
 */
public final class PermissionUtils {
    public static final String[] IMAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted. An empty list passes and returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean areImagePermissionsGranted(Context context) {
        return hasPermissions(context, IMAGE_PERMISSIONS);
    }
}
