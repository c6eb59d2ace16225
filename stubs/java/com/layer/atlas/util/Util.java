// Stand-in for Layer's Atlas UI kit (com.layer.atlas), which works on the Layer SDK stand-in: the messages it
// shows are kept in memory by that stand-in.
package com.layer.atlas.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.layer.atlas.provider.Participant;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Texts for conversations and messages. */
public final class Util {
    private Util() {
    }

    /** The names of the other participants the provider knows, joined by commas. */
    public static String getConversationTitle(LayerClient client, ParticipantProvider provider, Conversation conversation) {
        List<String> names = new ArrayList<>();
        for (String userId : conversation.getParticipants()) {
            if (userId.equals(client.getAuthenticatedUserId())) continue;
            Participant participant = provider.getParticipant(userId);
            if (participant != null && participant.getName() != null) names.add(participant.getName());
        }
        return TextUtils.join(", ", names);
    }

    public static void copyToClipboard(Context context, int stringResId, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(stringResId), content));
    }

    /** The message's text, or what kind of attachment it holds. */
    public static String getLastMessageString(Context context, Message message) {
        List<MessagePart> parts = message.getMessageParts();
        for (MessagePart part : parts) {
            if (part.getMimeType().startsWith("text/")) return new String(part.getData(), Charset.forName("UTF-8"));
        }
        if (!parts.isEmpty() && parts.get(0).getMimeType().startsWith("image/")) return "Image";
        return "Attachment";
    }

    /** The time for today's dates, else the date. */
    public static String formatTime(Context context, Date date, DateFormat timeFormat, DateFormat dateFormat) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return today ? timeFormat.format(date) : dateFormat.format(date);
    }

    /** The first letters of the name's first and last words, upper case. */
    public static String getInitials(Participant participant) {
        String name = participant.getName() == null ? "" : participant.getName().trim();
        if (name.isEmpty()) return "";
        String[] words = name.split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) initials += words[words.length - 1].substring(0, 1);
        return initials.toUpperCase();
    }
}
