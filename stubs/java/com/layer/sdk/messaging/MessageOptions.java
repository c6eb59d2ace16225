// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk.messaging;

/** Options of a message: the push notification sent to the other participants. */
public class MessageOptions {
    private PushNotificationPayload mPushPayload;

    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        mPushPayload = payload;
        return this;
    }

    public PushNotificationPayload getDefaultPushNotificationPayload() {
        return mPushPayload;
    }
}
