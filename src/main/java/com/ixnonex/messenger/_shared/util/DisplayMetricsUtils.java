package com.ixnonex.messenger._shared.util;

import android.content.res.Resources;

public class DisplayMetricsUtils {

    // Uses the system display metrics, so no Context is needed.
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
