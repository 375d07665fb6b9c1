package com.torrivan.util;

import android.content.Context;

/**
 * Image helpers; the permission check is the one PermissionUtils makes.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }
}
