/*
 * Turns incoming push broadcasts into local notifications, or clears them, through one shared
 * NotificationsFactory. onReceive reads the conversation and message ids from the intent extras
 * and branches on the action. A push action adds a notification only if both ids are present and
 * both the global and the per-conversation settings allow it. The cancel action clears
 * notifications for the given conversation id. getNotifications creates the shared factory on
 * first use.
 */
package com.ixnonex.messenger.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.layer.sdk.messaging.PushNotificationPayload;

public class PushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "PushReceiver";

    private static NotificationsFactory sNotifications;

    /**
     * Synchronized so that concurrent first calls create a single factory; only the first caller's
     * context reaches the constructor, and later contexts are ignored.
     */
    public static synchronized NotificationsFactory getNotifications(Context context) {
        if (sNotifications == null)
            sNotifications = new NotificationsFactory(context);
        return sNotifications;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            PushNotificationPayload payload = PushNotificationPayload.fromGcmIntentExtras(extras);
            Uri conversationId = null;
            // The conversation id is read only when its key exists, so a missing key leaves it
            // null and the push branch drops the broadcast.
            if (extras.containsKey("layer-conversation-id"))
                conversationId = extras.getParcelable("layer-conversation-id");
            Uri messageId = extras.getParcelable("layer-message-id");
            if (intent.getAction().equals("com.layer.sdk.PUSH")) {
                Log.d(TAG, "Received notification for: " + messageId);
                // The checks run in order and the first failing one decides which reason is
                // logged.
                if (messageId == null)
                    Log.d(TAG, "No message to notify: " + extras);
                else if (conversationId == null) {
                    Log.d(TAG, "No conversation to notify: " + extras);
                } else if (!getNotifications(context).isEnabled()) {
                    Log.d(TAG, "Blocking notification due to global app setting");
                } else if (!getNotifications(context).isEnabled(conversationId)) {
                    Log.d(TAG, "Blocking notification due to conversation detail setting");
                } else {
                    getNotifications(context).add(context, messageId.toString(), conversationId.toString(), payload);
                }
            } else if (intent.getAction().equals("com.ixnonex.msg.CANCEL_PUSH")) {
                Log.d(TAG, "Cancelling notifications for: " + conversationId);
                // The conversation id is passed on as read, even when the extras lacked it.
                getNotifications(context).clear(conversationId);
            } else
                Log.d(TAG, "Got unknown intent action: " + intent.getAction());
        }
    }
}
