package com.ixnonex.messenger.message_composer.sender;

import com.ixnonex.messenger.R;
import com.layer.atlas.provider.Participant;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;

/**
 * Sends the composer's text as one text/plain part. The push text is "sender: text", with the text
 * cut to 200 characters plus "…" when longer.
 */
public class TextSender extends MessageSender {

    public static final int MAX_NOTIFICATION_LENGTH = 200;

    /**
     * Blank text is not sent. Returns whether the message went to the conversation.
     */
    public boolean requestSend(String text) {
        if (text == null || text.trim().isEmpty()) return false;

        Participant me = getParticipantProvider().getParticipant(getLayerClient().getAuthenticatedUserId());
        String myName = me == null ? "" : me.getName();
        String notificationString = getContext().getString(R.string.atlas_notification_text, myName,
                text.length() < MAX_NOTIFICATION_LENGTH ? text : text.substring(0, MAX_NOTIFICATION_LENGTH) + "…");

        MessagePart part = getLayerClient().newMessagePart(text);
        PushNotificationPayload payload = new PushNotificationPayload.Builder().text(notificationString).build();
        Message message = getLayerClient().newMessage(new MessageOptions().defaultPushNotificationPayload(payload), part);
        return send(message);
    }
}
