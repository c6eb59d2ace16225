// Stand-in for the Layer SDK (com.layer.sdk), whose service is gone: conversations and messages are kept
// in memory, in one messaging service shared by every LayerClient of the process.
package com.layer.sdk;

import android.net.Uri;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.MessageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The messaging service of the process: every conversation and message, whom they belong to, and the
 * clients signed in to it. Clients and their objects synchronize on this service.
 */
final class InMemoryService {
    private static final InMemoryService sInstance = new InMemoryService();

    private final Map<Uri, ConversationRecord> mConversations = new LinkedHashMap<>();
    private final Map<Uri, MessageRecord> mMessages = new HashMap<>();
    private final Set<LayerClient> mClients = Collections.newSetFromMap(new WeakHashMap<LayerClient, Boolean>());

    static InMemoryService get() {
        return sInstance;
    }

    static final class ConversationRecord {
        final Uri id = Uri.parse("layer:///conversations/" + UUID.randomUUID());
        final List<String> participants;
        final boolean distinct;
        final Date createdAt = new Date();
        final List<MessageRecord> messages = new ArrayList<>();
        /** Participants who created or reopened it; the others see it once it holds a message. */
        final Set<String> knownBy = new HashSet<>();
        final Set<String> deletedFor = new HashSet<>();
        /** Per user, the count of messages deleted with the conversation. */
        final Map<String, Integer> hiddenBefore = new HashMap<>();

        ConversationRecord(List<String> participants, boolean distinct) {
            this.participants = participants;
            this.distinct = distinct;
        }

        boolean visibleTo(String userId) {
            return participants.contains(userId) && (knownBy.contains(userId) || !messages.isEmpty());
        }

        int firstVisible(String userId) {
            Integer first = hiddenBefore.get(userId);
            return first == null ? 0 : first;
        }
    }

    static final class MessageRecord {
        final Uri id = Uri.parse("layer:///messages/" + UUID.randomUUID());
        final String sender;
        final List<PartRecord> parts;
        final MessageOptions options;
        final Set<String> readBy = new HashSet<>();
        ConversationRecord conversation;
        Date sentAt;

        MessageRecord(String sender, List<PartRecord> parts, MessageOptions options) {
            this.sender = sender;
            this.parts = parts;
            this.options = options;
        }
    }

    static final class PartRecord {
        final String mimeType;
        final byte[] data;

        PartRecord(String mimeType, byte[] data) {
            this.mimeType = mimeType;
            this.data = data;
        }
    }

    synchronized void addClient(LayerClient client) {
        mClients.add(client);
    }

    private List<LayerClient> clientsOf(String userId) {
        List<LayerClient> result = new ArrayList<>();
        for (LayerClient client : mClients) {
            if (userId.equals(client.getAuthenticatedUserId())) result.add(client);
        }
        return result;
    }

    synchronized ConversationRecord conversation(Uri id) {
        return mConversations.get(id);
    }

    synchronized MessageRecord message(Uri id) {
        return mMessages.get(id);
    }

    synchronized List<ConversationRecord> conversationsOf(String userId) {
        List<ConversationRecord> result = new ArrayList<>();
        for (ConversationRecord record : mConversations.values()) {
            if (record.visibleTo(userId) && !record.deletedFor.contains(userId)) result.add(record);
        }
        return result;
    }

    synchronized ConversationRecord findDistinct(Set<String> participants) {
        for (ConversationRecord record : mConversations.values()) {
            if (record.distinct && new HashSet<>(record.participants).equals(participants)) return record;
        }
        return null;
    }

    synchronized ConversationRecord createConversation(List<String> participants, boolean distinct, String creator) {
        ConversationRecord record = new ConversationRecord(participants, distinct);
        record.knownBy.add(creator);
        mConversations.put(record.id, record);
        notify(creator, LayerChange.Type.INSERT, record, null);
        return record;
    }

    /** The user opens an existing conversation again, which undoes the user's deletion. */
    synchronized void reopen(ConversationRecord record, String userId) {
        record.knownBy.add(userId);
        if (record.deletedFor.remove(userId)) notify(userId, LayerChange.Type.INSERT, record, null);
    }

    synchronized void register(MessageRecord message) {
        mMessages.put(message.id, message);
    }

    /** Delivers the message to every participant; a conversation deleted by one comes back with it. */
    synchronized void send(ConversationRecord record, MessageRecord message) {
        if (message.sentAt != null) throw new IllegalStateException("Message already sent: " + message.id);
        message.conversation = record;
        message.sentAt = new Date();
        message.readBy.add(message.sender);
        record.messages.add(message);
        record.deletedFor.clear();
        boolean pushed = message.options.getDefaultPushNotificationPayload() == null;
        for (String userId : record.participants) {
            notify(userId, LayerChange.Type.INSERT, record, message);
            if (pushed || userId.equals(message.sender)) continue;
            for (LayerClient client : clientsOf(userId)) {
                client.push(record.id, message.id, message.options.getDefaultPushNotificationPayload());
                pushed = true;
                break;
            }
        }
    }

    synchronized void typing(ConversationRecord record, String userId,
                             LayerTypingIndicatorListener.TypingIndicator indicator) {
        for (String participant : record.participants) {
            if (participant.equals(userId)) continue;
            for (LayerClient client : clientsOf(participant)) client.typing(record, userId, indicator);
        }
    }

    synchronized void markRead(MessageRecord message, String userId) {
        if (message.conversation == null || !message.readBy.add(userId)) return;
        for (String participant : message.conversation.participants) {
            notify(participant, LayerChange.Type.UPDATE, message.conversation, message);
        }
    }

    /** Deletes the conversation and its messages for the user's devices only. */
    synchronized void delete(ConversationRecord record, String userId) {
        if (!record.deletedFor.add(userId)) return;
        record.hiddenBefore.put(userId, record.messages.size());
        notify(userId, LayerChange.Type.DELETE, record, null);
    }

    private void notify(String userId, LayerChange.Type type, ConversationRecord record, MessageRecord message) {
        for (LayerClient client : clientsOf(userId)) client.changed(type, record, message);
    }
}
