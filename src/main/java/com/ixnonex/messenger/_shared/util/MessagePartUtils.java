/*
 * Recovers a message part's content URL by cutting it out of the part's toString text. A null
 * part, or a part whose message is deleted, gives null.
 */
package com.ixnonex.messenger._shared.util;

import android.net.Uri;
import android.util.Log;

import com.layer.sdk.messaging.MessagePart;

public class MessagePartUtils {

    private static final String TAG = "MessagePartUtils";

    // Extracts the content URL from the part's string representation
    public static Uri getContentUrlFromPart(MessagePart part) {
        if (part == null || part.getMessage().isDeleted()) {
            return null;
        }
        String partString = part.toString();
        Log.d(TAG, "part = " + partString);
        // The URL is taken after the last "mUrl='" marker and up to "', mSize"; if either marker
        // is absent, the remaining text is parsed as is.
        String[] splitOnMUrl = partString.split("mUrl=\'");
        String contentUrlString = splitOnMUrl[splitOnMUrl.length - 1].split("\', mSize")[0];
        Log.d(TAG, "contentUrl = " + contentUrlString);

        return Uri.parse(contentUrlString);
    }
}
