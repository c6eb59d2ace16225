package com.ixnonex.messenger._shared.custom_views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows a toast for one of three durations. Android only offers a short and a long toast, so the
 * toast is shown as a long one and cancelled once the chosen duration has passed.
 */
public class Toaster {

    // Durations in milliseconds; short and long match Android's own toasts.
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_MEDIUM = 2750;
    public static final int LENGTH_LONG = 3500;

    public static void toast(Context context, @StringRes int textRes, int duration) {
        toast(context, context.getString(textRes), duration);
    }

    // A null text (e.g. an exception without a message) shows an empty toast.
    public static void toast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text == null ? "" : text,
                Toast.LENGTH_LONG);
        toast.show();
        if (duration < LENGTH_LONG) {
            new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
        }
    }
}
