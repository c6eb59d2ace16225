// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

import android.os.Bundle;

/** The text of a push notification; pushes arrive as com.layer.sdk.PUSH broadcasts. */
public class PushNotificationPayload {
    /** Extra of a push broadcast holding the text. */
    public static final String KEY_TEXT = "layer-push-message";

    private final String mText;

    private PushNotificationPayload(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    /** Reads a push broadcast's extras; extras without push keys give a payload without text. */
    public static PushNotificationPayload fromGcmIntentExtras(Bundle extras) {
        return new PushNotificationPayload(extras == null ? null : extras.getString(KEY_TEXT));
    }

    public static class Builder {
        private String mText;

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public PushNotificationPayload build() {
            return new PushNotificationPayload(mText);
        }
    }
}
