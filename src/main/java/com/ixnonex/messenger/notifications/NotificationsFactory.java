package com.ixnonex.messenger.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.PushNotificationPayload;

/**
 * One notification per conversation, tagged with its id and showing the latest push text. Tapping
 * it opens the conversation; dismissing it sends the cancel action back to PushNotificationReceiver.
 */
public class NotificationsFactory {

    public static final String ACTION_CANCEL_PUSH = "com.ixnonex.msg.CANCEL_PUSH";
    private static final int NOTIFICATION_ID = 1;

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationsFactory(Context context) {
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Whether the user allows the app's notifications in the system settings.
     */
    public boolean isEnabled() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    /**
     * The app has no setting per conversation, so every conversation may notify.
     */
    public boolean isEnabled(Uri conversationId) {
        return true;
    }

    public void add(Context context, String messageId, String conversationId, PushNotificationPayload payload) {
        int requestCode = conversationId.hashCode();
        PendingIntent openIntent = PendingIntent.getActivity(context, requestCode,
                ChannelActivity.activityIntent(context, conversationId, null, null, null, null),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent cancel = new Intent(ACTION_CANCEL_PUSH, null, context, PushNotificationReceiver.class)
                .putExtra("layer-conversation-id", Uri.parse(conversationId));
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, requestCode, cancel,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_email_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(payload.getText())
                .setAutoCancel(true)
                .setContentIntent(openIntent)
                .setDeleteIntent(deleteIntent);
        mManager.notify(conversationId, NOTIFICATION_ID, builder.build());
    }

    /**
     * Does nothing for a null id.
     */
    public void clear(Uri conversationId) {
        if (conversationId != null) {
            mManager.cancel(conversationId.toString(), NOTIFICATION_ID);
        }
    }

    /**
     * Does nothing for a null conversation.
     */
    public void clear(Conversation conversation) {
        if (conversation != null) {
            clear(conversation.getId());
        }
    }
}
