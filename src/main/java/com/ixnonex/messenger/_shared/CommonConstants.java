package com.ixnonex.messenger._shared;

import android.os.Environment;

public class CommonConstants {

    // Where the app keeps the photos it takes: a public folder, so a camera app can write there.
    public static final String IMAGE_DIRECTORY = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + "/Messenger";
}
