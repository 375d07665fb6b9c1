/*
 * Checks user input: an e-mail must be non-empty and match Android's e-mail address pattern, while
 * text passes whenever it is non-empty.
 */
package com.torrivan.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Validation helpers for e-mail addresses and text input.
 */

public class ValidationUtil {

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Only null or zero-length input fails, so a single space " " counts as valid text.
     */
    public static boolean isValidText(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return true;
        }
    }

}
