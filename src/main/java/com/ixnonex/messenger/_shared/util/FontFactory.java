/*
 * Hands out three shared typefaces, each created on the first call to its getter and kept in a
 * static field, so every later call in the process gets the same instance.
 */
package com.ixnonex.messenger._shared.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces, from the system font families, each made once and then reused.
 */
public class FontFactory {

    private static Typeface medium;
    private static Typeface regular;
    private static Typeface condensedRegular;

    public static Typeface getMedium(Context context) {
        // Null only until the first call; after that the stored typeface is returned unchanged.
        if (medium == null) {
            medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return medium;
    }

    public static Typeface getRegular(Context context) {
        if (regular == null) {
            regular = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return regular;
    }

    public static Typeface getCondensedRegular(Context context) {
        if (condensedRegular == null) {
            condensedRegular = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return condensedRegular;
    }
}
