package com.ixnonex.messenger._shared.util;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidityUtils {

    // False for null or empty input.
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
